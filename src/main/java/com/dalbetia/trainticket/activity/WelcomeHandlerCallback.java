package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.os.Handler;

import com.dalbetia.trainticket.dao.SysMessageCallback;

import org.json.JSONObject;

/**
 * Sets loginChecked when the message request ends, on success or error, so the splash can move on.
 */
class WelcomeHandlerCallback extends SysMessageCallback {
	final WelcomeActivity activity3;

	WelcomeHandlerCallback(WelcomeActivity activity, Activity activity1, Handler handler) {
		super(activity1, handler);
		this.activity3 = activity;
	}

	@Override
	public void onError(Exception e) {
		// On error too, or the splash would wait for the tick limit.
		activity3.loginChecked = true;
		super.onError(e);
	}

	@Override
	public boolean onResponse(JSONObject resp) {
		super.onResponse(resp);
		this.activity3.loginChecked = true;
		return true;
	}
}
