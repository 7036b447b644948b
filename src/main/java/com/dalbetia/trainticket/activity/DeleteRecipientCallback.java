/*
 * Handles the reply to a delete-recipient request made from NewRecipientActivity. On return_code
 * "000" it toasts and finishes the screen. Any other code shows the server's message. A request
 * error only toasts.
 */
package com.dalbetia.trainticket.activity;

import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRecipientCallback implements ResponseCallback {
	final NewRecipientActivity activity;

	DeleteRecipientCallback(NewRecipientActivity newRecipientActivity) {
		activity = newRecipientActivity;
	}

	/**
	 * 异常
	 */
	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "请求服务异常!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求服务的返回结果
	 */
	@Override
	public boolean onResponse(JSONObject json) {
		// A null reply returns false; any other reply returns true, whatever its outcome or parse
		// result.
		if (json == null) {
			return false;
		} else {
			try {
				Log.i("结果输出", json.toString());
				String return_code = json.getString("return_code");
				// Both keys are read up front, so a missing "message" skips the success path too.
				String message = json.getString("message");
				if ("000".equals(return_code)) {// 删除成功
					Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
					// No result is set before finishing, so the caller gets the default
					// RESULT_CANCELED.
					activity.finish();
				} else {// 删除失败
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// A reply without either key ends here silently for the user.
				e.printStackTrace();
			}

			return true;
		}
	}
}
