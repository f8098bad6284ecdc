/*
 * Writes a String quoted and escaped through Json.writeString.
 */
package com.brivaren.serial;

class StringSerializer extends BaseSerializer {
	@Override
	public void serialize(Object o, StringBuilder buf) {
        Json.writeString(buf, (String)o);
    }
}
