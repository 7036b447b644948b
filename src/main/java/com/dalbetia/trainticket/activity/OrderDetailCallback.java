/*
 * Handles the order-detail reply for OrderDetailActivity. On return_code "000" it reads the
 * "order_list" array. An empty list shows a notice in indicateText; otherwise Gson maps the array
 * to AppOrderInfo objects, the first is stored in activity.orderInfo, and fillOrderDetail draws
 * it. Any other code shows a failure notice and the server's message.
 */
package com.dalbetia.trainticket.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbetia.trainticket.entity.AppOrderInfo;
import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback implements ResponseCallback {
	final OrderDetailActivity activity;

	OrderDetailCallback(OrderDetailActivity orderDetailActivity) {
		activity = orderDetailActivity;
	}

	/**
	 * 异常
	 */
	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "请求服务异常!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求服务的返回结果
	 */
	@Override
	public boolean onResponse(JSONObject json) {
		if (json == null) {
			return false;
		} else {
			try {
				if ("000".equals(json.getString("return_code"))) {
					// 数据
					JSONArray jsonOrderList = json.getJSONArray("order_list");

					// An empty array shows the notice and returns false. A missing or non-array
					// "order_list" makes getJSONArray throw, which lands in the JSONException
					// catch instead.
					if (jsonOrderList == null || jsonOrderList.length() == 0) {// 返回空集合
						activity.indicateText.setVisibility(View.VISIBLE);
						activity.indicateText.setText("未查询到订单详情!");
						return false;
					}
					activity.indicateText.setVisibility(View.GONE);

					Log.i("订单信息-详细", jsonOrderList.toString());

					Gson gson = new Gson();
					AppOrderInfo[] orders = gson.fromJson(
							jsonOrderList.toString(), AppOrderInfo[].class);

					// 订单详细
					activity.orderInfo = orders[0];
					// Only the first element is used; Gson gives null for a JSON null entry, and
					// then fillOrderDetail is skipped.
					if (activity.orderInfo != null) {
						activity.fillOrderDetail();
					}
				} else {
					activity.indicateText.setVisibility(View.VISIBLE);
					activity.indicateText.setText("查询订单失败,请稍后重试!");

					Toast.makeText(activity, json.getString("message"),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every non-null reply ends here with true, including those whose parsing threw and was
		// only printed.
		return true;
	}
}
