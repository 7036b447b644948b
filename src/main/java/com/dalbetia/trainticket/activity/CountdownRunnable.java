/*
 * Sends a countdown to the activity's handler, with arg1 running from 90 down to 0 one second
 * apart. The whole run blocks for about 91 seconds, so it needs a worker thread.
 */
package com.dalbetia.trainticket.activity;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final RegisterEnsureActivity activity;

    CountdownRunnable(RegisterEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 90; i >= 0; i--) {
            Message message = new Message();
            message.arg1 = i;
            this.activity.handler.sendMessage(message);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
