/*
 * Dialog button listener that starts UpdateAppService with an explicit intent built from the
 * MainTabActivity context; the dialog and the index of the pressed button are ignored.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalbetia.trainticket.UpdateAppService;

class MainTabUpdateListener implements DialogInterface.OnClickListener {

	final MainTabActivity activity;

	MainTabUpdateListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent updateIntent = new Intent(activity, UpdateAppService.class);
		activity.startService(updateIntent);
	}
}
