/*
 * Carries one train order as a flat set of strings plus a list of BookDetail entries, filled
 * through the setters. Gson reads the private fields directly, not the setters, so renaming a
 * field changes what the server receives. Every value is a String, so amounts and times go out as
 * JSON strings, for example "553.5" rather than the number 553.5. By default Gson omits fields
 * that are still null, so a setter that is never called leaves its key out of the request.
 */
package com.dalbetia.trainticket.entity;

import java.util.List;

/**
 * The order SubmitOrderActivity fills and sends, as JSON through Gson, with createOrder; the field
 * names are the JSON names.
 */
public class BookInfo {
	private String arrive_station;
	private String arrive_time;
	/**
	 * Serialized as a JSON array of BookDetail objects, each laid out by BookDetail's own field
	 * names. A null list drops the key entirely.
	 */
	private List<BookDetail> book_detail_list;
	private String bx_invoice;
	private String bx_invoice_address;
	private String bx_invoice_phone;
	private String bx_invoice_receiver;
	private String bx_invoice_zip_code;
	private String from_station;
	private String from_time;
	private String order_pro1;
	private String order_pro2;
	private String gps_info;
	private String link_name;
	private String link_phone;
	private String product_type;
	private String seat_type;
	private String sms_notify;
	private String sum_amount;
	private String ticket_price;
	private String train_code;
	private String travel_time;
	private String wz_ext;
	private String user_phone;
	private String user_id;
	private String order_level;

	/**
	 * The only getter in the class. Every other field is written through its setter and read back
	 * only by Gson's reflection.
	 */
	public String getBx_invoice() {
		return bx_invoice;
	}

	public void setArrive_station(String arrive_station) {
		this.arrive_station = arrive_station;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	public void setBook_detail_list(List<BookDetail> book_detail_list) {
		this.book_detail_list = book_detail_list;
	}

	public void setBx_invoice(String bx_invoice) {
		this.bx_invoice = bx_invoice;
	}

	public void setBx_invoice_address(String bx_invoice_address) {
		this.bx_invoice_address = bx_invoice_address;
	}

	public void setBx_invoice_phone(String bx_invoice_phone) {
		this.bx_invoice_phone = bx_invoice_phone;
	}

	public void setBx_invoice_receiver(String bx_invoice_receiver) {
		this.bx_invoice_receiver = bx_invoice_receiver;
	}

	public void setBx_invoice_zip_code(String bx_invoice_zip_code) {
		this.bx_invoice_zip_code = bx_invoice_zip_code;
	}

	public void setFrom_station(String from_station) {
		this.from_station = from_station;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public void setOrder_pro1(String order_pro1) {
		this.order_pro1 = order_pro1;
	}

	public void setOrder_pro2(String order_pro2) {
		this.order_pro2 = order_pro2;
	}

	public void setGps_info(String gps_info) {
		this.gps_info = gps_info;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setSeat_type(String seat_type) {
		this.seat_type = seat_type;
	}

	public void setSms_notify(String sms_notify) {
		this.sms_notify = sms_notify;
	}

	public void setSum_amount(String sum_amount) {
		this.sum_amount = sum_amount;
	}

	public void setTicket_price(String ticket_price) {
		this.ticket_price = ticket_price;
	}

	public void setTrain_code(String train_code) {
		this.train_code = train_code;
	}

	public void setTravel_time(String travel_time) {
		this.travel_time = travel_time;
	}

	public void setWz_ext(String wz_ext) {
		this.wz_ext = wz_ext;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setOrder_level(String order_level) {
		this.order_level = order_level;
	}
}
