/*
 * Handles the reserve button on a seat row. It records the seat type and price on
 * TrainDetailActivity and submits the order when the seat count is above zero. Otherwise it shows
 * a no-tickets toast.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.Toast;

import com.dalbetia.trainticket.entity.TrainSeatType;

class SeatBookClickListener implements View.OnClickListener {
	final TrainSeatViewBinder binder;
	private final TrainSeatType seat;

	SeatBookClickListener(TrainSeatViewBinder binder, TrainSeatType entity) {
		this.binder = binder;
		this.seat = entity;
	}

	@Override
	public void onClick(View v) {
		// Type and price are stored before the count check, so they change even when no order
		// follows.
		binder. activity.seatType = seat.getSeatType();
		binder.activity.price = seat.getSeatPrice();
		if (binder.activity.parseIntOrZero(seat.getSeatNum()) > 0) {
			binder.activity.submitOrder();
		} else {
			Toast.makeText(binder.activity, binder.activity.seatType + " 无票！", Toast.LENGTH_SHORT).show();
		}
	}
}
