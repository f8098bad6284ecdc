/*
 * Writes any Iterable as a JSON array, dispatching each element in iteration order.
 */
package com.brivaren.serial;

class IterableSerializer  extends DelegatingSerializer  {
	IterableSerializer(Serializer serializer) {
        super(serializer);
    }
	
    @Override
    public void serialize(Object obj, StringBuilder buf) {
        boolean first = true;
        buf.append("[ ");
        for (Object o : (Iterable<?>)obj) {
            // The separator goes before every element except the first, so the list [1, 2] gives
            // "[ 1 , 2]" and an empty iterable gives "[ ]".
            if (first)
                first = false;
            else
                buf.append(" , ");
            serializer.serialize(o, buf);
        }
        buf.append("]");
    }
}
