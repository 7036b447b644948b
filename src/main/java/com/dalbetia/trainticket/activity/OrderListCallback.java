/*
 * Turns the order-list reply into the activity's allOrders: on return_code "000" the order_list
 * array is parsed with Gson into AppOrderInfo objects, filtered by the activity's statusCodes and
 * shown through refreshOrderList. Other codes show a failure line and the server message. Both the
 * reply path and the error path stop the list view's refresh.
 */
package com.dalbetia.trainticket.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbetia.trainticket.entity.AppOrderInfo;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.net.ConnectException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback implements ResponseCallback {
    final OrderListActivity activity;

    OrderListCallback(OrderListActivity activty) {
        super();
        this.activity = activty;
    }

    @Override
    public boolean onResponse(JSONObject result) {

        try {
            if ("000".equals(result.getString("return_code"))) {

                JSONArray jsonArray = result.getJSONArray("order_list");
                Log.i("订单信息", jsonArray.toString());
                Gson gson = new Gson();
                List<AppOrderInfo> gsonList = gson
                        .fromJson(
                                jsonArray.toString(),
                                new OrderListTypeToken(this).getType());
                // The list is cleared only after parsing succeeds, so a Gson failure keeps the old
                // orders; an exception inside the filter loop leaves the list partly filled and
                // skips refreshOrderList.
                activity.allOrders.clear();
                // 在此过滤数据
                for (int i = 0; i < gsonList.size(); i++) {
                    AppOrderInfo bean = gsonList.get(i);

                    // An order is added once per matching code: with statusCodes {"1","2"}, status
                    // "2" is kept and status "3" is dropped.
                    for (String code : activity.statusCodes) {
                        if (bean.getOrder_status().equals(code)) {
                            activity.allOrders.add(bean);
                        }
                    }


                }

                activity.refreshOrderList();

            } else {
                activity.orderCountIndicator.setVisibility(View.VISIBLE);
                activity.orderCountIndicator.setText("查询订单失败,请稍候重试!");

                Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG)
                        .show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the refresh indicator is stopped whether parsing succeeds or throws.
            activity.ticketListView.stopRefresh();
        }
        return true;
    }

    @Override
    public void onError(Exception error) {
        activity.ticketListView.stopRefresh();
        activity.orderCountIndicator.setVisibility(View.VISIBLE);

        error.printStackTrace();
        String errorMessage = "请求服务异常!";
        // A ConnectException returns here with the indicator shown but no toast; a timeout gets
        // its own busy message.
        if (error instanceof ConnectTimeoutException)
            errorMessage = "系统繁忙,请稍候重试!";
        else if (error instanceof ConnectException) {
            return;
        }
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
