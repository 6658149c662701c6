/*
 * Checked exception with an optional message, for Base64 decoding failures.
 */
package com.brivavan.payment.util;

public class Base64DecoderException extends Exception {
	public Base64DecoderException() {
	}

	public Base64DecoderException(String s) {
		super(s);
	}

}
