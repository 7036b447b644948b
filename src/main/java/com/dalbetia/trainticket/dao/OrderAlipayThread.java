/*
 * Started by PayOrderCallback with the order id and the pay amount from the createOrder reply. run
 * builds the signed order text, passes it to the SDK object, logs the returned string and posts it
 * to the handler. The same handler is also given to the SDK object when it is constructed.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalbetia.trainticket.crypto.AlipayOrderInfo;

/**
 * Pays a newly created order through the Alipay SDK off the main thread; the SDK's result text
 * goes to the handler with what 1.
 */
class OrderAlipayThread extends Thread {
	private final Activity activity;
	private final Handler handler;
	private final String orderId;
	private final String amount;

	OrderAlipayThread(Activity activity, Handler handler, String orderId, String amount) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.orderId = orderId;
		this.amount = amount;
	}

	@Override
	public void run() {
		try {
			com.alipay.android.app.sdk.a alipay = new com.alipay.android.app.sdk.a(activity,
					handler);
			String result = alipay.a(AlipayOrderInfo.build(orderId, amount));

			Log.i("alipay-sdk", "result = " + result);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
