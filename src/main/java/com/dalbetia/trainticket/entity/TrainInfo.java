/*
 * Holds one train run returned by a schedule query: train code, running time, departure and
 * arrival times, queried and terminal stations, a string per seat or berth class, and a separate
 * set of `_num` count strings. It has no behaviour. Every field is a string exposed through its
 * own getter and setter, and each stays null until set.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/**
 * 车次信息
 */
public class TrainInfo implements Serializable{
	/**
	 * Fixed version for Java serialization; changing it breaks reading of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 车次 
	 */
	private String train_code;
	/**
	 * 运行时间 
	 */
	private String cost_time;
	/**
	 * 出发时间 
	 */
	private String from_time;
	/**
	 * 到达时间 
	 */
	private String arrive_time;
	/**
	 * 出发地 
	 */
	private String from_station;
	/**
	 * 目的地 
	 */
	private String arrive_station;
	/**
	 * 始发站 
	 */
	private String start_station;
	/**
	 * 终点站 
	 */
	private String end_station;
	/**
	 * 高级软卧上铺 
	 */
	private String gws;
	/**
	 * 软卧上铺 
	 */
	private String rws;
	/**
	 * 软卧下铺 
	 */
	private String rwx;
	/**
	 * 高级软卧下铺 
	 */
	private String gwx;
	/**
	 * 一等座 
	 */
	private String yz;
	/**
	 * 特等座 
	 */
	private String tdz;
	/**
	 * 硬卧 
	 */
	private String ywz;
	/**
	 * 软座 
	 */
	private String rz;
	/**
	 * 一等卧 
	 */
	private String rz1;
	/**
	 * 二等卧 
	 */
	private String rz2;
	/**
	 * 硬卧上铺 
	 */
	private String yws;
	/**
	 * 硬卧下铺 
	 */
	private String ywx;
	/**
	 * 商务座 
	 */
	private String swz;
	
	/**
	 * 商务座-数量 
	 */
	private String swz_num;
	/**
	 * 一等座-数量 
	 */
	private String yz_num;
	/**
	 * 特等座-数量 
	 */
	private String tdz_num;
	/**
	 * 高级软卧-数量 
	 */
	private String gw_num;
	/**
	 * 软卧-数量 
	 */
	private String rw_num;
	/**
	 * 硬卧-数量 
	 */
	private String yw_num;
	/**
	 * 软座-数量 
	 */
	private String rz_num;
	/**
	 * 硬座-数量 
	 */
	private String wz_num;
	
	
	/**
	 * These accessors come before the `rz1_num` and `rz2_num` declarations. Java allows methods to
	 * use fields declared later in the class, so the order has no effect.
	 */
	public String getRz1_num() {
		return rz1_num;
	}
	public String getRz2_num() {
		return rz2_num;
	}
	public void setRz1_num(String rz1_num) {
		this.rz1_num = rz1_num;
	}
	public void setRz2_num(String rz2_num) {
		this.rz2_num = rz2_num;
	}
	/**
	 * 一等卧-数量 
	 */
	private String rz1_num;
	/**
	 * 二等卧-数量 
	 */
	private String rz2_num;
	
