/*
 * Caches the child views of one saved-train row so CollectBinder can refill the row without
 * repeated findViewById lookups.
 */
package com.dalbetia.trainticket.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CollectViewHolder {
    TextView trainCodeView;
    TextView costTimeView;
    TextView trainStationView;
    TextView timeView;
    ImageView deleteButton;
    final RecordCollectActivity activity;

    CollectViewHolder(RecordCollectActivity activity) {
        this.activity = activity;
    }
}
