/*
 * Joins the order id, a fixed subject and the amount as key=value pairs, signs exactly that text
 * and appends the signature and sign type. The field values are not encoded, so the signed text
 * and the sent text match.
 */
package com.dalbetia.trainticket.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dalbetia.trainticket.common.AppConfig;

/**
 * Builds the order text handed to the Alipay SDK: the order fields, then their RSA signature
 * (RsaSigner with AppConfig.alipayPrivateKey), URL-encoded, and the sign type.
 */
public class AlipayOrderInfo {

	public static String build(String orderId, String amount)
			throws UnsupportedEncodingException {
		String content = "out_trade_no=" + orderId + "&subject=火车票"
				+ "&total_fee=" + amount;
		String sign = RsaSigner.sign(content, AppConfig.alipayPrivateKey);
		// Only the signature is URL-encoded, since its Base64 text can hold +, / and =.
		return content + "&sign=" + URLEncoder.encode(sign, "UTF-8")
				+ "&sign_type=RSA";
	}

}
