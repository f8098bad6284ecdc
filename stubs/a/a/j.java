/*
 * Stand-in for the obfuscated basic BSON document that com.brivaren names: org.bson.BasicBSONObject,
 * an insertion-ordered map, under the interface a.a.g.
 */
package a.a;

import org.bson.BasicBSONObject;

public class j extends BasicBSONObject implements g {
    public j() {
    }

    public j(String key, Object value) {
        super(key, value);
    }
}
