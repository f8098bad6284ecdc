/*
 * Writes an a.a.b.a_2 value as a BasicDbObject with "$ts" and "$inc" taken from ts.a() and ts.b().
 * Each is boxed with Integer.valueOf, so the dispatcher treats it as a Number and writes it
 * without quotes.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class TimestampSerializer extends DelegatingSerializer {
    TimestampSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        a.a.b.a_2 ts = (a.a.b.a_2) obj;
        BasicDbObject map = new BasicDbObject();
        map.a("$ts", Integer.valueOf(ts.a()));
        map.a("$inc", Integer.valueOf(ts.b()));
        serializer.serialize(map, sb);
    }
}
