/*
 * Writes a UUID as a BasicDbObject whose "$uuid" entry holds the 36-character hyphenated string
 * form, then dispatches it.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;

import java.util.UUID;

class UuidSerializer extends DelegatingSerializer {
    UuidSerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public void serialize(Object obj, StringBuilder sb) {
        UUID uuid = (UUID) obj;
        BasicDbObject map = new BasicDbObject();
        map.put("$uuid", uuid.toString());
        serializer.serialize(map, sb);
    }
}
