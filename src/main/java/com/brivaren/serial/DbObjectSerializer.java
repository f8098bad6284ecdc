/*
 * Writes a DbObject as a JSON object. Keys are taken from keySet() in iteration order and escaped
 * with Json.writeString, and each value is fetched with dbo.get and dispatched recursively.
 */
package com.brivaren.serial;

import com.brivaren.DbObject;

import java.util.Set;

class DbObjectSerializer extends DelegatingSerializer {
    DbObjectSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        sb.append("{ ");
        DbObject dbo = (DbObject) obj;
        boolean first = true;
        for (String s : (Set<String>) dbo.keySet()) {
            // The separator goes before every key except the first, and an empty object gives "{
            // }".
            if (first)
                first = false;
            else
                sb.append(" , ");

            Json.writeString(sb, s);
            sb.append(" : ");
            serializer.serialize(dbo.get(s), sb);
        }
        sb.append("}");
    }
}
