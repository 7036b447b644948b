/*
 * Reply callback for the createOrder request, built with the activity, the chosen pay type and the
 * handler that later gets the Alipay result. On return_code "000" it reads order_id. For the
 * Alipay type it starts an OrderAlipayThread with pay_money; for any other type it calls
 * UmpayQuickPay.requestPayWithBind with pay_order_id and the type as text. Any other return_code
 * toasts the server's message, and request errors toast a busy or a generic message.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.net.ResponseCallback;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

/**
 * Handles the createOrder reply and pays the new order: the default channel through the Alipay
 * SDK (result to the handler), the others through the UMPay SDK (result to the activity's
 * onActivityResult under SubmitOrderActivity.REQUEST_PAYMENT).
 */
class PayOrderCallback implements ResponseCallback {
	private final Activity activity;
	private final int payType;
	private final Handler handler;

	PayOrderCallback(Activity activity, int payType, Handler handler) {
		super();
		this.activity = activity;
		this.payType = payType;
		this.handler = handler;
	}

	@Override
	public void onError(Exception e) {
		// A connect timeout gets the "busy, try later" wording; every other exception gets the
		// generic one.
		if (e instanceof ConnectTimeoutException) {
			Toast.makeText(activity, "系统繁忙,请稍候再试!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "请求服务异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onResponse(JSONObject objs) {
		if (objs == null) {
			return false;
		}
		try {
			Log.i("结果输出", objs.toString());
			// A missing key throws into the catch below: nothing is shown and true is still
			// returned.
			if ("000".equals(objs.getString("return_code"))) {
				String orderId = objs.getString("order_id");
				if (payType == AppConfig.payTypeAlipay) {
					// The payment runs on its own thread, so this callback returns before it ends.
					new OrderAlipayThread(activity, handler, orderId, objs.getString("pay_money")).start();
				} else {
					UmpPayInfoBean info = new UmpPayInfoBean();
					info.setCardHolder("");
					info.setEditFlag("");
					info.setMobileId("");
					info.setIdentityCode("");
					UmpayQuickPay.requestPayWithBind(activity,
							objs.getString("pay_order_id"), "", payType + "",
							"", info, SubmitOrderActivity.REQUEST_PAYMENT);
				}
			} else {
				Toast.makeText(activity, objs.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
