/*
 * Dialog button listener that keeps a MainTabActivity reference; its onClick is empty, so a press
 * runs no app code.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

class MainTabDismissListener implements DialogInterface.OnClickListener {

	final MainTabActivity activity;

	MainTabDismissListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
