/*
 * Renders a Code value as a BasicDbObject, passing "$code" and code.getCode() to map.put, then hands
 * that object back to the dispatcher to be written.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

import org.bson.types.Code;

class CodeSerializer extends DelegatingSerializer {
    CodeSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        Code code = (Code) obj;
        BasicDbObject map = new BasicDbObject();
        map.put("$code", code.getCode());
        serializer.serialize(map, sb);
    }
}
