/*
 * Gathers references to the widgets of one list row in public fields, so a list row's child views
 * can be reached without looking each one up again. It has no methods and no constructor. Each
 * field is null until code that inflates a row assigns it, and a given layout fills only the
 * fields it actually has.
 */
package com.dalbetia.trainticket.entity;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项视图缓存
 */
public class ViewHolder {
	/**
	 * Fields for several row kinds sit side by side: history stations, train results, orders,
	 * addresses and contacts. Reading one the current row never assigned gives null.
	 */
	public TextView history_fromstation;  //出发地历史站
	public TextView history_endstation;   //目的地历史站
	public TextView from_timeviewed;
	public TextView arrive_stationviewed;
	public TextView ticket_priceviewed;
	public TextView train_codeviewed;
	public TextView name;
	public TextView starttime; 
	public TextView arrtime;
	public TextView interval; 
	public TextView price; 
	public TextView seat_type; 
	/**
	 * Five fixed passenger slots. A row with more passengers than this has nowhere to put them.
	 */
	public TextView passengerview1ed;
	public TextView  passengerview2ed;
	public TextView  passengerview3ed;
	public TextView  passengerview4ed;
	public TextView  passengerview5ed;
	public TextView from_station;
	public TextView arrive_station;
	public TextView arrive_time;

	public TextView from_stationviewed;
	public TextView from_time; 

	public TextView train_code;

	public TextView  travel_timeviewed;
	public TextView num;
	public TextView stationno;
	public TextView order_statusviewed;
	public TextView saddress_name;
	public TextView realname;
	public TextView  szip_code;
	public TextView  suser_phone;
	public TextView  saddressee;
	public TextView slink_name;
	public TextView sids_card;
	public TextView spassenger_type; 
	public TextView cost_time;
	/**
	 * The selection checkbox and its container row are stored separately, so a caller can toggle
	 * the box or handle clicks on the whole area.
	 */
	public CheckBox selectbutton;
	public RelativeLayout select;
	public RelativeLayout  querytablewayrel;
	public TextView idcardnumber;
	
	/**
	 * Row action buttons. Like every field here, they are null unless the row layout provides them
	 * and the caller assigns them.
	 */
	public ImageButton  modifyBtn;
	public ImageButton  detailBtn;
}
