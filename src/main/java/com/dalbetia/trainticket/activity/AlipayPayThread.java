/*
 * Runs off the UI thread: builds an order string from the activity's order id and pay amount with
 * AlipayOrderInfo.build, passes it to method a of an object made with the activity and its
 * uiHandler, and posts the returned string to uiHandler.
 */
package com.dalbetia.trainticket.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.crypto.AlipayOrderInfo;

// 支付宝支付线程
class AlipayPayThread extends Thread {
	final OrderDetailActivity activity;

	AlipayPayThread(OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 根据订单信息开始进行支付
		try {
			// 构造支付对象
			com.alipay.android.app.sdk.a alipay = new com.alipay.android.app.sdk.a(activity,
					activity.uiHandler);
			// 调用支付接口，获取支付结果
			String result = alipay
					.a(AlipayOrderInfo
							.build(activity.orderInfo
											.getOrder_id(),
									activity.orderInfo
											.getPay_money()));

			Log.i("alipay-sdk", "result = " + result);

			// what = 1 is the only code this thread sends, and it is the case AlipayResultHandler
			// acts on; an exception above skips the post and shows the failure toast instead.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// This thread has no Looper, so the toast is made on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "调用支付宝失败!",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
