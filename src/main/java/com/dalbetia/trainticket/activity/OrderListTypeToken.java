/*
 * Subclassing TypeToken captures the full generic type List<AppOrderInfo>, which Gson needs to
 * build a typed list.
 */
package com.dalbetia.trainticket.activity;

import com.google.gson.reflect.TypeToken;
import com.dalbetia.trainticket.entity.AppOrderInfo;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<AppOrderInfo>> {
    final OrderListCallback listCallback;

    OrderListTypeToken(OrderListCallback callback) {
        super();
        this.listCallback = callback;
    }
}
