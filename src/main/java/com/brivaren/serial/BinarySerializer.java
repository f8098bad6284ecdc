/*
 * Writes a fixed placeholder text in place of binary values, and the placeholder is not quoted.
 */
package com.brivaren.serial;

class BinarySerializer extends BaseSerializer {
	@Override
	public void serialize(Object o, StringBuilder buf) {
        buf.append("<Binary Data>");
    }
}
