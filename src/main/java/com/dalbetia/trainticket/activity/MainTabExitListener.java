/*
 * Dialog button listener that ends the whole app when pressed: System.exit(0) stops the VM, then
 * the process is killed by its own pid.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

class MainTabExitListener implements DialogInterface.OnClickListener {

	final MainTabActivity activity;

	MainTabExitListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
