/*
 * Handles the route-stations reply on the train detail screen. When return_code is "000" and
 * train_stationinfo is non-empty, it sets a RouteStationAdapter on passStationView, given the
 * collection's from and arrive stations. Otherwise it shows the server message or a not-found
 * toast.
 */
package com.dalbetia.trainticket.activity;

import android.widget.Toast;

import com.dalbetia.trainticket.adapter.RouteStationAdapter;
import com.dalbetia.trainticket.entity.TrainCollection;
import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StationInfoCallback implements ResponseCallback {
	final TrainDetailActivity activity;
	private final TrainCollection collection;

	StationInfoCallback(TrainDetailActivity activity, TrainCollection entity) {
		this.activity = activity;
		this.collection = entity;
	}

	@Override
	public void onError(Exception e) {
		// Network failures only print the trace and toast; no adapter is set.
		e.printStackTrace();
		Toast.makeText(activity, "请求服务异常!", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onResponse(JSONObject resp) {
		// success drops to false only for an empty station list; a non-"000" code or a
		// JSONException still returns true.
		boolean success = true;
		try {
			if ("000".equals(resp.getString("return_code"))) {
				// getJSONArray throws instead of returning null for a missing key, so a missing
				// array ends in the catch block.
				JSONArray stations = resp.getJSONArray("train_stationinfo");
				if (stations == null || stations.length() == 0) {
					success = false;
					Toast.makeText(activity, "未查询到途径站点!", Toast.LENGTH_LONG).show();
				} else {
					RouteStationAdapter adapter = new RouteStationAdapter(activity, stations, collection.getFromStation(),
							collection.getArriveStation());
					activity.passStationView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(activity, resp.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
