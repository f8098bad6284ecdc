/*
 * Ignores its input and always dispatches BasicDbObject("$minKey", 1), so every min-key value
 * prints the same way.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class MinKeySerializer extends DelegatingSerializer {
    MinKeySerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        serializer.serialize(new BasicDbObject("$minKey", 1), sb);
    }
}
