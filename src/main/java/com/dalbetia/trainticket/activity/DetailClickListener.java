/*
 * Detail button handler for one order row: it opens OrderDetailActivity with the order's status
 * and id in a Bundle under the keys order_status and order_id.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbetia.trainticket.entity.AppOrderInfo;

class DetailClickListener implements View.OnClickListener {
    final OrderListBinder binder;
    private final AppOrderInfo orderInfo;

    DetailClickListener(OrderListBinder binder, AppOrderInfo info) {
        this.binder = binder;
        this.orderInfo = info;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(binder.activity, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // Any exception while reading the order or starting the screen is printed and the click is
        // dropped, so the current screen stays as it is.
        try {
            bundle.putString("order_status", orderInfo.getOrder_status());
            bundle.putString("order_id", orderInfo.getOrder_id());
            intent.putExtras(bundle);
            binder.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
