/*
 * Appends o.toString() exactly as it is, with no quotes, for booleans and numbers.
 */
package com.brivaren.serial;

class ToStringSerializer extends BaseSerializer {
	@Override
	public void serialize(Object o, StringBuilder buf) {
        buf.append(o.toString());
    }
}
