/*
 * Plain holder for one train row's views in TrainListAdapter. The fields are package-private, so
 * the adapter assigns and reads them directly, and adapter refers back to the owning adapter.
 */
package com.dalbetia.trainticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so findViewById runs only once per inflated row.
 */
public class TrainViewHolder {		
						TextView trainCodeView;			//车次
						TextView fromStationView;	//出发站 
						TextView arriveStationView;	//到达站
						ImageView beginIconView;		//始点站图标
						ImageView endIconView;		//终点站图标
						TextView fromTimeView;		//出发时间
						TextView arriveTimeView;	//到达时间
						TextView durationView;		//用时    
						TextView priceView;			//票价
						TextView ticketStatusView;	//是否有票
						TextView seatTypeView;		//坐位类型
						final TrainListAdapter adapter;
						public TrainViewHolder(TrainListAdapter adapter) {
							this.adapter = adapter; 
						}}
