/*
 * Hashes text with SHA-1 and returns it as hex; null input throws.
 */
package com.sylelor.fzz.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	/**
	 * The SHA-1 hash of the UTF-8 text, in lower-case hex.
	 */
	public static String encryptToSHA(String info) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest(info.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so byte 0x0a gives 0a; the 20 digest bytes always
				// make 40 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
