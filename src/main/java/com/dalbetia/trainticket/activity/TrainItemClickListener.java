/*
 * Opens TrainDetailActivity for a tapped train in the list. It copies the train's code, times,
 * stations and travel time, plus the list's chosen date, into the intent extras.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalbetia.trainticket.entity.TrainInfo;

class TrainItemClickListener implements AdapterView.OnItemClickListener {
	final TrainListActivity activity;

	TrainItemClickListener(TrainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, TrainDetailActivity.class);
		Bundle bundle = new Bundle();
		try {
			// Any failure here, such as an item that is not a TrainInfo, is only printed, and the
			// tap opens nothing.
			TrainInfo entity = (TrainInfo) parent.getItemAtPosition(position);
			// The date view text ends in a weekday after "星期", so only the trimmed part before it
			// becomes train_date.
			bundle.putString("train_date", activity.dateView.getText().toString().split("星期")[0].trim());// 提交给车次详情的车次日期
			bundle.putString("train_code", entity.getTrain_code());
			bundle.putString("from_time", entity.getFrom_time());
			bundle.putString("arrive_time", entity.getArrive_time());
			bundle.putString("from_station", entity.getFrom_station());
			bundle.putString("cost_time", entity.getCost_time());
			bundle.putString("arrive_station", entity.getArrive_station());
			intent.putExtras(bundle);
			activity. startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
