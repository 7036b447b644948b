/*
 * Dialog button handler for the personal center screen whose click body is empty; any closing of
 * the dialog is left to the dialog itself.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PersonalcenterActity activity;

    NoOpDialogListener(PersonalcenterActity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
