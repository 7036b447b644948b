/*
 * Process-wide application object that, at startup, registers a connectivity receiver, rebuilds
 * the signed-in user from shared preferences and records the app's version name through
 * TrainUtils. It also caches the city list in a static field, loading it through TrainUtils on
 * first request so later callers reuse the same list.
 */
package com.dalbetia.trainticket;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.CityChinaEntity;
import com.dalbetia.trainticket.entity.UserInfo;

import java.util.List;

public class TApplication extends Application {
    /**
     * Static, so the cached list is shared by every reference to the class and can be replaced
     * through setCityList without an instance.
     */
    private static List<CityChinaEntity> cityList = null;

    public boolean updateAvailable = false;

    public boolean updatePromptShown = false;

    private UserInfo userInfo = null;

    public static String versionKey = "version";
    public static String cityVersionKey = "city_version";

    public NetworkChangeReceiver networkReceiver;
    public static void setCityList(List<CityChinaEntity> _cityList) {
        cityList = _cityList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the cached list if present; otherwise it loads the list via TrainUtils, caches it
     * and returns it. A null load leaves the cache empty and returns null, so the next call tries
     * loading again.
     */
    public List<CityChinaEntity> getCityList() {
        if (cityList != null) {
            return cityList;
        } else {
            cityList = TrainUtils.loadCityList(this);
            if (cityList != null) {
                TApplication.setCityList(cityList);
                return cityList;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Listens for connectivity change broadcasts so NetworkChangeReceiver can warn when the
        // connection drops.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        SharedPreferences sharedPreferences = getSharedPreferences(AppConfig.sharedPrefsName, Activity.MODE_PRIVATE);
        // Each missing preference yields null, so a fresh install produces a UserInfo whose fields
        // are all null rather than no UserInfo at all.
        String userUnionCode = sharedPreferences.getString(AppConfig.userIdKey, null);
        String userPassword = sharedPreferences.getString(AppConfig.userPasswordKey, null);
        String userPhone = sharedPreferences.getString(AppConfig.userPhoneKey, null);
        String userSid = sharedPreferences.getString(AppConfig.userSidKey, null);

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userUnionCode);
        userInfo.setUserPassword(userPassword);
        userInfo.setUserPhone(userPhone);
        userInfo.setUserSid(userSid);
        this.setUserInfo(userInfo);
        try {
            // If the lookup of the app's own package fails, the error is only logged and no
            // version is saved.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            TrainUtils.saveVersion(this, packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(TrainUtils.readCityVersion(this) != null){
            TrainUtils.saveCityVersion(this, "1.0.0");
        }
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(this.networkReceiver);
        super.onTerminate();
    }
}