	/**
	 * The `_num` fields do not map one to one onto the per-class fields. For example, `gw_num`
	 * stands beside both `gws` and `gwx`, and `rw_num` beside `rws` and `rwx`. A caller must pick
	 * the pairing itself.
	 */
	public String getSwz_num() {
		return swz_num;
	}
	public void setSwz_num(String swz_num) {
		this.swz_num = swz_num;
	}
	public String getYz_num() {
		return yz_num;
	}
	public void setYz_num(String yz_num) {
		this.yz_num = yz_num;
	}
	public String getTdz_num() {
		return tdz_num;
	}
	public void setTdz_num(String tdz_num) {
		this.tdz_num = tdz_num;
	}
	/**
	 * Plain pass-through accessors. Count values are strings, so a caller that needs a number must
	 * parse them and handle null or non-numeric text itself.
	 */
	public String getGw_num() {
		return gw_num;
	}
	public void setGw_num(String gw_num) {
		this.gw_num = gw_num;
	}
	public String getRw_num() {
		return rw_num;
	}
	public void setRw_num(String rw_num) {
		this.rw_num = rw_num;
	}
	public String getYw_num() {
		return yw_num;
	}
	public void setYw_num(String yw_num) {
		this.yw_num = yw_num;
	}
	public String getRz_num() {
		return rz_num;
	}
	public void setRz_num(String rz_num) {
		this.rz_num = rz_num;
	}
	public String getWz_num() {
		return wz_num;
	}
	public void setWz_num(String wz_num) {
		this.wz_num = wz_num;
	}
	/**
	 * Declared far from the other seat fields and with no doc comment. It pairs by name with
	 * `wz_num`.
	 */
	private String wz;
	/**
	 * Accessor names keep the underscore spelling of the fields, so bean-style property names read
	 * like "train_code" and "cost_time". A renamed field needs its getter and setter renamed with
	 * it.
	 */
	public String getTrain_code() {
		return train_code;
	}
	public String getCost_time() {
		return cost_time;
	}
	public String getFrom_time() {
		return from_time;
	}
	public String getArrive_time() {
		return arrive_time;
	}
	public String getFrom_station() {
		return from_station;
	}
	public String getArrive_station() {
		return arrive_station;
	}
	public String getStart_station() {
		return start_station;
	}
	public String getEnd_station() {
		return end_station;
	}
	/**
	 * Each seat-class getter returns its stored string unchanged, or null if it was never set.
	 */
	public String getGws() {
		return gws;
	}
	public String getRws() {
		return rws;
	}
	public String getRwx() {
		return rwx;
	}
	public String getGwx() {
		return gwx;
	}
	public String getYz() {
		return yz;
	}
	public String getTdz() {
		return tdz;
	}
	public String getYwz() {
		return ywz;
	}
	public String getRz() {
		return rz;
	}
	public String getRz1() {
		return rz1;
	}
	public String getRz2() {
		return rz2;
	}
	public String getYws() {
		return yws;
	}
	public String getYwx() {
		return ywx;
	}
	public String getSwz() {
		return swz;
	}
	public String getWz() {
		return wz;
	}
	/**
	 * Setters store the argument as given, with no trimming, null check or format check.
	 */
	public void setTrain_code(String train_code) {
		this.train_code = train_code;
	}
	public void setCost_time(String cost_time) {
		this.cost_time = cost_time;
	}
	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public void setFrom_station(String from_station) {
		this.from_station = from_station;
	}
	public void setArrive_station(String arrive_station) {
		this.arrive_station = arrive_station;
	}
	public void setStart_station(String start_station) {
		this.start_station = start_station;
	}
	public void setEnd_station(String end_station) {
		this.end_station = end_station;
	}
	public void setGws(String gws) {
		this.gws = gws;
	}
	public void setRws(String rws) {
		this.rws = rws;
	}
	public void setRwx(String rwx) {
		this.rwx = rwx;
	}
	public void setGwx(String gwx) {
		this.gwx = gwx;
	}
	public void setYz(String yz) {
		this.yz = yz;
	}
	public void setTdz(String tdz) {
		this.tdz = tdz;
	}
	public void setYwz(String ywz) {
		this.ywz = ywz;
	}
	public void setRz(String rz) {
		this.rz = rz;
	}
	public void setRz1(String rz1) {
		this.rz1 = rz1;
	}
	public void setRz2(String rz2) {
		this.rz2 = rz2;
	}
	public void setYws(String yws) {
		this.yws = yws;
	}
	public void setYwx(String ywx) {
		this.ywx = ywx;
	}
	public void setSwz(String swz) {
		this.swz = swz;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	
	
}
