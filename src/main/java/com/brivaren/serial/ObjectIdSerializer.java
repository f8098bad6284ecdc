/*
 * Dispatches BasicDbObject("$oid", obj.toString()), so the id is written through its string form
 * under "$oid".
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class ObjectIdSerializer extends DelegatingSerializer {
    ObjectIdSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        serializer.serialize(new BasicDbObject("$oid", obj.toString()), sb);
    }
}
