/*
 * Signs a string's UTF-8 bytes with SHA1withRSA, using a PKCS#8 private key decoded from
 * privateKeyStr by Base64Util, and returns the signature encoded by the same utility.
 */
package com.dalbetia.trainticket.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String content, String privateKeyStr) {
		String encoded = null;
		try {

			PKCS8EncodedKeySpec priPKCS8Spec = new PKCS8EncodedKeySpec( Base64Util.decode(privateKeyStr));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(priPKCS8Spec);
			Signature sig = Signature.getInstance("SHA1WithRSA");
			sig.initSign(priKey);
			sig.update(content.getBytes("UTF-8"));
			byte[] signed = sig.sign();
			 encoded = Base64Util.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;

	}

}
