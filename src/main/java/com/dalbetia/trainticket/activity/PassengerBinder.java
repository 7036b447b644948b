/*
 * Binds rows of the selected-passenger list on the order submit screen. Each item is a JSONObject
 * with link_name, ids_card and passenger_type. setupView stores the row's views in a
 * PassengerViewHolder tag. bindView reads the tag, fills the texts and a numbered 乘客 label, and
 * attaches a delete listener holding the row position and the adapter.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerBinder implements ItemViewCallback {
    final SubmitOrderActivity activity;

    PassengerBinder(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setupView(View viewItem, int position, GenericListAdapter adapter) {
        TextView linkNameView = (TextView) viewItem.findViewById(R.id.rlink_name);
        TextView idCardView = (TextView) viewItem.findViewById(R.id.rids_card);
        TextView typeView = (TextView) viewItem.findViewById(R.id.seleedpassenger_type);
        ImageButton deleteButton = (ImageButton) viewItem.findViewById(R.id.delete_image);
        TextView orderIndexView = (TextView) viewItem.findViewById(R.id.select_passager_name_order);
        PassengerViewHolder viewHolder = new PassengerViewHolder(this.activity);
        viewHolder.linkNameView = linkNameView;
        viewHolder.idCardView = idCardView;
        viewHolder.orderIndexView = orderIndexView;
        viewHolder.typeView = typeView;
        viewHolder.deleteButton = deleteButton;
        viewItem.setTag(viewHolder);
    }

    @Override
    public void bindView(View viewItem, int position, GenericListAdapter adapter) {
        PassengerViewHolder viewHolder = (PassengerViewHolder) viewItem.getTag();
        JSONObject item = (JSONObject) adapter.getItem(position);
        // The listener captures this bind's position, so it is replaced every time the row is
        // reused for another item.
        viewHolder.deleteButton.setOnClickListener(new PassengerDeleteListener(this, position, adapter));
        try {
            viewHolder.linkNameView.setText(item.getString("link_name"));
            // Labels count from 1, so position 0 shows 乘客1: .
            viewHolder.orderIndexView.setText("乘客" + (position + 1) + ": ");
            viewHolder.idCardView.setText(item.getString("ids_card"));
            // Type 0 shows 成人票 (adult) and type 1 shows 儿童票 (child); any other value leaves the
            // type text as it was.
            if ("0".equals(item.getString("passenger_type"))) {
                viewHolder.typeView.setText("成人票");
            }
            if ("1".equals(item.getString("passenger_type"))) {
                viewHolder.typeView.setText("儿童票");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
