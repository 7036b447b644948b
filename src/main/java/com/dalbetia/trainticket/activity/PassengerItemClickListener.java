/*
 * Opens NewPassengerActivty in MODIFY mode for a tapped passenger, passing the passenger as a JSON
 * string and the caller's class name. Before starting the screen for REQUEST_EDIT_PASSENGER, it
 * records on the activity which entry is being edited.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class PassengerItemClickListener implements AdapterView.OnItemClickListener {
    final SubmitOrderActivity activity;

    PassengerItemClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View parentView, int position, long id) {
        JSONObject passenger = (JSONObject) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra(ChoosePassengerActivity.FROM_TYPE_KEY, "MODIFY");
        intent.putExtra("JSON", passenger.toString());
        intent.putExtra("WHICH", SubmitOrderActivity.class.getName());
        intent.setClass(this.activity, NewPassengerActivty.class);
        // indexOf gives -1 if the tapped object is not found in passengers.
        this.activity.editIndex = this.activity.passengers.indexOf(passenger);
        this.activity.editPassenger = passenger;
        this.activity.startActivityForResult(intent, SubmitOrderActivity.REQUEST_EDIT_PASSENGER);
    }
}
