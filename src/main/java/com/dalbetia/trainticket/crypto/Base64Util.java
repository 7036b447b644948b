/*
 * Encodes with no line breaks so the output stays on one line; decoding with DEFAULT also accepts
 * wrapped input.
 */
package com.dalbetia.trainticket.crypto;

import android.util.Base64;

/**
 * Base64 text to and from bytes, for RsaSigner's key and signature.
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

}
