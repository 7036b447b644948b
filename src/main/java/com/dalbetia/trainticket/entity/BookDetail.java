/*
 * Describes one traveller on a booking: insurance, document type and number, name, ticket type and
 * price, all as strings. It has the same fields as `QueryPassage` except the seat number, carriage
 * number and `bx_code`.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/** 
 * 出行人信息
 */
public class BookDetail  implements Serializable{

	/**
	 * Pins the serialized form. Changing it breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 保险
	 */
	private String bx;
	/**
	 * 证件类型
	 */
	private String ids_type;
	/**
	 * 价格
	 */
	private String ticket_price;
	/**
	 * 票种类型
	 */
	private String ticket_type;
	/**
	 * 证件号
	 */
	private String user_ids;
	/**
	 * 姓名
	 */
	private String user_name;
	
	/**
	 * Plain accessors with no validation. A null or empty value passes straight through.
	 */
	public String getBx() {
		return bx;
	}
	public String getIds_type() {
		return ids_type;
	}
	public String getTicket_price() {
		return ticket_price;
	}
	public String getTicket_type() {
		return ticket_type;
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
	public void setIds_type(String ids_type) {
		this.ids_type = ids_type;
	}
	public void setTicket_price(String ticket_price) {
		this.ticket_price = ticket_price;
	}
	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}
	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
}
