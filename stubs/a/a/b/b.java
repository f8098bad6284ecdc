/*
 * Stand-in for the obfuscated BSON binary value that com.brivaren names: org.bson.types.Binary.
 */
package a.a.b;

import org.bson.types.Binary;

public class b extends Binary {
    public b(byte[] data) {
        super(data);
    }
}
