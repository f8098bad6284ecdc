/*
 * Renders an a.a.b.c value as a BasicDbObject, passing "$code" and code.a() to map.a, then hands
 * that object back to the dispatcher to be written.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class CodeSerializer extends DelegatingSerializer {
    CodeSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        a.a.b.c code = (a.a.b.c) obj;
        BasicDbObject map = new BasicDbObject();
        map.a("$code", code.a());
        serializer.serialize(map, sb);
    }
}
