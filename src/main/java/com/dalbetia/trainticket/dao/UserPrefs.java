/*
 * Writes and clears the saved login in the shared preferences file named by
 * AppConfig.sharedPrefsName. saveUserInfo stores all four values at once with commit, and
 * clearUserInfo removes only the session id.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalbetia.trainticket.common.AppConfig;

/**
 * Keeps the login in shared preferences under AppConfig's keys; TApplication reads it at start.
 */
public class UserPrefs {

	public static void saveUserInfo(Activity act, String userId, String userPassword,
			String userPhone, String userSid) {
		SharedPreferences.Editor editor = act.getSharedPreferences(AppConfig.sharedPrefsName,
				Context.MODE_PRIVATE).edit();
		editor.putString(AppConfig.userIdKey, userId);
		editor.putString(AppConfig.userPasswordKey, userPassword);
		editor.putString(AppConfig.userPhoneKey, userPhone);
		editor.putString(AppConfig.userSidKey, userSid);
		// The four puts land in one synchronous commit, so the file never holds a new phone next
		// to an old session id.
		editor.commit();
	}

	/**
	 * Drops the session id, so the next start is logged out; phone and password stay for the
	 * login form.
	 */
	public static void clearUserInfo(Activity act) {
		SharedPreferences.Editor editor = act.getSharedPreferences(AppConfig.sharedPrefsName,
				Context.MODE_PRIVATE).edit();
		editor.remove(AppConfig.userSidKey);
		editor.commit();
	}
}
