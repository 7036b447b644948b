package com.dalbetia.trainticket.activity;

import android.app.Activity;

import com.dalbetia.trainticket.dao.SysVersionCallback;

import org.json.JSONObject;

/**
 * Sets timerFinished when the version check ends, on success or error, so the splash can move on.
 */
class WelcomeLoginCallback extends SysVersionCallback {
	final WelcomeActivity activity2;

	WelcomeLoginCallback(WelcomeActivity activity, Activity activity1) {
		super(activity1);
		this.activity2 = activity;
	}

	/**
	 * Skipped.
	 */
	@Override
	public void onError(Exception e) {
		// On error too, or the splash would wait for the tick limit.
		activity2.timerFinished = true;
		super.onError(e);
	}

	@Override
	public boolean onResponse(JSONObject resp) {
		super.onResponse(resp);
		this.activity2.timerFinished = true;
		return true;
	}
}
