/*
 * Persists the query screen's last start and end stations and its high-speed-only switch in the
 * private "stationPrefs" file. saveStations and saveOnlyCheckRail write with commit, and the
 * getters read back from the same file.
 */
package com.dalbetia.trainticket.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last queried stations and the high-speed-only switch for the query screen.
 */
public class StationPrefs {
	private static final String PREFS_NAME = "stationPrefs";
	private static final String FROM_STATION_KEY = "fromstation";
	/**
	 * saveStations writes the end station under this exact string, so a reader must pass the same
	 * string to getStationName.
	 */
	private static final String END_STATION_KEY = "endstatin";
	private static final String ONLY_CHECK_RAIL_KEY = "onlyCheckRail";

	private static SharedPreferences prefs(Context cx) {
		return cx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * "" when nothing is stored under the key.
	 */
	public static String getStationName(Context cx, String key) {
		return prefs(cx).getString(key, "");
	}

	public static void saveStations(Context cx, String fromStation, String endStation) {
		SharedPreferences.Editor editor = prefs(cx).edit();
		editor.putString(FROM_STATION_KEY, fromStation);
		editor.putString(END_STATION_KEY, endStation);
		// commit writes to disk before it returns, so both stations are stored together by the
		// time saveStations ends.
		editor.commit();
	}

	public static boolean getOnlyCheckRail(Context cx, boolean defaultValue) {
		return prefs(cx).getBoolean(ONLY_CHECK_RAIL_KEY, defaultValue);
	}

	public static void saveOnlyCheckRail(Context cx, boolean value) {
		SharedPreferences.Editor editor = prefs(cx).edit();
		editor.putBoolean(ONLY_CHECK_RAIL_KEY, value);
		editor.commit();
	}
}
