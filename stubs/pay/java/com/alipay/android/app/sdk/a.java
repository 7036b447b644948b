/*
 * Stand-in for the Alipay payment SDK, which can't be had here. It takes no payment and answers
 * unpaid; only a test's own call to setPaidForTest makes it answer paid.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Alipay SDK stand-in. a(orderInfo) runs on the caller's worker thread and returns a result text
 * of the form "resultStatus=UNPAID;memo=..." (or "resultStatus=PAID;memo=..." once a test set it),
 * which com.dalbetia.trainticket.crypto.AlipayResult reads.
 */
public class a {
	private static volatile boolean paidForTest = false;

	public a(Activity activity, Handler handler) {
	}

	/** Test-only switch: true makes every later call answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String a(String orderInfo) {
		if (paidForTest) {
			return "resultStatus=PAID;memo=付款成功";
		}
		return "resultStatus=UNPAID;memo=支付宝不可用，订单未付款";
	}
}
