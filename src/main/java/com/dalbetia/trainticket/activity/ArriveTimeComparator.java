/*
 * Orders TrainInfo rows by arrival time, using DateUtil's minute count between the two arrival
 * strings as the sort key.
 */
package com.dalbetia.trainticket.activity;

import com.dalbetia.trainticket.entity.TrainInfo;
import com.dalbetia.trainticket.common.DateUtil;

import java.util.Comparator;

class ArriveTimeComparator implements Comparator<TrainInfo> {
	final TrainListActivity activity ;

	ArriveTimeComparator(TrainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(TrainInfo o1, TrainInfo o2) {
		long minutes = DateUtil.minutesBetween(o1.getArrive_time(), o2.getArrive_time());
		// Only the sign of the minute count is kept, so a count of 90 returns 1.
		return minutes < 0 ? -1 : minutes == 0 ? 0 : 1;
	}
}
