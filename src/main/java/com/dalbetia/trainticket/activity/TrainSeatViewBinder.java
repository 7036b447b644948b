/*
 * Creates and fills the seat-type rows on the train detail screen. setupView stores the row's
 * views in a TrainSeatHolder tag, and bindView shows one TrainSeatType. bindView also wires both
 * the reserve button and its surrounding layout to booking handlers and picks the button image
 * from the seat count.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.TrainSeatType;

class TrainSeatViewBinder implements ItemViewCallback {
	final TrainDetailActivity activity;

	TrainSeatViewBinder(TrainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setupView(View row, int position, GenericListAdapter adapter) {
		TrainSeatHolder holder = new TrainSeatHolder(activity);
		holder.reserveButton = (ImageButton) row.findViewById(R.id.items_seat_reserve);
		holder.typeView = (TextView) row.findViewById(R.id.items_seat_type);
		holder.numView = (TextView) row.findViewById(R.id.items_seat_num);
		holder.priceView = (TextView) row.findViewById(R.id.items_seat_price);
		holder.reserveLayout = (RelativeLayout) row.findViewById(R.id.items_seat_reserve_rel);
		row.setTag(holder);
	}

	@Override
	public void bindView(View row, int position, GenericListAdapter adapter) {
		TrainSeatHolder holder = (TrainSeatHolder) row.getTag();
		TrainSeatType entity = (TrainSeatType) adapter.getItem(position);

		// Both handlers are rebuilt per bind so a recycled row books the seat type it now shows.
		holder.reserveButton.setOnClickListener(new SeatBookClickListener(this, entity));
		holder.reserveLayout.setOnClickListener(new SeatLayoutClickListener(this, entity));

		// A count of "-" is shown as "0 张", and any other count is followed by 张; for example "12"
		// shows "12张".
		String num = entity.getSeatNum().equals("-") ? "0 张" : entity.getSeatNum() + "张";
		// A price of "-" also shows "0 张", and other prices get a ￥ prefix; for example "85.5"
		// shows "￥85.5".
		String price = entity.getSeatPrice().equals("-") ? "0 张" : "￥" + entity.getSeatPrice();
		holder.typeView.setText(entity.getSeatType());
		holder.numView.setText(num);
		holder.priceView.setText(price);
		// The booking image appears only when the count parses above zero, which is the same test
		// the click handlers make before submitting.
		if (activity.parseIntOrZero(entity.getSeatNum()) > 0) {
			holder.reserveButton.setBackgroundResource(R.drawable.booking);
		} else {
			holder.reserveButton.setBackgroundResource(R.drawable.booked);
		}
	}
}
