/*
 * Opens the detail screen for a tapped saved train, passing the whole TrainCollection as the
 * "TrainCollection" extra.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalbetia.trainticket.entity.TrainCollection;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final RecordCollectActivity activity;

    CollectItemClickListener(RecordCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        TrainCollection train = (TrainCollection) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.activity, TrainDetailActivity.class);
        intent.putExtra("TrainCollection", train);
        this.activity.startActivity(intent);
        // finish() runs after startActivity, so the collection screen leaves the back stack.
        this.activity.finish();
    }
}
