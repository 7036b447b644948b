/*
 * Dialog button handler for the order list screen that closes the clicked dialog and takes no
 * other action.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final OrderListActivity activity;

    DismissDialogListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
