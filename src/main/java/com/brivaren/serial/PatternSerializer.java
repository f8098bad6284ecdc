/*
 * Writes a Pattern as a BasicDbObject. "$regex" takes the pattern source from toString(), and
 * "$options" is added only when the flags are non-zero, with the value from
 * DbUtils.flagsToOptions.
 */
package com.brivaren.serial;

import com.brivaren.BasicDbObject;
import com.brivaren.DbObject;
import com.brivaren.DbUtils;

import java.util.regex.Pattern;

class PatternSerializer extends DelegatingSerializer {
    PatternSerializer(Serializer serializer) {
        super(serializer);
    }

	@Override
	public void serialize(Object obj, StringBuilder sb) {
        DbObject temp = new BasicDbObject();
        temp.put("$regex", obj.toString());
        if (((Pattern)obj).flags() != 0)
            temp.put("$options", DbUtils.flagsToOptions(((Pattern)obj).flags()));
        serializer.serialize(temp, sb);
    }
}
