/*
 * Stand-in for the obfuscated BSON code value that com.brivaren names: org.bson.types.Code.
 */
package a.a.b;

import org.bson.types.Code;

public class c extends Code {
    public c(String code) {
        super(code);
    }

    public String a() {
        return getCode();
    }
}
