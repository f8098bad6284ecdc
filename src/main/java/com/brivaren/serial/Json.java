/*
 * Public entry points that write any value as JSON text by handing it to a freshly built default
 * dispatcher, plus the string escaper that every key and every string value goes through.
 */
package com.brivaren.serial;

public class Json {
    /**
     * Converts an object into its JSON representation.
     *
     * @param object the object to write
     * @return the JSON string representing the given object
     */
    public static String toJson(Object object) {
        StringBuilder sb = new StringBuilder();
        write(object, sb);
        return sb.toString();
    }

    /**
     * Writes an object into its JSON representation, appended to the given
     * StringBuilder object.
     *
     * @param object the object to write
     * @param buf the buffer to append to
     */
    public static void write(Object object, StringBuilder buf) {
        // A new registry is built on every call, so no serializer state is shared between
        // top-level writes.
        SerializerFactory.defaultSerializer().serialize(object, buf);
    }

    /**
     * Wraps s in double quotes and escapes backslash, quote, newline, carriage return, tab and
     * backspace. s must not be null, because s.length() is called on it.
     */
    static void writeString(StringBuilder sb, String s) {
        sb.append("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c == '\b') {
                sb.append("\\b");
            } else if (c >= 32) {
                sb.append(c);
            }
        }
        sb.append("\"");
    }
}
