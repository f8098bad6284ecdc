/*
 * Tests of the JSON writer. They build a document holding every kind of value and compare its
 * toString to the exact expected text, check how regex flags map to option letters, and check
 * DbRef equality, hashCode and toString along with the int check in Asserts.
 */
package com.brivaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.brivaren.serial.Asserts;
import com.brivaren.serial.Json;
import com.brivaren.serial.JsonException;

import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class JsonTest {

    /**
     * Builds a DbRef by setting both public fields directly, so either one can be left null.
     */
    private static DbRef ref(String ref, Object id) {
        DbRef r = new DbRef();
        r.ref = ref;
        r.id = id;
        return r;
    }

    @Test
    public void writesEveryKindOfValue() {
        // The quote marks and newline check escaping: they must come out as \" and \n.
        BasicDbObject o = new BasicDbObject("s", "say \"hi\"\n");
        o.put("n", 42);
        o.put("list", Arrays.asList(1.5, "two", null));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("yes", true);
        map.put("inner", new BasicDbObject("k", "v"));
        o.put("map", map);
        o.put("date", new Date(1325376000000L));
        o.put("re", Pattern.compile("ab+", Pattern.CASE_INSENSITIVE));
        o.put("uuid", UUID.fromString("123e4567-e89b-12d3-a456-426614174000"));
        o.put("id", new ObjectId("5f1d7cbe0a1b2c3d4e5f6a7b"));
        o.put("bytes", new byte[] { 1, 2 });
        o.put("ints", new int[] { 1, 2 });
        o.put("words", new String[] { "a" });
        o.put("code", new Code("f()"));
        o.put("scoped", new CodeWScope("g()", new BasicDbObject("x", 1)));
        o.put("ts", new BSONTimestamp(5, 6));
        o.put("min", new MinKey());
        o.put("max", new MaxKey());
        o.put("bin", new Binary(new byte[] { 3 }));
        o.put("ref", ref("users", 5));

        // In the expected text the list's null has an extra space before it, and byte[] and Binary
        // both print as the bare marker <Binary Data>. int[] and String[] become arrays, keys keep
        // the order they were put in, and the special types become objects with $-prefixed keys.
        assertEquals("{ \"s\" : \"say \\\"hi\\\"\\n\" , \"n\" : 42 , \"list\" : [ 1.5 , \"two\" ,  null ]"
                + " , \"map\" : { \"yes\" : true , \"inner\" : { \"k\" : \"v\"}}"
                + " , \"date\" : { \"$date\" : \"2012-01-01T00:00:00.000Z\"}"
                + " , \"re\" : { \"$regex\" : \"ab+\" , \"$options\" : \"i\"}"
                + " , \"uuid\" : { \"$uuid\" : \"123e4567-e89b-12d3-a456-426614174000\"}"
                + " , \"id\" : { \"$oid\" : \"5f1d7cbe0a1b2c3d4e5f6a7b\"}"
                + " , \"bytes\" : <Binary Data> , \"ints\" : [ 1 , 2] , \"words\" : [ \"a\"]"
                + " , \"code\" : { \"$code\" : \"f()\"}"
                + " , \"scoped\" : { \"$code\" : \"g()\" , \"$scope\" : { \"x\" : 1}}"
                + " , \"ts\" : { \"$ts\" : 5 , \"$inc\" : 6}"
                + " , \"min\" : { \"$minKey\" : 1} , \"max\" : { \"$maxKey\" : 1}"
                + " , \"bin\" : <Binary Data>"
                + " , \"ref\" : { \"$ref\" : \"users\" , \"$id\" : 5}}", o.toString());
        // A null on its own is written with a space on each side.
        assertEquals(" null ", Json.toJson(null));
    }

    @Test
    public void patternFlagsBecomeOptionLetters() {
        // The letters come out in the order i, m, s, x whatever order the flags are OR-ed in.
        assertEquals("{ \"$regex\" : \"a.b\" , \"$options\" : \"imsx\"}", Json.toJson(Pattern.compile("a.b",
                Pattern.COMMENTS | Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)));
        // With no flags set, the $options key is left out entirely.
        assertEquals("{ \"$regex\" : \"a\"}", Json.toJson(Pattern.compile("a")));
        try {
            // This flag has no option letter, so an IllegalArgumentException is expected; fail
            // runs only if nothing is thrown.
            DbUtils.flagsToOptions(Pattern.UNICODE_CHARACTER_CLASS);
            fail("a flag without a letter is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void refsCompareByBothFieldsAndIntsAreAsserted() {
        assertEquals(ref("users", 5), ref("users", 5));
        assertEquals(ref(null, null), ref(null, null));
        // Two refs with both fields null are equal, and their hash is 0.
        assertEquals(ref(null, null).hashCode(), 0);
        // A difference in either field alone is enough to make two refs unequal.
        assertNotEquals(ref("users", 5), ref("users", null));
        assertNotEquals(ref("users", 5), ref("groups", 5));
        // toString uses its own layout, not the one Json writes: the comma follows the value
        // directly, and the id is quoted as a string.
        assertEquals("{ \"$ref\" : \"users\", \"$id\" : \"5\" }", ref("users", 5).toString());
        Asserts.assertEquals(3, 3);
        try {
            Asserts.assertEquals(3, 4);
            fail("different ints are refused");
        } catch (JsonException e) {
            // The exception's toString is just the two values joined by !=.
            assertEquals("3 != 4", e.toString());
        }
    }
}
