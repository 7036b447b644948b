/*
 * Lists a train's stops from a JSONArray of objects, each read for "stationno", "name", "arrtime",
 * "starttime" and "interval". Rows whose station name equals the departure or arrival station are
 * tinted blue; all other rows are set back to black. Stop number "1" shows "---" as its arrival
 * time, and an interval gets the suffix "分" unless it is already "---".
 */
package com.dalbetia.trainticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.entity.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车次途径站的适配器
 */
public class RouteStationAdapter extends BaseAdapter {

	Context context;
	private JSONArray stations;
	String departureStation;
	String arrivalStation;

	public RouteStationAdapter(Context context, JSONArray stations,
			String departureStation, String arrivalStation) {
		this.context = context;
		this.stations = stations;
		this.departureStation = departureStation;
		this.arrivalStation = arrivalStation;
	}

	@Override
	public int getCount() {
		return stations.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the station object; to get row data, index into
		// stations.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Set up once per newly inflated row: black text, a white background, and the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.queryticketselecttablewaystation_adapter, null);
			viewHolder.querytablewayrel = (RelativeLayout) convertView
					.findViewById(R.id.querytablewayrel);
			viewHolder.stationno = (TextView) convertView
					.findViewById(R.id.stationno);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.arrtime = (TextView) convertView
					.findViewById(R.id.arrtime);
			viewHolder.starttime = (TextView) convertView
					.findViewById(R.id.starttime);
			viewHolder.interval = (TextView) convertView
					.findViewById(R.id.interval);
			viewHolder.stationno.setTextColor(context.getResources().getColor(
					R.color.black));
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.black));

			viewHolder.arrtime.setTextColor(context.getResources().getColor(
					R.color.black));
			viewHolder.starttime.setTextColor(context.getResources().getColor(
					R.color.black));
			viewHolder.interval.setTextColor(context.getResources().getColor(
					R.color.black));
			convertView.setBackgroundResource(R.color.white);
			convertView.setTag(viewHolder);
		}

		// Read from the tag for both new and recycled rows.
		viewHolder = (ViewHolder) convertView.getTag();
		try {
			JSONObject jb = stations.getJSONObject(position);

			// A missing key throws JSONException, which is caught below, so the row keeps any text
			// it had not yet been given for this position.
			String stationno = jb.getString("stationno");
			String arrtime = jb.getString("arrtime");
			String interval = jb.getString("interval");
			// The two leading spaces pad the stop number inside its cell.
			viewHolder.stationno.setText("  " + stationno);
			String stationName = jb.getString("name");
			viewHolder.name.setText(stationName);
			viewHolder.starttime.setText(jb.getString("starttime"));
			// departureStation must be non-null because its equals is called; a null
			// arrivalStation simply never matches.
			if (departureStation.equals(stationName)
					|| stationName.equals(arrivalStation)) {

				// Alpha 200 of 255 with RGB (57, 146, 226), applied to all five fields of the
				// departure and arrival rows.
				viewHolder.name.setTextColor(Color.argb(200, 57, 146, 226));
				viewHolder.stationno.setTextColor(Color.argb(200, 57, 146, 226));
				viewHolder.arrtime.setTextColor(Color.argb(200, 57, 146, 226));
				viewHolder.starttime.setTextColor(Color.argb(200, 57, 146, 226));
				viewHolder.interval.setTextColor(Color.argb(200, 57, 146, 226));
			} else {
				// Set back to black because a recycled row may have been tinted for an earlier
				// endpoint station.
				viewHolder.name.setTextColor(context.getResources().getColor(
						R.color.black));
				viewHolder.stationno.setTextColor(context.getResources()
						.getColor(R.color.black));
				viewHolder.arrtime.setTextColor(context.getResources()
						.getColor(R.color.black));
				viewHolder.starttime.setTextColor(context.getResources()
						.getColor(R.color.black));
				viewHolder.interval.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
			// Compared as a string, so only exactly "1" counts as the first stop, which has no
			// arrival time.
			if (stationno.equals("1")) {
				viewHolder.arrtime.setText("  ---");
			} else {
				viewHolder.arrtime.setText(arrtime);
			}
			// For example, "5" is shown as "5分", and "---" is shown unchanged.
			if (interval.equals("---")) {
				viewHolder.interval.setText(interval);// 分钟
			} else {
				viewHolder.interval.setText(interval + "分");// 分钟
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
