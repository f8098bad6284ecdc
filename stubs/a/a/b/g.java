/*
 * Stand-in for the obfuscated BSON object id that com.brivaren names; hands on to
 * org.bson.types.ObjectId (a final class, so it is held, not extended).
 */
package a.a.b;

import org.bson.types.ObjectId;

public class g {
    private final ObjectId id;

    public g() {
        id = new ObjectId();
    }

    public g(String hex) {
        id = new ObjectId(hex);
    }

    /** The 24 hexadecimal digits of the id. */
    @Override
    public String toString() {
        return id.toHexString();
    }
}
