/*
 * Unchecked exception whose toString returns only the message, without the class name in front.
 */
package com.brivaren.serial;

@SuppressWarnings("serial")
public class JsonException extends RuntimeException {
	final String message;

	/**
	 * The constructor is package-private, so only classes in com.brivaren.serial can create this
	 * exception.
	 */
	JsonException(String message) {
		super(message);
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
