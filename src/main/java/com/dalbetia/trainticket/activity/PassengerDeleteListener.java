/*
 * Removes a passenger from the order submit screen and recomputes the order. It drops the
 * passenger from the activity's list and rebuilds passengerArray from it. It then resets the
 * insurance fee and labels from the insured flag and recalculates the total before redrawing the
 * list.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;

import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.common.AppConfig;

import org.json.JSONArray;

class PassengerDeleteListener implements View.OnClickListener {
    final PassengerBinder binder;
    private final GenericListAdapter adapter;
    private final int position;

    PassengerDeleteListener(PassengerBinder binder, int position, GenericListAdapter adapter) {
        this.binder = binder;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        binder.activity.passengers.remove(position);
        binder.activity.passengerArray = new JSONArray(binder.activity.passengers);
        // With insurance, the fee is 20.0 per passenger and the label shows the new passenger
        // count; without it, the fee is 0.0 and the label reads 普通购票.
        if (binder.activity.insured) {
            binder.activity.insuranceFee = 20.0;
            binder.activity.insuranceNumText.setText(AppConfig.insuranceCountLabel + binder.activity.passengers.size());
            binder.activity.quicketView.setVisibility(View.INVISIBLE);
            binder.activity.logoImage.setVisibility(View.VISIBLE);
        } else {
            binder.activity.insuranceNumText.setText("普通购票");
            binder.activity.insuranceFee = 0.0;
            binder.activity.quicketView.setVisibility(View.VISIBLE);
            binder.activity.logoImage.setVisibility(View.INVISIBLE);
        }
        // The total is (unit price + fee) times the remaining count, e.g. a unit price of 100.0
        // with a fee of 20.0 and 2 passengers gives 240.0.
        binder.activity.totalAmount = (binder.activity.unitPrice + binder.activity.insuranceFee) * binder.activity.passengers.size();
        binder.activity.totalPriceText.setText("￥" + Double.toString(binder.activity.totalAmount));

        adapter.notifyDataSetChanged();
        binder.activity.adjustPassengerListHeight();
    }
}
