/*
 * Binds rows of the query history list. Each item is a JSONObject holding the from_historyH and
 * end_historyH station names. setupView finds the two text views and tags the row with a
 * ViewHolder. bindView, which must come after it, reads the tag and copies the two strings into
 * it.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryBinder implements ItemViewCallback {
    final RecordQueryActivity activity;

    HistoryBinder(RecordQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setupView(View v, int position, GenericListAdapter adapter) {
        TextView history_from = (TextView) v.findViewById(R.id.history_from);
        TextView history_end = (TextView) v.findViewById(R.id.history_end);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.history_fromstation = history_from;
        viewHolder.history_endstation = history_end;
        v.setTag(viewHolder);
    }

    @Override
    public void bindView(View v, int position, GenericListAdapter adapter) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        JSONObject item = (JSONObject) adapter.getItem(position);
        try {
            viewHolder.history_fromstation.setText(item.getString("from_historyH"));
            viewHolder.history_endstation.setText(item.getString("end_historyH"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
