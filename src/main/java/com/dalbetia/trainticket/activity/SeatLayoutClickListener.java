/*
 * Handles taps on the area around a seat row's reserve button. It records the seat type and price,
 * then either submits the order or shows a toast naming the sold-out seat type.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.Toast;

import com.dalbetia.trainticket.entity.TrainSeatType;

class SeatLayoutClickListener implements View.OnClickListener {
	final TrainSeatViewBinder binder;
	private final TrainSeatType seat;

	SeatLayoutClickListener(TrainSeatViewBinder binder, TrainSeatType entity) {
		this.binder = binder;
		this.seat = entity;
	}

	@Override
	public void onClick(View v) {
		binder.activity.seatType = seat.getSeatType();
		binder.activity.price = seat.getSeatPrice();
		// A count of zero or below gives the toast with seatType in its text, and submitOrder is
		// not called.
		if (binder.activity.parseIntOrZero(seat.getSeatNum()) > 0) {
			binder.activity.submitOrder();
		} else {
			Toast.makeText(binder.activity, binder.activity.seatType + " 无票！", Toast.LENGTH_SHORT).show();
		}
	}
}
