/*
 * Stand-in for the UMPay quick-pay SDK, which can't be had here. It opens its own payment screen,
 * UmpayPayActivity, which takes no payment and answers unpaid.
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

/** Entry point of the UMPay stand-in. */
public class UmpayQuickPay {

	/**
	 * Starts UmpayPayActivity for a result with requestCode; the screen answers resultCode 88888
	 * with the extras "umpResultCode" and "umpResultMessage".
	 */
	public static void requestPayWithBind(Activity activity, String tradeNo, String reserved1,
			String bankCode, String reserved2, UmpPayInfoBean payInfo, int requestCode) {
		Intent intent = new Intent(activity, UmpayPayActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		activity.startActivityForResult(intent, requestCode);
	}
}
