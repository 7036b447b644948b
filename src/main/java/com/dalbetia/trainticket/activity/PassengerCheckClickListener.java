/*
 * Toggles whether a passenger row is picked. It keeps three things in step: the row's "check"
 * flag, the activity's checkedPassengers list and its passedPassengers list. Checking is refused
 * once five passengers are checked. The list is refreshed afterward so every checkbox shows its
 * flag again.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.Toast;

import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerCheckClickListener implements View.OnClickListener {
	final PassengerViewBinder binder;
	private final JSONObject passenger;
	private final GenericListAdapter adapter;

	PassengerCheckClickListener(PassengerViewBinder passengerViewBinder, JSONObject entity,
			GenericListAdapter genericListAdapter) {
		this.binder = passengerViewBinder;
		this.passenger = entity;
		this.adapter = genericListAdapter;
	}

	@Override
	public void onClick(View v) {
		try {
			// getBoolean throws JSONException when "check" is missing, which skips every change
			// and the refresh below.
			if (passenger.getBoolean("check")) {
				passenger.put("check", false);
				// checkedPassengers holds the rows themselves and matches by identity. passedPassengers
				// may hold the order form's own copies, so it matches on the key the reload ticks
				// rows by: link_id for the server's rows, id for local ones.
				if (binder.activity.checkedPassengers.contains(passenger)) {
					binder.activity.checkedPassengers.remove(passenger);
				}
				String key = TrainUtils.isLoggedIn(binder.activity) ? "link_id" : "id";
				// Removing through the iterator avoids ConcurrentModificationException and drops
				// every entry with a matching key, not just the first.
				for (Iterator<JSONObject> it = binder.activity.passedPassengers.iterator(); it.hasNext();) {
					if (it.next().getString(key).equals(passenger.getString(key))) {
						it.remove();
					}
				}
			} else {
				// The cap counts checkedPassengers, so with 5 already picked a sixth tap resets
				// "check" to false and shows a toast instead.
				if (binder.activity.checkedPassengers.size() >= 5) {
					passenger.put("check", false);
					Toast.makeText(binder.activity.getApplicationContext(), "最多选择5位乘客", Toast.LENGTH_SHORT).show();
				} else {
					passenger.put("check", true);
					if (!binder.activity.checkedPassengers.contains(passenger)) {
						binder.activity.checkedPassengers.add(passenger);
					}
					// JSONObject compares by identity here, so a separate copy with the same key
					// in passedPassengers does not stop this row from being added too.
					if (!binder.activity.passedPassengers.contains(passenger)) {
						binder.activity.passedPassengers.add(passenger);
					}
				}
			}
			// Rebinding sets each checkbox from its "check" flag, which also undoes the CheckBox's
			// own toggle when a pick is refused.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
