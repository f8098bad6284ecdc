/*
 * Stand-in for the obfuscated class map that com.brivaren names: org.bson.util.ClassMap, whose get
 * also finds the value of the nearest registered superclass or interface.
 */
package a.a.c;

import org.bson.util.ClassMap;

import java.util.List;

public class q extends ClassMap<Object> {
    public Object a(Class<?> clazz, Object value) {
        return put(clazz, value);
    }

    public Object a(Object clazz) {
        return get(clazz);
    }

    /** The class, its superclasses and its interfaces, nearest first. */
    public static List<Class<?>> a(Class<?> clazz) {
        return getAncestry(clazz);
    }
}
