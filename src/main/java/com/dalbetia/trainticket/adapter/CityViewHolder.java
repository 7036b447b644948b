/*
 * Holds a city row's group-label and name TextViews, kept in the row view's tag.
 */
package com.dalbetia.trainticket.adapter;

import android.widget.TextView;

final class CityViewHolder {
	TextView catalogView;
	TextView titleView;
}
