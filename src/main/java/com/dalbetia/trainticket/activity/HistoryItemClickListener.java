/*
 * Returns a tapped history entry to the calling screen. Its two station names go into the result
 * Intent under the same keys, and the screen finishes with RESULT_OK (-1).
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final RecordQueryActivity activity;

    HistoryItemClickListener(RecordQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject historyItem = (JSONObject) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        try {
            intent.putExtra("from_historyH", historyItem.getString("from_historyH"));
            intent.putExtra("end_historyH", historyItem.getString("end_historyH"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
