/*
 * Stand-in for the obfuscated BSON timestamp that com.brivaren names; hands on to
 * org.bson.types.BSONTimestamp (a final class, so it is held, not extended).
 */
package a.a.b;

import org.bson.types.BSONTimestamp;

public class a_2 {
    private final BSONTimestamp timestamp;

    public a_2(int time, int increment) {
        timestamp = new BSONTimestamp(time, increment);
    }

    /** Seconds since the epoch. */
    public int a() {
        return timestamp.getTime();
    }

    /** The increment within that second. */
    public int b() {
        return timestamp.getInc();
    }
}
