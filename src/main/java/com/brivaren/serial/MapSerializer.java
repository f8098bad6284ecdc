/*
 * Writes a java.util.Map as a JSON object, using each key's toString() as the escaped name and
 * dispatching each value.
 */
package com.brivaren.serial;

import java.util.Map;
import java.util.Set;

class MapSerializer extends DelegatingSerializer {
    MapSerializer(Serializer serializer) {
        super(serializer);
    }

	@Override
	public void serialize(Object o, StringBuilder buf) {
        buf.append("{ ");
        boolean first = true;
        for (Map.Entry entry : ((Set<Map.Entry>)((Map)o).entrySet())) {
            if (first)
                first = false;
            else
                buf.append(" , ");

            // Keys that are not strings go through toString, so Integer 7 becomes "7", and a null
            // key throws NullPointerException here. The map {a=1} gives { "a" : 1}.
            Json.writeString(buf, entry.getKey().toString());
            buf.append(" : ");
            serializer.serialize(entry.getValue(), buf);
        }
        buf.append("}");
    }
}
