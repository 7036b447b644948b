/*
 * Splits the text on semicolons and keeps the trimmed value of the last resultStatus= part. A null
 * input or no such part leaves the status empty, which getResult reports as a failure.
 */
package com.dalbetia.trainticket.crypto;

/**
 * Reads the Alipay SDK's result text, "resultStatus=...;memo=...", and gives the words shown to
 * the user: PAID is a payment made, UNPAID one not made, anything else a failure.
 */
public class AlipayResult {
	private String status = "";

	public AlipayResult(String resultText) {
		if (resultText == null) {
			return;
		}
		for (String part : resultText.split(";")) {
			if (part.startsWith("resultStatus=")) {
				status = part.substring("resultStatus=".length()).trim();
			}
		}
	}

	public String getResult() {
		if ("PAID".equals(status)) {
			return "支付成功";
		} else if ("UNPAID".equals(status)) {
			return "支付未完成";
		}
		return "支付失败";
	}

}
