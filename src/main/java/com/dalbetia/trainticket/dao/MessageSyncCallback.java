/*
 * Handles every message the same way, ignoring its fields, and closes the login activity with
 * RESULT_OK on the handler's thread.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Told by SysMessageCallback when the messages of a new login are synced; it closes the login
 * screen with RESULT_OK.
 */
class MessageSyncCallback extends Handler {
	final LoginCallback loginCallback;
	final Activity activity;

	MessageSyncCallback(LoginCallback loginCallback, Activity activity) {
		this.loginCallback = loginCallback;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
