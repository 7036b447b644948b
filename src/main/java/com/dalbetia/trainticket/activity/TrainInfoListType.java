/*
 * Gson TypeToken subclass that captures List<TrainInfo> as a generic type, so JSON can be parsed
 * into a typed train list.
 */
package com.dalbetia.trainticket.activity;

import com.google.gson.reflect.TypeToken;
import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.List;

class TrainInfoListType extends TypeToken<List<TrainInfo>> {
	final TrainListActivity activity ;

	TrainInfoListType(TrainListActivity activity) {
		super();
		this.activity = activity;
	}
}
