/*
 * Like CodeSerializer, but also passes "$scope" with code.b() to map.a, so the scope value is
 * dispatched like any other nested value.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class ScopedCodeSerializer extends DelegatingSerializer {
    ScopedCodeSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        a.a.b.d code = (a.a.b.d) obj;
        BasicDbObject map = new BasicDbObject();
        map.a("$code", code.a());
        map.a("$scope", code.b());
        serializer.serialize(map, sb);
    }
}
