/*
 * Contract for appending one value's JSON text to buf; implementations may recurse through a
 * shared dispatcher.
 */
package com.brivaren.serial;

public interface Serializer {
    void serialize(Object obj, StringBuilder buf);
}
