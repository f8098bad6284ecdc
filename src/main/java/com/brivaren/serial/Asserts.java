/*
 * Helper that throws JsonException when two ints differ.
 */
package com.brivaren.serial;

import java.util.regex.Pattern;

public class Asserts {

    private static Pattern WHITESPACE = Pattern.compile("\\s+", Pattern.DOTALL | Pattern.MULTILINE);

    public static void assertEquals(int expected, int actual) {
        // The message lists both values, so 3 and 4 give "3 != 4".
        if (expected != actual)
            throw new JsonException(expected + " != " + actual);
    }

}
