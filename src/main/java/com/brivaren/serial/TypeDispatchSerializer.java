/*
 * Central dispatcher. Each value first goes through DbUtils.applyHooks, and then the class list
 * from ClassMap.getAncestry is scanned for the first registered serializer, which writes the value. The
 * delegating serializers hold this same instance, so nested values come back into serialize
 * recursively.
 */
package com.brivaren.serial;

import com.brivaren.DbUtils;

import org.bson.util.ClassMap;

import java.util.Iterator;
import java.util.List;

class TypeDispatchSerializer extends BaseSerializer {
    /**
     * Filled by register. The lookup loop treats a null result for a class as no match.
     */
    private ClassMap<Serializer> serializers = new ClassMap<Serializer>();

    void register(Class clazz, Serializer serializer) {
        serializers.put(clazz, serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        obj = DbUtils.applyHooks(obj);
        if (obj != null) {
            Serializer ser = null;
            // walk the class hierarchy until a registered serializer is found
            List classes = ClassMap.getAncestry(obj.getClass());
            for (Iterator i = classes.iterator(); i.hasNext();) {
                Object clazz = i.next();
                ser = serializers.get(clazz);
                if (ser != null)
                    break;
            }
            // An array type with no direct match, for example int[], falls back to the Object[]
            // entry, which reads elements reflectively.
            if (ser == null && obj.getClass().isArray()) {
                ser = serializers.get(Object[].class);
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
