/*
 * Wraps SysMessageCallback for the splash screen. On a response the parent's handling runs first
 * and then the flag is set. On error the flag is set first, so it is set even if the parent
 * throws. onResponse always returns true.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.os.Handler;

import com.dalbetia.trainticket.dao.SysMessageCallback;

import org.json.JSONObject;

/**
 * Sets messagesChecked when the message request ends, on success or error, so the splash can move
 * on.
 */
class WelcomeMessageCallback extends SysMessageCallback {
	final WelcomeActivity welcome;

	WelcomeMessageCallback(WelcomeActivity welcome, Activity activity, Handler handler) {
		super(activity, handler);
		this.welcome = welcome;
	}

	@Override
	public void onError(Exception e) {
		// On error too, or the splash would wait for the tick limit.
		welcome.messagesChecked = true;
		super.onError(e);
	}

	@Override
	public boolean onResponse(JSONObject resp) {
		super.onResponse(resp);
		this.welcome.messagesChecked = true;
		return true;
	}
}
