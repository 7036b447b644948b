/*
 * Dialog button handler for the personal center screen that closes the clicked dialog and does
 * nothing else.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PersonalcenterActity activity;

    CancelDialogListener(PersonalcenterActity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
