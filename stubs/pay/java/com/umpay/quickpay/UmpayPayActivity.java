/*
 * Stand-in for the UMPay quick-pay SDK's payment screen, which can't be had here. It takes no
 * payment and answers unpaid at once; only a test's own call to setPaidForTest makes it answer paid.
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Payment screen of the UMPay stand-in: answers resultCode 88888 and closes. */
public class UmpayPayActivity extends Activity {
	public static final int RESULT_PAY = 88888;

	private static volatile boolean paidForTest = false;

	/** Test-only switch: true makes every later payment screen answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("银行卡支付");
		setContentView(text);

		Intent data = new Intent();
		data.putExtra("tradeNo", getIntent().getStringExtra("tradeNo"));
		if (paidForTest) {
			data.putExtra("umpResultCode", "0000");
			data.putExtra("umpResultMessage", "支付成功");
		} else {
			data.putExtra("umpResultCode", "1001");
			data.putExtra("umpResultMessage", "银行卡支付不可用，订单未付款");
		}
		setResult(RESULT_PAY, data);
		finish();
	}
}
