/*
 * Caches one passenger row's name, id card, type, index label and delete button so PassengerBinder
 * can refill the row without new view lookups.
 */
package com.dalbetia.trainticket.activity;

import android.widget.ImageButton;
import android.widget.TextView;

class PassengerViewHolder {
    final SubmitOrderActivity activity;
    TextView linkNameView;
    TextView idCardView;
    TextView typeView;
    ImageButton deleteButton;
    TextView orderIndexView;

    PassengerViewHolder(SubmitOrderActivity activity) {
        this.activity = activity;
    }
}
