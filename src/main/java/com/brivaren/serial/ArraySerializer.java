/*
 * Writes any array, primitive arrays included, as a JSON array using java.lang.reflect.Array,
 * which boxes primitive elements before they are dispatched.
 */
package com.brivaren.serial;

import java.lang.reflect.Array;

class ArraySerializer extends DelegatingSerializer {
    ArraySerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        sb.append("[ ");
        for (int i = 0; i < Array.getLength(obj); i++) {
            // int[]{1, 2} yields "[ 1 , 2]". An argument that is not an array makes
            // Array.getLength throw IllegalArgumentException.
            if (i > 0)
                sb.append(" , ");
            serializer.serialize(Array.get(obj, i), sb);
        }
        sb.append("]");
    }
}
