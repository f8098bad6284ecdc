/*
 * Like CodeSerializer, but also passes "$scope" with code.getScope() to map.put, so the scope value is
 * dispatched like any other nested value.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

import org.bson.types.CodeWScope;

class ScopedCodeSerializer extends DelegatingSerializer {
    ScopedCodeSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        CodeWScope code = (CodeWScope) obj;
        BasicDbObject map = new BasicDbObject();
        map.put("$code", code.getCode());
        map.put("$scope", code.getScope());
        serializer.serialize(map, sb);
    }
}
