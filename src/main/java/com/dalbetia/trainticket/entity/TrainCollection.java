/*
 * Holds one saved train as strings, including the TrainDao row id as text, so it can be filled
 * from a database row and passed whole as a Serializable intent extra.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/**
 * A saved (collected) train, as stored by TrainDao; it travels in an intent.
 */
public class TrainCollection implements Serializable {
	/**
	 * Java serialization checks this value when the object is read back from the intent, and
	 * keeping it fixed avoids relying on the computed default. Every field is a String, so the
	 * whole object serializes without extra work.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * TrainDao row id
	 */
	private String id;
	/**
	 * 车次
	 */
	private String trainCode;
	/**
	 * 出发站
	 */
	private String fromStation;
	/**
	 * 到达站
	 */
	private String arriveStation;
	/**
	 * 发车时间
	 */
	private String fromTime;
	/**
	 * 到达时间
	 */
	private String endTime;
	/**
	 * 历时（分钟）
	 */
	private String costTime;

	public String getArriveStation() {
		return arriveStation;
	}

	public String getCostTime() {
		return costTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFromStation() {
		return fromStation;
	}

	public String getFromTime() {
		return fromTime;
	}

	public String getId() {
		return id;
	}

	public String getTrainCode() {
		return trainCode;
	}

	public void setArriveStation(String arriveStation) {
		this.arriveStation = arriveStation;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}
}
