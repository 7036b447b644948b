/*
 * Takes the seconds-left value from arg1 and stores it in the activity's codeStatus. At 0 it shows
 * the 重新获取 (get again) label; otherwise it shows a 仅剩N秒 (N seconds left) label.
 */
package com.dalbetia.trainticket.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RegisterEnsureActivity activity;

    CountdownHandler(RegisterEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.codeStatus = msg.arg1;
        if (this.activity.codeStatus == 0) {
            this.activity.resendCodeView.setText("重新获取");
        } else {
            this.activity.resendCodeView.setText("仅剩" + this.activity.codeStatus + "秒");
        }
    }
}
