package com.dalbetia.trainticket.activity;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordHandler extends Handler{
	
	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * arg1 holds the seconds left, sent by ForgetPasswordCountdownRunnable. At 0 the label switches to the
	 * retry text.
	 */
	@Override
	public void handleMessage(Message msg) {
		activity.countdownSeconds = msg.arg1;
		if (activity.countdownSeconds == 0) {
			activity.getCodeTextView.setText("重新获取");
		} else {
			activity.getCodeTextView.setText("仅剩" + activity.countdownSeconds + "秒");
		}
	}

	
}
