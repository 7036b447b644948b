/*
 * Dialog button handler that opens LoginActivity for a result with
 * OrderListActivity.requestCodeLogin, so the result returns to the order list tagged with that
 * code.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginPromptListener implements DialogInterface.OnClickListener {
    final OrderListActivity activity;

    LoginPromptListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivityForResult(intent, OrderListActivity.requestCodeLogin);
    }
}
