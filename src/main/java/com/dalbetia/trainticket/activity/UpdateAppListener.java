/*
 * Dialog button handler on the personal center screen that starts UpdateAppService through an
 * explicit Intent. startService returns at once, so the click does not wait for the service.
 */
package com.dalbetia.trainticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalbetia.trainticket.UpdateAppService;

class UpdateAppListener implements DialogInterface.OnClickListener {
    final PersonalcenterActity activity;

    UpdateAppListener(PersonalcenterActity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent updateService = new Intent(this.activity, UpdateAppService.class);
        this.activity.startService(updateService);
    }
}
