/*
 * Fills order list rows from AppOrderInfo items. setupView looks up the detail button and every
 * text view once and tags the row with a ViewHolder. bindView reads the tag and writes the status
 * colour, button background, times, train, stations, status text, price and up to five passenger
 * names. Any exception while binding is printed and leaves the row partly filled.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.AppOrderInfo;
import com.dalbetia.trainticket.entity.ViewHolder;

class OrderListBinder implements ItemViewCallback {
	final OrderListActivity activity;

	OrderListBinder(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setupView(View rowView, int position, GenericListAdapter adapter) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.detailBtn = (ImageButton) rowView.findViewById(R.id.detailsview);
		viewHolder.travel_timeviewed = (TextView) rowView.findViewById(R.id.travel_timeview);
		viewHolder.from_timeviewed = (TextView) rowView.findViewById(R.id.from_timeview);
		viewHolder.train_codeviewed = (TextView) rowView.findViewById(R.id.train_codeview);
		viewHolder.from_stationviewed = (TextView) rowView.findViewById(R.id.from_stationview);
		viewHolder.arrive_stationviewed = (TextView) rowView.findViewById(R.id.arrive_stationview);
		viewHolder.passengerview1ed = (TextView) rowView.findViewById(R.id.passengerview1);
		viewHolder.passengerview2ed = (TextView) rowView.findViewById(R.id.passengerview2);
		viewHolder.passengerview3ed = (TextView) rowView.findViewById(R.id.passengerview3);
		viewHolder.passengerview4ed = (TextView) rowView.findViewById(R.id.passengerview4);
		viewHolder.passengerview5ed = (TextView) rowView.findViewById(R.id.passengerview5);
		viewHolder.order_statusviewed = (TextView) rowView.findViewById(R.id.order_statusview);
		viewHolder.ticket_priceviewed = (TextView) rowView.findViewById(R.id.ticket_priceview);
		rowView.setTag(viewHolder);
	}

	@Override
	public void bindView(View rowView, int position, GenericListAdapter adapter) {
		AppOrderInfo appOrderInfo = (AppOrderInfo) adapter.getItem(position);
		ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		// A fresh listener on each bind ties the detail button to the order shown now, not to the
		// one a recycled row showed before.
		viewHolder.detailBtn.setOnClickListener(new DetailClickListener(this, appOrderInfo));

		try {
			// A null status throws at the first equals below, which skips the rest of the row
			// through the catch.
			String order_status=appOrderInfo.getOrder_status();
			// status codes grouped by highlight color
			if(order_status.equals("44") || order_status.equals("68") || order_status.equals("79"))
			{
				viewHolder.order_statusviewed.setTextColor(activity.getResources().getColor(R.color.holo_green_dark));
			}
			else if(order_status.equals("45") || order_status.equals("66") || order_status.equals("67"))
			{
				viewHolder.order_statusviewed.setTextColor(activity.getResources().getColor(R.color.holo_red_dark));
			}
			else {
				viewHolder.order_statusviewed.setTextColor(activity.getResources().getColor(R.color.head));
			}

			// Only status 00 gets the zhifu background; every other status uses detail_btn.
			if(order_status.equals("00"))
			{
				viewHolder.detailBtn.setBackgroundResource(R.drawable.zhifu);
			}else {
				viewHolder.detailBtn.setBackgroundResource(R.drawable.detail_btn);
			}

			viewHolder.travel_timeviewed.setText(appOrderInfo.getTravel_time());
			viewHolder.from_timeviewed.setText(appOrderInfo.getFrom_time() + " 开");
			viewHolder.train_codeviewed.setText(appOrderInfo.getTrain_code());
			viewHolder.from_stationviewed.setText(appOrderInfo.getFrom_station());
			viewHolder.arrive_stationviewed.setText(appOrderInfo.getArrive_station());
			// The text from TrainUtils is shown as is, except that 未支付 (unpaid) is replaced with
			// 待支付 (awaiting payment).
			String order_statusText = TrainUtils.orderStatusText(order_status);
			if (order_statusText.equals("未支付")) {
				order_statusText = "待支付";
			}
			viewHolder.order_statusviewed.setText(order_statusText);
			// The price is the raw pay_money value prefixed with the full-width yen sign.
			viewHolder.ticket_priceviewed.setText("￥" + appOrderInfo.getPay_money());

			// Passenger names arrive as one comma-separated string, e.g. "A,B,C" splits into three
			// names for the first three views.
			String items = appOrderInfo.getPassenger_name();
			if (items!=null) {
				String[] names = items.split(",");
				// All five views are cleared and the last two hidden first. That way a recycled
				// row that showed five names shows only two when the new order has two.
				viewHolder.passengerview1ed.setText("");
				viewHolder.passengerview2ed.setText("");
				viewHolder.passengerview3ed.setText("");
				viewHolder.passengerview4ed.setVisibility(View.GONE);
				viewHolder.passengerview5ed.setVisibility(View.GONE);
				viewHolder.passengerview4ed.setText("");
				viewHolder.passengerview5ed.setText("");
				// Each case fills exactly names.length views. With more than five names no case
				// matches and every view stays blank. An empty string splits into one empty name.
				switch (names.length) {
					case 5:
						viewHolder.passengerview4ed.setVisibility(View.VISIBLE);
						viewHolder.passengerview5ed.setVisibility(View.VISIBLE);
						viewHolder.passengerview1ed.setText(names[0]);
						viewHolder.passengerview2ed.setText(names[1]);
						viewHolder.passengerview3ed.setText(names[2]);
						viewHolder.passengerview4ed.setText(names[3]);
						viewHolder.passengerview5ed.setText(names[4]);
						break;
					case 4:
						viewHolder.passengerview4ed.setVisibility(View.VISIBLE);
						viewHolder.passengerview1ed.setText(names[0]);
						viewHolder.passengerview2ed.setText(names[1]);
						viewHolder.passengerview3ed.setText(names[2]);
						viewHolder.passengerview4ed.setText(names[3]);
						break;
					case 3:
						viewHolder.passengerview1ed.setText(names[0]);
						viewHolder.passengerview2ed.setText(names[1]);
						viewHolder.passengerview3ed.setText(names[2]);
						break;
					case 2:
						viewHolder.passengerview1ed.setText(names[0]);
						viewHolder.passengerview2ed.setText(names[1]);
						break;
					case 1:
						viewHolder.passengerview1ed.setText(names[0]);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
