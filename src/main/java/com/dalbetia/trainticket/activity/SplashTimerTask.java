/*
 * Timer task that leaves the welcome screen for MainTabActivity. It fires once both the version
 * and message checks are flagged done, or on the 14th run at the latest.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
	final WelcomeActivity activity ;
	int counter = 0;

	SplashTimerTask(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

	@Override
	public void run() {
		if ((activity.versionChecked && activity.messagesChecked) || (counter > 12)) {
			Intent intent = new Intent(activity, MainTabActivity.class);
			activity.startActivity(intent);
			activity. finish();
			// cancel stops further runs, so the main screen is started only once.
			cancel();
		}
		counter++;
	}
}
