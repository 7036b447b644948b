/*
 * Dialog button handler that logs the user out through TrainUtils and then sets the query screen's
 * login label to the not-logged-in text.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

import com.dalbetia.trainticket.dao.TrainUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final TrainQueryActivity activity;

	LogoutClickListener(TrainQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TrainUtils.logout(activity);
		activity.updateLoginState("未登陆");
	}
}
