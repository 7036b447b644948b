/*
 * Holds one postal address entry (id, addressee, address text, phone, zip code) as plain strings
 * with getters and setters.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or renaming any member changes it and makes older serialized
 * instances unreadable.
 */
public class LinkAddressList implements Serializable{
	private String	address_id;
	private String	addressee;
	private String	address_name;
	private String	user_phone;
	private String	zip_code;
	public String getAddress_id() {
		return address_id;
	}
	public String getAddress_name() {
		return address_name;
	}
	public String getAddressee() {
		return addressee;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public String getZip_code() {
		return zip_code;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}
	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
}
