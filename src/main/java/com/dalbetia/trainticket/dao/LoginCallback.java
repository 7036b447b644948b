/*
 * Handles the server's reply to a login request. On the success code it stores the user's
 * credentials and session, then chains a message sync request; otherwise it shows the server's
 * message. Network errors become short toasts.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.net.ConnectException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalbetia.trainticket.net.ResponseCallback;

class LoginCallback implements ResponseCallback {
	private final Activity activity;

	 LoginCallback(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		// A connect timeout shows a busy notice, a failed connection shows nothing, and any other
		// exception shows a generic service error.
		if (e instanceof ConnectTimeoutException) {
			Toast.makeText(activity, "系统繁忙,请稍候再试!", Toast.LENGTH_SHORT).show();
		} else if (e instanceof ConnectException) {
			// 连接异常时不提示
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

			// A copy without the password and session id is the one logged, so those two values
			// stay out of the log.
			JSONObject logged = new JSONObject(objs.toString());
			logged.remove("user_password");
			logged.remove("user_sid");
			Log.i("结果输出", logged.toString());
			String returnCode = objs.getString("return_code");
			if ("000".equals(returnCode)) {
				String mobile =objs.getString("user_phone");
				String userPwd = objs.getString("user_password");
				String userId = objs.getString("user_id");
				String userSid = objs.getString("user_sid");
				// Saving first matters: requestMessages reads the phone from the application's
				// UserInfo and sends nothing if it is empty.
				TrainUtils.saveLogin(activity, userId, userPwd, mobile, userSid);
				// 将消息同步
				MessageSyncCallback innerCallback = new MessageSyncCallback(this,activity);
				SysMessageCallback invokeCallback = new SysMessageCallback(activity,innerCallback);
				TrainUtils.requestMessages(activity, invokeCallback);

				Toast.makeText(activity, "登录成功！", Toast.LENGTH_LONG).show();
			}else{
				String msg = objs.getString("message");
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any non-null reply returns true, even when a field was missing and a JSONException was
		// caught.
		return true;
	}
}
