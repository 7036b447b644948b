/*
 * Opens NewPassengerActivty in MODIFY mode to edit one passenger row. The passenger is passed as a
 * JSON string under "JSON".
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class ModifyPassengerClickListener implements View.OnClickListener {
	final PassengerViewBinder binder;
	private final JSONObject passenger;

	ModifyPassengerClickListener(PassengerViewBinder passengerViewBinder, JSONObject entity) {
		this.binder = passengerViewBinder;
		this.passenger = entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(ChoosePassengerActivity.FROM_TYPE_KEY, "MODIFY");
		intent.putExtra("JSON", passenger.toString());
		intent.setClass(binder.activity, NewPassengerActivty.class);
		// The request starts from ChoosePassengerActivity, so the result returns there under
		// MODIFY_PASSENGER_REQUEST_CODE.
		binder.activity.startActivityForResult(intent, ChoosePassengerActivity.MODIFY_PASSENGER_REQUEST_CODE);
	}
}
