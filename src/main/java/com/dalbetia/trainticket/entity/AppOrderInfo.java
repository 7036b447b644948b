/*
 * Holds one "my order" record as plain strings: route, times, passenger, train, status, amounts,
 * refund, ticketing and payment identifiers, plus a list of per-passenger `QueryPassage` entries.
 * There is no logic here. Each field is written and read only through its matching setter and
 * getter, and a field stays null until its setter is called. Money and time values are strings, so
 * any arithmetic or date comparison needs the caller to parse them first.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单信息
 */
public class AppOrderInfo implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances stay readable after compatible edits. Changing it makes
	 * older serialized forms fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 出发站 
	 */
	private String	from_station;
	/**
	 * 到达站 
	 */
	private String	arrive_station;
	/**
	 * 发车时间 
	 */
	private String	from_time;
	/**
	 * 到达时间 
	 */
	private String	arrive_time;
	/**
	 * 创建时间 
	 */
	private String	create_time;
	/**
	 * 乘车人 
	 */
	private String	passenger_name;
	/**
	 * 车次 
	 */
	private String	train_code;
	/**
	 * 订单状态 
	 */
	private String	order_status;
	/**
	 * 订单id 
	 */
	private String	order_id;
	/**
	 * 总金额 
	 */
	private String	ticket_pay_price;
	/**
	 * 座位类型 
	 */
	private String	seat_type;
	/**
	 * 退款状态 
	 */
	private String	refund_status;
	/**
	 * 退款金额 
	 */
	private String	refund_money;
	/**
	 * Has no doc comment. It is a separate string from `ticket_pay_price` and `refund_money`, and
	 * nothing here keeps the three consistent with each other.
	 */
	private String	pay_money;
	/**
	 * 出票时间 
	 */
	private String	out_ticket_time;
	/**
	 * 出行时间
	 */
	private String travel_time;
	/**
	 * 支付时间
	 */
	private String pay_time;
	/**
	 * 出票号
	 */
	private String out_ticket_billno;
	/**
	 * 支付流水号
	 */
	private String pay_order_id;
	
	/**
	 * Java serialization of an order also writes this list. That succeeds only if the List
	 * implementation the caller sets is itself serializable; the `QueryPassage` elements already
	 * implement Serializable.
	 */
	private List<QueryPassage>	book_detail_list;

	/**
	 * Accessor names keep the underscore spelling of the fields, so JavaBeans property lookup sees
	 * names like "arrive_station". Renaming a field means renaming its getter and setter together
	 * to keep that match.
	 */
	public String getArrive_station() {
		return arrive_station;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	/**
	 * Returns the stored list reference directly, so changes a caller makes to the returned list
	 * show up in this order. It returns null if no list was set.
	 */
	public List<QueryPassage> getBook_detail_list() {
		return book_detail_list;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFrom_station() {
		return from_station;
	}

	public String getFrom_time() {
		return from_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOut_ticket_billno() {
		return out_ticket_billno;
	}

	public String getOut_ticket_time() {
		return out_ticket_time;
	}

	public String getPassenger_name() {
		return passenger_name;
	}

	public String getPay_money() {
		return pay_money;
	}

	public String getPay_order_id() {
		return pay_order_id;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getRefund_money() {
		return refund_money;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public String getSeat_type() {
		return seat_type;
	}

	public String getTicket_pay_price() {
		return ticket_pay_price;
	}

	public String getTrain_code() {
		return train_code;
	}

	public String getTravel_time() {
		return travel_time;
	}

	public void setArrive_station(String arrive_station) {
		this.arrive_station = arrive_station;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	/**
	 * Stores the given reference as is, with no copy and no null check.
	 */
	public void setBook_detail_list(List<QueryPassage> book_detail_list) {
		this.book_detail_list = book_detail_list;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setFrom_station(String from_station) {
		this.from_station = from_station;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setOut_ticket_billno(String out_ticket_billno) {
		this.out_ticket_billno = out_ticket_billno;
	}

	public void setOut_ticket_time(String out_ticket_time) {
		this.out_ticket_time = out_ticket_time;
	}

	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public void setPay_order_id(String pay_order_id) {
		this.pay_order_id = pay_order_id;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public void setSeat_type(String seat_type) {
		this.seat_type = seat_type;
	}

	public void setTicket_pay_price(String ticket_pay_price) {
		this.ticket_pay_price = ticket_pay_price;
	}

	public void setTrain_code(String train_code) {
		this.train_code = train_code;
	}

	public void setTravel_time(String travel_time) {
		this.travel_time = travel_time;
	}
	
}
