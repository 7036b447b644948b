/*
 * Holds a city name with its pinyin abbreviation and full pinyin, as plain strings set and read
 * through accessors.
 */
package com.dalbetia.trainticket.entity;

import java.io.Serializable;

public class CityChinaEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The display name. It has no doc comment, unlike the two pinyin fields.
	 */
	private String name;
	/**
	 * 拼音简写
	 */
	private String pinyin;
	/**
	 * 拼音
	 */
	private String quanpin;
	
	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getQuanpin() {
		return quanpin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setQuanpin(String quanpin) {
		this.quanpin = quanpin;
	}
	
}
