/*
 * Shows a long toast saying the network is interrupted whenever a broadcast arrives while
 * TrainUtils reports no connection.
 */
package com.dalbetia.trainticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalbetia.trainticket.dao.TrainUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts received while a connection exists produce no toast.
        if(!TrainUtils.isNetworkConnected(context)){
            Toast.makeText(context, "网络已中断！", Toast.LENGTH_LONG).show();
        }
    }
}
