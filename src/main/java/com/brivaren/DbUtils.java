/*
 * Helpers that the serializers share: the encoding hooks a value passes before it is written, and
 * the regular-expression flags of a Pattern as the option letters that "$options" carries.
 */
package com.brivaren;

import java.util.regex.Pattern;

public class DbUtils {
    private static final int[] FLAGS = { Pattern.CANON_EQ, Pattern.UNIX_LINES, Pattern.CASE_INSENSITIVE,
            Pattern.MULTILINE, Pattern.DOTALL, Pattern.LITERAL, Pattern.UNICODE_CASE, Pattern.COMMENTS };
    private static final String LETTERS = "cdimstux";

    /**
     * No encoding hooks are registered in this app, so every value is written as it is.
     */
    public static Object applyHooks(Object o) {
        return o;
    }

    /**
     * The option letters of the given flags in alphabetical order, so CASE_INSENSITIVE | DOTALL gives
     * "is". A flag with no letter throws IllegalArgumentException.
     */
    public static String flagsToOptions(int flags) {
        StringBuilder options = new StringBuilder();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((flags & FLAGS[i]) != 0) {
                options.append(LETTERS.charAt(i));
                flags &= ~FLAGS[i];
            }
        }
        if (flags != 0)
            throw new IllegalArgumentException("some regex flags have no option letter: " + flags);
        return options.toString();
    }
}
