/*
 * Describes one passenger line in an order: insurance and its code, document type and number,
 * name, ticket type and price, and the seat and carriage numbers. `AppOrderInfo` keeps a list of
 * these. All values are strings held only by their accessors.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/**
 * 乘车人信息
 */
public class QueryPassage implements Serializable{
	/**
	 * Needed because `AppOrderInfo` serializes its list of these objects, so a change here also
	 * affects reading serialized orders.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 保险
	 */
	private String	bx;
	/**
	 * Has no doc comment. It is set and read independently of `bx`, and nothing keeps the two in
	 * step.
	 */
	private String	bx_code;
	/**
	 * 证件类型
	 */
	private String	ids_type;
	/**
	 * 座号 
	 */
	private String seat_no;
	/**
	 * 火车票价格
	 */
	private String ticket_price;
	/**
	 * 票种类型
	 */
	private String	ticket_type;
	/**
	 * 车厢号 
	 */
	private String	train_box;
	/**
	 * 证件号
	 */
	private String	user_ids;
	/**
	 * 姓名 
	 */
	private String	user_name;
	
	/**
	 * Plain accessors with no checks. Nulls and unparsed strings pass through unchanged.
	 */
	public String getBx() {
		return bx;
	}
	public String getBx_code() {
		return bx_code;
	}
	public String getIds_type() {
		return ids_type;
	}
	public String getSeat_no() {
		return seat_no;
	}
	public String getTicket_price() {
		return ticket_price;
	}
	public String getTicket_type() {
		return ticket_type;
	}
	public String getTrain_box() {
		return train_box;
	}
	public String getUser_ids() {
		return user_ids;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setBx(String bx) {
		this.bx = bx;
	}
	public void setBx_code(String bx_code) {
		this.bx_code = bx_code;
	}
	public void setIds_type(String ids_type) {
		this.ids_type = ids_type;
	}
	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}
	public void setTicket_price(String ticket_price) {
		this.ticket_price = ticket_price;
	}
	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}
	public void setTrain_box(String train_box) {
		this.train_box = train_box;
	}
	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
