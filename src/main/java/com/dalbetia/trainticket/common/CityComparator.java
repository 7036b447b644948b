/*
 * Null-safe ordering: pinyin upper-cased, with quanpin breaking ties, and a null counting as the
 * empty string, so it sorts first. "bj" and "BJ" tie, and quanpin decides.
 */
package com.dalbetia.trainticket.common;

import com.dalbetia.trainticket.entity.CityChinaEntity;

import java.util.Comparator;

/**
 * Orders cities by pinyin, ignoring case, then by full pinyin.
 */
public class CityComparator implements Comparator<CityChinaEntity> {

	@Override
	public int compare(CityChinaEntity lhs, CityChinaEntity rhs) {
		int result = text(lhs.getPinyin()).compareTo(text(rhs.getPinyin()));
		if (result == 0) {
			result = text(lhs.getQuanpin()).compareTo(text(rhs.getQuanpin()));
		}
		return result;
	}

	private static String text(String value) {
		return value == null ? "" : value.toUpperCase();
	}
}
