/*
 * Handles the reply to a delete-passenger request made from NewPassengerActivty. On return_code
 * "000" it toasts, sets RESULT_OK and finishes the screen. Any other code toasts the server's
 * message. A request error only toasts, and a reply that fails to parse is printed and dropped.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeletePassengerCallback implements ResponseCallback {
	final NewPassengerActivty activity;
	
	DeletePassengerCallback(NewPassengerActivty newPassengerActivty) {
		activity = newPassengerActivty;
	}

	/**
	 * 异常
	 */
	@Override
	public void onError(Exception e) {
		// Nothing else happens: the screen stays open and no result is set.
		Toast.makeText(activity, "请求服务异常", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求服务的返回结果
	 */
	@Override
	public boolean onResponse(JSONObject json) {
		// A null body returns false. Every parsed response, success or not, returns true.
		if (json == null) {
			return false;
		} else {
			try {
				Log.i("结果输出", json.toString());
				// Both keys are read before branching, so a missing "message" throws even on
				// "000". Then no toast, result or finish happens.
				String return_code = json.getString("return_code");
				String message = json.getString("message");
				if ("000".equals(return_code)) {// 删除成功
					Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					// The caller receives RESULT_OK with an empty-string MODIFY_PASSENGER_RETURN
					// extra.
					intent.putExtra(NewPassengerActivty.MODIFY_PASSENGER_RETURN,"");
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {// 删除失败
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// The stack trace is the only trace of a malformed reply; the user sees nothing.
				e.printStackTrace();
			}

			return true;
		}
	}
}
