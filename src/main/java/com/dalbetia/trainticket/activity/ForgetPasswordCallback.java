/*
 * Handles the server reply to a password reset for ForgetPasswordActivity. On return_code "000" it
 * adds the trimmed phone number to the activity's own launch intent as "forget_phone", sets
 * RESULT_OK and finishes, so the caller gets the number back. Any other code shows the server's
 * message, and a request error shows a short notice.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordCallback implements ResponseCallback {
	final ForgetPasswordActivity activity;

	ForgetPasswordCallback(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "请求服务异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onResponse(JSONObject json) {
		// Returns false only for a null reply. Every non-null reply returns true, even one whose
		// keys could not be read, because the JSONException is only printed.
		if (json == null) {
			return false;
		} else {
			try {
				if ("000".equals(json.getString("return_code"))) {// 密码设置成功
					// The activity's starting intent is reused as the result, so any extras it
					// already carried go back to the caller along with "forget_phone".
					Intent returnIntent = activity.getIntent();
					returnIntent.putExtra("forget_phone",
							activity.phoneEditText.getText().toString().trim());
					activity.setResult(Activity.RESULT_OK, returnIntent);
					Toast.makeText(activity, "密码设置成功", Toast.LENGTH_LONG).show();
					activity.finish();
				} else {
					Toast.makeText(activity, json.getString("message"),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
