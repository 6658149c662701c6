/*
 * Static MD5 helper that turns the checked missing-algorithm exception into an unchecked one.
 */
package com.brivavan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CatMD5 {
	/** The 16-byte MD5 digest of the string's bytes. */
	public static byte[] getMD5(String s) {
		try {
			// getBytes uses the default charset, so non-ASCII strings can hash differently across
			// systems.
			return MessageDigest.getInstance("MD5").digest(s.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
