/*
 * Stand-in for the obfuscated BSON code-with-scope value that com.brivaren names:
 * org.bson.types.CodeWScope.
 */
package a.a.b;

import org.bson.BSONObject;
import org.bson.types.CodeWScope;

public class d extends CodeWScope {
    public d(String code, BSONObject scope) {
        super(code, scope);
    }

    public String a() {
        return getCode();
    }

    public BSONObject b() {
        return getScope();
    }
}
