/*
 * Compares the server's advertised version with the installed one. onResponse reads version_no
 * from a "000" reply, and isNewer compares it part by part with TrainUtils.readVersion. A newer
 * server version sets the application-wide flag; this class only ever sets it, never clears it.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;

import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles findSystemSetting's reply: when the server's version_no is newer than the installed
 * version (stored by TApplication through saveVersion), it sets TApplication.updateAvailable, from
 * which MainTabActivity and PersonalcenterActity offer the update.
 */
public class SysVersionCallback implements ResponseCallback {
	private final Activity activity;

	public SysVersionCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResponse(JSONObject json) {
		try {
			if ("000".equals(json.getString("return_code"))) {
				String latest = json.getString("version_no");
				if (isNewer(latest, TrainUtils.readVersion(activity))) {
					((TApplication) activity.getApplication()).updateAvailable = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onError(Exception e) {
		// A failed check offers no update.
		e.printStackTrace();
	}

	/**
	 * Compares dot-separated versions part by part as numbers, so "1.10" is newer than "1.9" and
	 * "1.0" equals "1". A part that is not a number counts as 0.
	 */
	static boolean isNewer(String latest, String installed) {
		String[] latestParts = latest.trim().split("\\.");
		// A null installed version compares as all zeros, so any server version with a non-zero
		// part counts as newer.
		String[] installedParts = installed == null ? new String[0] : installed.trim().split("\\.");
		// Missing parts count as 0. For example, "2" against "1.5" gives 2 against 1 at i=0, so it
		// is newer; "1.0" against "1" reaches i=1 as 0 against 0 and ends equal.
		int count = Math.max(latestParts.length, installedParts.length);
		for (int i = 0; i < count; i++) {
			int a = i < latestParts.length ? partValue(latestParts[i]) : 0;
			int b = i < installedParts.length ? partValue(installedParts[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int partValue(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			// This covers letters, an empty part such as one from "", and values beyond int range,
			// all taken as 0.
			return 0;
		}
	}
}
