/*
 * Plain field holder with no logic; the code that builds a passenger row assigns these TextViews,
 * and activity refers back to the OrderDetailActivity.
 */
package com.dalbetia.trainticket.activity;

import android.widget.TextView;

/**
 * Per-row view cache for the passenger list of an order, stored as the row tag by
 * PassageItemBinder.
 */
class PassageViewHolder {
    final OrderDetailActivity activity;
    TextView nameValueView;
    TextView idCardValueView;
    TextView typeView;
    TextView priceValueView;
    TextView insuranceValueView;
    TextView seatIdValueView;
    TextView typeGoneView;
    TextView seatIdView;
    TextView priceNameView;
    TextView priceValueView2;

    PassageViewHolder(OrderDetailActivity activity) {
        this.activity = activity;
    }
}
