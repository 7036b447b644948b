/*
 * Orders TrainInfo rows by travel time, parsing each cost_time string as a double.
 */
package com.dalbetia.trainticket.activity;

import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.Comparator;

class CostTimeComparator implements Comparator<TrainInfo> {
	final TrainListActivity activity ;

	CostTimeComparator(TrainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(TrainInfo o1, TrainInfo o2) {
		// A non-numeric cost_time makes parseDouble throw NumberFormatException out of the sort.
		double costA = Double.parseDouble(o1.getCost_time());
		double costB = Double.parseDouble(o2.getCost_time());
		// For example, 3.5 against 12.0 returns -1.
		return costA < costB ? -1 : costA == costB ? 0 : 1;
	}
}
