package com.dalbetia.trainticket.activity;

import com.dalbetia.trainticket.entity.TrainInfo;
import com.dalbetia.trainticket.common.DateUtil;

import java.util.Comparator;

/**
 * Orders trains by departure time through DateUtil.minutesBetween.
 */
class FromTimeComparator implements Comparator {
	final TrainListActivity activity ;

	FromTimeComparator(TrainListActivity activity) {
		this.activity = activity;
	}

	public int compareFromTime(TrainInfo o1, TrainInfo o2) {
		// Only the sign of the minute difference is used, so the result is always -1, 0 or 1.
		long intA = DateUtil.minutesBetween(o1.getFrom_time(), o2.getFrom_time()).longValue();
		long intB = 0l;
		return intA < intB ? -1 : intA == intB ? 0 : 1;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		TrainInfo obj1 = (TrainInfo) lhs;
		TrainInfo obj2 = (TrainInfo) rhs;
		return compareFromTime(obj1, obj2);
	}
}
