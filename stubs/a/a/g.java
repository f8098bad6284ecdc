/*
 * Stand-in for the obfuscated BSON object interface that com.brivaren names: a BSON document
 * (org.bson.BSONObject) with its put and get under the short names a(key, value) and a(key).
 */
package a.a;

import org.bson.BSONObject;

public interface g extends BSONObject {
    default Object a(String key, Object value) {
        return put(key, value);
    }

    default Object a(String key) {
        return get(key);
    }
}
