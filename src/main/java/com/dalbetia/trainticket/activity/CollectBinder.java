/*
 * Binds rows of the saved-train list. setupView looks up the row's child views once and tags the
 * row with a CollectViewHolder, and bindView later reads that tag to fill the row from the
 * TrainCollection at the given position. So setupView must run on a row before bindView does.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.TrainCollection;

class CollectBinder implements ItemViewCallback {
	final RecordCollectActivity activity;

	CollectBinder(RecordCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setupView(View row, int position, GenericListAdapter adapter) {
		CollectViewHolder viewHold = new CollectViewHolder(activity);
		viewHold.trainCodeView = (TextView) row.findViewById(R.id.items_coll_traincode);
		viewHold.costTimeView = (TextView) row.findViewById(R.id.items_coll_costtime);
		viewHold.trainStationView = (TextView) row.findViewById(R.id.items_coll_trainstation);
		viewHold.timeView = (TextView) row.findViewById(R.id.items_coll_time);
		viewHold.deleteButton = (ImageView) row.findViewById(R.id.items_coll_delete);
		row.setTag(viewHold);
	}

	@Override
	public void bindView(View row, int position, GenericListAdapter adapter) {
		CollectViewHolder viewHold = (CollectViewHolder) row.getTag();
		TrainCollection train = (TrainCollection) adapter.getItem(position);
		// A new delete listener is attached on every bind because a recycled row may now show a
		// different train.
		viewHold.deleteButton.setOnClickListener(new CollectDeleteListener(this, train));
		viewHold.trainCodeView.setText(train.getTrainCode());
		// Cost time is read as minutes and split into hours and minutes, e.g. 135 shows as
		// 2小时15分钟.
		int minutes = activity.parseIntOrZero(train.getCostTime());
		viewHold.costTimeView.setText(minutes / 60 + "小时" + minutes % 60 + "分钟");
		viewHold.trainStationView.setText(train.getFromStation() + " - " + train.getArriveStation());
		viewHold.timeView.setText(train.getFromTime() + " - " + train.getEndTime());
	}
}
