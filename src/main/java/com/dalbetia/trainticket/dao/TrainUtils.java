/*
 * Gathers app-wide helpers: two-way mapping between seat codes and seat names, and order status
 * labels. It also keeps login state both in UserPrefs and in the application's UserInfo, stores
 * version strings in the trainMobile preferences, and reads the city list from CityDao. Each
 * request method puts values at the same index as their keys in a fixed key array and hands both
 * to HttpService with a callback; this is how login leads through LoginCallback into a message
 * request handled by SysMessageCallback.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.entity.CityChinaEntity;
import com.dalbetia.trainticket.entity.UserInfo;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainUtils {

	/**
	 * Maps codes "0" to "10" to seat names. Any other code gives an empty string, and a null code
	 * throws because equals is called on it.
	 */
	public static String codeToSeatName(String seatCode){
		String name="";
		if(seatCode.equals("0")){
			name="商务座";
		}else if(seatCode.equals("1")){
			name="特等座";
		}else if(seatCode.equals("2")){
			name = "一等座";
		}else if(seatCode.equals("3")){
			name = "二等座";
		}else if(seatCode.equals("4")){
			name = "高级软卧";
		}else if(seatCode.equals("5")){
			name = "软卧";
		}else if(seatCode.equals("6")){
			name = "硬卧";
		}else if(seatCode.equals("7")){
			name = "软座";
		}else if(seatCode.equals("8")){
			name = "硬座";
		}else if(seatCode.equals("9")){
			name = "无座";
		}else if(seatCode.equals("10")){
			name = "其他";
		}


		return name;
	}
	
	/**
	 * Clears the stored prefs and nulls only the in-memory session id, which is what makes
	 * isLoggedIn return false; the rest of UserInfo stays.
	 */
	public static void logout(final Activity act){
		UserPrefs.clearUserInfo(act);
		TApplication app = (TApplication) act.getApplication();
		UserInfo info=app.getUserInfo();
		info.setUserSid(null);
		app.setUserInfo(info);
		Toast.makeText(act, "已注销登录", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Inverse of codeToSeatName, so seatNameToCode(codeToSeatName("3")) returns "3"; unknown names
	 * give an empty string.
	 */
	public static String seatNameToCode(String seatName){
		String code="";
		if(seatName.equals("商务座")){
			code="0";
		}else if(seatName.equals("特等座")){
			code="1";
		}else if(seatName.equals("一等座")){
			code="2";
		}else if(seatName.equals("二等座")){
			code="3";
		}else if(seatName.equals("高级软卧")){
			code="4";
		}else if(seatName.equals("软卧")){
			code="5";
		}else if(seatName.equals("硬卧")){
			code="6";
		}else if(seatName.equals("软座")){
			code="7";
		}else if(seatName.equals("硬座")){
			code="8";
		}else if(seatName.equals("无座")){
			code="9";
		}else if(seatName.equals("其他")){
			code="10";
		}
		
		
		return code;
	}
	
	
	/**
	 * Writes the login to persistent prefs and replaces the application's UserInfo with a new
	 * object, so any other fields the old one held are dropped.
	 */
	public static void saveLogin(Activity act,String userId,String userPassword,String userPhone,String userSid){
		UserPrefs.saveUserInfo(act,userId, userPassword, userPhone, userSid);
		TApplication app = (TApplication) act.getApplication();
		UserInfo info = new UserInfo();
		info.setUserId(userId);
		info.setUserPassword(userPassword);
		info.setUserPhone(userPhone);
		info.setUserSid(userSid);
		app.setUserInfo(info);
	}
	
	public static String readCityVersion(Context cx){
		SharedPreferences sp = cx.getSharedPreferences("trainMobile",
				Context.MODE_PRIVATE);
		// Returns null until saveCityVersion has stored a value.
		return sp.getString(TApplication.cityVersionKey, null);
	}
	
	public static void saveCityVersion(Context cx,String cityVersion){
		SharedPreferences.Editor editor = cx.getSharedPreferences("trainMobile",
				Context.MODE_PRIVATE).edit();
		editor.putString(TApplication.cityVersionKey, cityVersion);
		// commit writes synchronously, so a read right after sees the new value.
		editor.commit();
	}
	
	public static void saveVersion(Context cx,String version){
		SharedPreferences.Editor editor = cx.getSharedPreferences("trainMobile",
				Context.MODE_PRIVATE).edit();
		editor.putString(TApplication.versionKey, version);
		editor.commit();
	}
	
	public static String readVersion(Context cx){
		SharedPreferences sp = cx.getSharedPreferences("trainMobile",
				Context.MODE_PRIVATE);
		return sp.getString(TApplication.versionKey, null);
	}
	
	/**
	 * A user counts as logged in only when the in-memory UserInfo exists and has a session id; the
	 * prefs are not checked.
	 */
	public static boolean isLoggedIn(Activity act){
		UserInfo userInfo = ((TApplication) act.getApplication()).getUserInfo();
		if(userInfo!=null && userInfo.getUserSid()!=null){
			return true;
		}
		return false;
	}
	
	public static List<CityChinaEntity>  loadCityList(Context cx) {
		List<CityChinaEntity> cityArr=null;
		CityDao dao = CityDao.getInstance(cx);
		Cursor cursor = dao.queryAll();
		// An empty table yields null rather than an empty list, so callers must test for null.
		if(cursor.getCount()==0){
			cityArr=null;
		}else{
			cityArr = new ArrayList<CityChinaEntity>();
			CityChinaEntity city;
			while (cursor.moveToNext()) {
				city=new CityChinaEntity();
				String cnname = cursor.getString(cursor.getColumnIndex("cnname"));
				String pingying = cursor.getString(cursor.getColumnIndex("pingying"));
				String jp = cursor.getString(cursor.getColumnIndex("jp"));
				city.setName(cnname);
				// The jp column goes to pinyin and the pingying column goes to quanpin.
				city.setPinyin(jp);
				city.setQuanpin(pingying);
				cityArr.add(city);
			}
		}
		// The cursor is closed on both paths.
		cursor.close();
		return cityArr;
	}
	
	
	public static boolean isNetworkConnected(Context context) {  
		  ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().  
		            getSystemService(Context.CONNECTIVITY_SERVICE);  
		    // Returns true as soon as any network reports CONNECTED; a null array, or one with no
		    // connected network, gives false.
		    NetworkInfo[] ni = cm.getAllNetworkInfo();  
		    if (ni != null) {  
		        for (int i = 0; i < ni.length; i++) {  
		            if (ni[i].getState() == NetworkInfo.State.CONNECTED) {   
		                return true;  
		            }  
		        }  
		    }  
		    return false;  
		} 
	
	/**
	 * Unlisted or null statuses give an empty string. Several codes share a label; for example
	 * "11", "22" and "33" all map to the same text.
	 */
	public static String orderStatusText(String status) {
		String value = "";
		if ("00".equals(status)) {
			value = "未支付";
		} else if ("11".equals(status)) {
			value = "正在购票";
		} else if ("22".equals(status)) {
			value = "正在购票";
		} else if ("33".equals(status)) {
			value = "正在购票";
		} else if ("44".equals(status)) {
			value = "出票成功";
		} else if ("45".equals(status)) {
			value = "出票失败";
		} else if ("66".equals(status)) {
			value = "出票失败";
		} else if ("67".equals(status)) {
			value = "出票失败";
		} else if ("68".equals(status)) {
			value = "退款成功";
		} else if ("77".equals(status)) {
			value = "正在退票";
		} else if ("78".equals(status)) {
			value = "退票失败";
		} else if ("79".equals(status)) {
			value = "退票成功";
		} else if ("88".equals(status)) {
			value = "订单完成";
		}else if ("99".equals(status)) {
			value = "已取消";
		}else if ("00A".equals(status)) {
			value = "已过期";
		}
		return value;
	}
	
	/**
	 * params must hold nine values in the same order as keys; LoginCallback handles the reply and
	 * triggers the message sync.
	 */
	public static  void requestLogin(final Activity act,String[] params){
		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,ParamKeys.USER_ID,ParamKeys.LOGIN_TYPE,ParamKeys.USER_PASSWORD,ParamKeys.USER_PHONE,ParamKeys.CLIENT_INFO };

		LoginCallback invokeCallback = new LoginCallback(act);

		HttpService.getInstance().sendPost(act, keys, params,
				invokeCallback);
	}

	public static  void requestCreateOrder(final Activity act,String[] params,int payType){

		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,ParamKeys.ORDER_INFO};
		// The handler is created here, on the calling thread's Looper, and passed to
		// PayOrderCallback together with payType.
		PayResultHandler payHandler = new PayResultHandler(act);
		PayOrderCallback invokeCallback = new PayOrderCallback(act,payType,payHandler);

		HttpService.getInstance().sendPost(act, keys, params,
				invokeCallback);
	}
	
	/**
	 * params must follow the same six-key order, ending with the query type and the query value.
	 */
	public static void requestOrderInfo(Activity act,String[] params,ResponseCallback callback){
		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,ParamKeys.QUERY_TYPE,ParamKeys.QUERY_VALUE};
		HttpService.getInstance().sendPost(act, keys, params,
				callback);
	}
	
	public static void requestSystemSetting(Activity act,SysVersionCallback invokeCallback){
		// The timestamp is the current local time as 14 digits, from year through second.
		String date = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey };
		String[] params = new String[] { AppConfig.appType, date, "findSystemSetting", AppConfig.appVersion };
		HttpService.getInstance().sendPostWithoutDialog(act, keys, params,
				invokeCallback);
	}

	public static  void requestMessages(Activity act,SysMessageCallback invokeCallback){
		String date = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,ParamKeys.USER_PHONE,ParamKeys.MESSAGE_TYPE};

		TApplication app = (TApplication) act.getApplication();
		UserInfo userInfo = app.getUserInfo();
		String userPhone="";
		if(userInfo!=null){
			userPhone=userInfo.getUserPhone();
		}
		// With no logged-in user or an empty phone, the request is skipped and the callback is
		// never called.
		if(userPhone==null || userPhone.equals(""))return;
		String[] values = new String[] { AppConfig.appType, date, "receiveMessages", AppConfig.appVersion,userPhone,"22" };
		HttpService.getInstance().sendPostWithoutDialog(act, keys, values,
				invokeCallback);
	}
	
	
	public static  void requestChinaCitys(Context cx,ResponseCallback invokeCallback){
		String date = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String[] keys = new String[] { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey };
		String[] params = new String[] { AppConfig.appType, date, "findChinaCitys", AppConfig.appVersion };
		// Uses the same four header keys as requestSystemSetting; only the type value
		// findChinaCitys and the sendPost call differ.
		HttpService.getInstance().sendPost(cx, keys, params,
				invokeCallback);
	}


	
}
