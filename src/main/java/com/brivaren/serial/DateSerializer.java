/*
 * Writes a Date as a BasicDbObject whose "$date" entry holds the time in UTC as ISO-8601 text, for
 * example "2012-01-01T00:00:00.000Z", then dispatches it like the other wrappers.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class DateSerializer extends DelegatingSerializer {
    DateSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        BasicDbObject map = new BasicDbObject();
        map.put("$date", format.format((Date) obj));
        serializer.serialize(map, sb);
    }
}
