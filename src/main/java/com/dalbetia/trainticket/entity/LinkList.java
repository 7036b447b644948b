package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the exact member list. Any
 * field change breaks reading copies stored before it.
 */
public class LinkList implements Serializable {
	private String	link_id;
	private String	link_name;
	/**
	 * Kept as a free-form String. This class does not restrict it to a fixed set of values.
	 */
	private String	passenger_type;
	private String	user_phone;
	/**
	 * Stored separately from ids_card. Nothing in this class checks that the document number fits
	 * the document type.
	 */
	private String	ids_type;
	private String	ids_card;

	/**
	 * 取得link_id.
	 * 
	 * @return link_id
	 */
	public String getLink_id() {
		return link_id;
	}

	/**
	 * 设定link_id.
	 * 
	 * @param
	 *        link_id
	 */
	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	/**
	 * 取得link_name.
	 * 
	 * @return link_name
	 */
	public String getLink_name() {
		return link_name;
	}

	/**
	 * 设定link_name.
	 * 
	 * @param
	 *        link_name
	 */
	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	/**
	 * 取得passenger_type. 旅客类型.
	 * 
	 * @return passenger_type
	 */
	public String getPassenger_type() {
		return passenger_type;
	}

	/**
	 * 设定passenger_type.
	 * 
	 * @param
	 *        passenger_type
	 */
	public void setPassenger_type(String passenger_type) {
		this.passenger_type = passenger_type;
	}

	/**
	 * 取得user_phone.
	 * 
	 * @return user_phone
	 */
	public String getUser_phone() {
		return user_phone;
	}

	/**
	 * 设定user_phone.
	 * 
	 * @param
	 *        user_phone
	 */
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	/**
	 * 取得ids_type. 证件类型.
	 * 
	 * @return ids_type
	 */
	public String getIds_type() {
		return ids_type;
	}

	/**
	 * 设定ids_type.
	 * 
	 * @param
	 *        ids_type
	 */
	public void setIds_type(String ids_type) {
		this.ids_type = ids_type;
	}

	/**
	 * 取得ids_card.
	 * 
	 * @return ids_card
	 */
	public String getIds_card() {
		return ids_card;
	}

	/**
	 * 设定ids_card.
	 * 
	 * @param
	 *        ids_card
	 */
	public void setIds_card(String ids_card) {
		this.ids_card = ids_card;
	}

}
