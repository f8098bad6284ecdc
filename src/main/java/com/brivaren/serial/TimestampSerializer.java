/*
 * Writes a BSONTimestamp as a BasicDbObject with "$ts" and "$inc" taken from ts.getTime() and ts.getInc().
 * Each is boxed with Integer.valueOf, so the dispatcher treats it as a Number and writes it
 * without quotes.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

import org.bson.types.BSONTimestamp;

class TimestampSerializer extends DelegatingSerializer {
    TimestampSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        BSONTimestamp ts = (BSONTimestamp) obj;
        BasicDbObject map = new BasicDbObject();
        map.put("$ts", Integer.valueOf(ts.getTime()));
        map.put("$inc", Integer.valueOf(ts.getInc()));
        serializer.serialize(map, sb);
    }
}
