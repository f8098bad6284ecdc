/*
 * Turns a DbRef into a BasicDbObject carrying "$ref" and "$id" and dispatches it, so the id is
 * written by the serializer for its own type, for example without quotes when it is a number.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;
import com.brivaren.DbObject;
import com.brivaren.DbRef;

class DbRefSerializer extends DelegatingSerializer {
    DbRefSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        DbRef ref = (DbRef) obj;
        DbObject temp = new BasicDbObject();
        temp.put("$ref", ref.getRef());
        temp.put("$id", ref.getId());
        serializer.serialize(temp, sb);
    }
}
