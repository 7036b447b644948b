/*
 * Turns the server's reply to a feedback submission into a toast. The "return_code" string picks
 * the case. "000" thanks the user and finishes FeedbackActivity. "001" and "007" show the server's
 * "message". Any other code shows a network-failure text, and onError shows a generic
 * service-error toast.
 */
package com.dalbetia.trainticket.activity;

import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseHandler of FeedbackActivity
 * 
 *
 */
class FeedbackResponseHandler implements ResponseCallback{
	
	final FeedbackActivity activity;

	FeedbackResponseHandler(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "请求服务异常",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onResponse(JSONObject response) {
		// Only a null response returns false; every parsed reply returns true, including failure
		// codes and JSON errors.
		boolean consume = true;

		if (response == null) {
			consume = false;
		} else {
			try {
				// A missing "return_code" or "message" key throws JSONException; the catch below
				// only prints it, so no toast appears.
				String return_code = response.getString("return_code");
				// Only "000" closes the screen; a refusal keeps the typed feedback for another try.
				if ("000".equals(return_code)) {
					Toast.makeText(activity, "感谢您的意见！",
							Toast.LENGTH_LONG).show();
					activity.finish();
				} else if ("001".equals(return_code)) {
					Toast.makeText(activity,
							response.getString("message"),
							Toast.LENGTH_LONG).show();
				} else if ("007".equals(return_code)) {
					Toast.makeText(activity,
							response.getString("message"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity,
							"提交反馈失败！！！请检查网络",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return consume;
	}

	
}
