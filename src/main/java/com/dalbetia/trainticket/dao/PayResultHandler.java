/*
 * Receives a payment result on the Handler's thread and logs the parsed result. For message code 1
 * it also shows the result and returns to the main tab screen on the ticket tab.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.crypto.AlipayResult;

class PayResultHandler extends Handler {
    private final Activity activity;

    PayResultHandler(Activity activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Parsing runs before the switch, so every message must carry a String in obj or the cast
        // fails.
        AlipayResult result = new AlipayResult((String) msg.obj);
        Log.i("ZFB_RESULT_INFO", result.getResult()); // 结果码等详细信息
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, result.getResult(), Toast.LENGTH_SHORT).show();
                Intent orderIntent = new Intent();
                orderIntent.setClass(activity, MainTabActivity.class);
                orderIntent.putExtra("TabFlag", R.id.radio_button_ticketview);
                // CLEAR_TOP finishes any activities above an existing MainTabActivity, so that
                // screen is reused rather than stacked.
                orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(orderIntent);
                break;

            default:
                break;
        }

    }
}
