/*
 * Runs on its own thread and posts each countdown value as arg1 to ForgetPasswordActivity's
 * timerHandler, sleeping between posts.
 */
package com.dalbetia.trainticket.activity;

import android.os.Message;

class ForgetPasswordCountdownRunnable implements Runnable{
	
	final ForgetPasswordActivity activity;

	ForgetPasswordCountdownRunnable(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sends 90 down to 0, one per second, so the countdown runs about 90 seconds and ends with
		// a 0.
		for (int i = 90; i >= 0; i--) {
			Message m = new Message();
			m.arg1 = i;
			// Sent through the handler so the label is updated on the handler's thread, not on
			// this one.
			activity.timerHandler.sendMessage(m);

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
