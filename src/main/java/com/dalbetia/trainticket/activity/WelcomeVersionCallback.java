/*
 * Same pattern as the message callback, for the version check. After a response the parent runs
 * before versionChecked is set; on error the flag is set first. Every response is reported as
 * handled by returning true.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;

import com.dalbetia.trainticket.dao.SysVersionCallback;

import org.json.JSONObject;

/**
 * Sets versionChecked when the version check ends, on success or error, so the splash can move
 * on.
 */
class WelcomeVersionCallback extends SysVersionCallback {
	final WelcomeActivity welcome;

	WelcomeVersionCallback(WelcomeActivity welcome, Activity activity) {
		super(activity);
		this.welcome = welcome;
	}

	/**
	 * Skipped.
	 */
	@Override
	public void onError(Exception e) {
		// On error too, or the splash would wait for the tick limit.
		welcome.versionChecked = true;
		super.onError(e);
	}

	@Override
	public boolean onResponse(JSONObject resp) {
		super.onResponse(resp);
		this.welcome.versionChecked = true;
		return true;
	}
}
