/*
 * Opens the detail screen for a tapped order row, passing order_status and order_id in a Bundle.
 * It starts that screen for a result with requestCodeOrder, so the return arrives at the order
 * list tagged with that code.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalbetia.trainticket.entity.AppOrderInfo;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AppOrderInfo orderInfo = (AppOrderInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.activity, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // Any exception here is printed and swallowed, so a bad row leaves the list screen as it
        // was.
        try {
            bundle.putString("order_status", orderInfo.getOrder_status());
            bundle.putString("order_id", orderInfo.getOrder_id());
            intent.putExtras(bundle);
            this.activity.startActivityForResult(intent, OrderListActivity.requestCodeOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
