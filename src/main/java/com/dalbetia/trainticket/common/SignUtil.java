/*
 * Each digest byte is masked to 0-255 and printed as two hex digits, giving 32 characters.
 */
package com.dalbetia.trainticket.common;

import java.security.MessageDigest;

/**
 * Signs request values: the lower-case hex MD5 of the text's UTF-8 bytes, sent as "hmac".
 */
public class SignUtil {
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
