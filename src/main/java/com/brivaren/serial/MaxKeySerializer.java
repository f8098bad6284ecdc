/*
 * Ignores its input and always dispatches BasicDbObject("$maxKey", 1), so every max-key value
 * prints the same way.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

class MaxKeySerializer extends DelegatingSerializer {
    MaxKeySerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        serializer.serialize(new BasicDbObject("$maxKey", 1), sb);
    }
}
