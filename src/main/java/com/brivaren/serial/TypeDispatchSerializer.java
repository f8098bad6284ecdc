/*
 * Central dispatcher. Each value first goes through DbUtils.applyHooks, and then the class list
 * from a.a.c.q.a is scanned for the first registered serializer, which writes the value. The
 * delegating serializers hold this same instance, so nested values come back into serialize
 * recursively.
 */
package com.brivaren.serial;

import com.brivaren.DbUtils;

import java.util.Iterator;
import java.util.List;

class TypeDispatchSerializer extends BaseSerializer {
    /**
     * Filled by register. The lookup loop treats a null result for a class as no match.
     */
    private a.a.c.q serializers = new a.a.c.q();

    void register(Class clazz, Serializer serializer) {
        serializers.a(clazz, serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        obj = DbUtils.applyHooks(obj);
        if (obj != null) {
            Serializer ser = null;
            // walk the class hierarchy until a registered serializer is found
            List classes = a.a.c.q.a(obj.getClass());
            for (Iterator i = classes.iterator(); i.hasNext();) {
                Object clazz = i.next();
                ser = (Serializer) serializers.a(clazz);
                if (ser != null)
                    break;
            }
            // An array type with no direct match, for example int[], falls back to the Object[]
            // entry, which reads elements reflectively.
            if (ser == null && obj.getClass().isArray()) {
                ser = (Serializer) serializers.a((Object) Object[].class);
            }
            if (ser == null)
                throw new RuntimeException("json can't serialize type : "
                        + obj.getClass());
            ser.serialize(obj, sb);
        } else {
            // Null, including a null returned by the hooks, is written with a space on each side.
            sb.append(" null ");
        }
    }
}
