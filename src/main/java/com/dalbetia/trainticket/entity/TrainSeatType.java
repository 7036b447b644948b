/*
 * Holds one seat option of a train as three strings (class, count, price), set and read through
 * accessors.
 */
package com.dalbetia.trainticket.entity;

public class TrainSeatType {

	public String getSeatNum() {
		return SeatNum;
	}
	public String getSeatPrice() {
		return SeatPrice;
	}
	public String getSeatType() {
		return SeatType;
	}
	/**
	 * The fields start with a capital letter, so these setters assign without `this.`. If a
	 * parameter were renamed to match its field exactly, the assignment would target the parameter
	 * and the field would stay null.
	 */
	public void setSeatNum(String seatNum) {
		SeatNum = seatNum;
	}
	public void setSeatPrice(String seatPrice) {
		SeatPrice = seatPrice;
	}
	public void setSeatType(String seatType) {
		SeatType = seatType;
	}
	/**
	 * 座位类别
	 */
	private String SeatType ;
	/**
	 * 座位数量
	 */
	private String SeatNum;
	/**
	 * 票价
	 */
	private String SeatPrice;
}
