/*
 * Confirm button handler for logging out. It clears the login through TrainUtils.logout, then
 * switches the personal center to its offline avatar and the 未登录 (not logged in) label.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.dao.TrainUtils;

class LogoutListener implements DialogInterface.OnClickListener {
    final PersonalcenterActity activity;

    LogoutListener(PersonalcenterActity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrainUtils.logout(this.activity);
        this.activity.logoButton.setBackgroundResource(R.drawable.user_offline_big);
        this.activity.phoneText.setText("未登录");
    }
}
