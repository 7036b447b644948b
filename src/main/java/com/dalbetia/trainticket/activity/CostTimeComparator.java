package com.dalbetia.trainticket.activity;

import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.Comparator;

/**
 * Sorts trains by cost time, shortest first.
 */
class CostTimeComparator implements Comparator {
	final TrainListActivity activity ;

	CostTimeComparator(TrainListActivity activity) {
		this.activity = activity;
	}

	public int compareCostTime(TrainInfo o1, TrainInfo o2) {
		// cost_time must parse as a number, so "5.5" sorts before "12"; text that is not a number
		// throws during the sort.
		double intA = Double.parseDouble(o1.getCost_time());
		double intB = Double.parseDouble(o2.getCost_time());
		return intA < intB ? -1 : intA == intB ? 0 : 1;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		TrainInfo obj1 = (TrainInfo) lhs;
		TrainInfo obj2 = (TrainInfo) rhs;
		return compareCostTime(obj1, obj2);
	}
}
