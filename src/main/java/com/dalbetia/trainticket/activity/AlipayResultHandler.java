/*
 * Handles each message on the handler's thread: obj is read as a String and parsed into an
 * AlipayResult, whose result text is logged; only what = 1 shows that text, returns RESULT_OK and
 * closes the activity.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.crypto.AlipayResult;

// 支付宝支付
class AlipayResultHandler extends Handler {
	final OrderDetailActivity activity;

	AlipayResultHandler(OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		AlipayResult resultObj = new AlipayResult(result);

		Log.i("ZFB_RESULT_INFO", resultObj.getResult());
		switch (msg.what) {
		case 1: {
			Toast.makeText(activity, resultObj.getResult(), Toast.LENGTH_SHORT)
					.show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		}
		default:
			break;
		}
	}

}
