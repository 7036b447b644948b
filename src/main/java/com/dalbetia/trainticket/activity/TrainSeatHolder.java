/*
 * Per-row cache of a seat row's reserve button and layout plus its type, count and price views,
 * filled by TrainSeatViewBinder.setupView and kept as the row's tag.
 */
package com.dalbetia.trainticket.activity;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TrainSeatHolder {
	ImageButton reserveButton;
	TextView typeView;
	TextView numView;
	TextView priceView;
	RelativeLayout reserveLayout;
	final TrainDetailActivity activity ;

	TrainSeatHolder(TrainDetailActivity activity) {
		this.activity = activity;
	}
}
