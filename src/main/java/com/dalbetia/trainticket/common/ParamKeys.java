package com.dalbetia.trainticket.common;

/**
 * Request field names. Both families name the same four common fields.
 */
public class ParamKeys {
	public static final String APP_ID = "terminal";
	public static final String TIMESTAMP = "timestamp";
	public static final String METHOD = "type";
	public static final String PLATFORM = "version";
	public static final String terminalKey = APP_ID;
	public static final String timestampKey = TIMESTAMP;
	public static final String typeKey = METHOD;
	public static final String versionKey = PLATFORM;

	public static final String USER_ID = "user_id";
	public static final String USER_PASSWORD = "user_password";
	public static final String LOGIN_TYPE = "login_type";
	public static final String USER_PHONE = "user_phone";
	public static final String CLIENT_INFO = "client_info";
	public static final String ORDER_NO = "order_info";
	public static final String QUERY_TYPE = "query_type";
	public static final String QUERY_VALUE = "query_value";
	public static final String MESSAGE_TYPE = "message_type";
	public static final String userPhoneParamKey = USER_PHONE;
	public static final String userIdParamKey = USER_ID;

	public static final String linkIdKey = "link_id";
	public static final String linkNameKey = "link_name";
	public static final String idsTypeKey = "ids_type";
	public static final String idsCardKey = "ids_card";
	public static final String passengerTypeKey = "passenger_type";

	public static final String addressIdKey = "address_id";
	public static final String addressNameKey = "address_name";
	public static final String addresseeKey = "addressee";
	public static final String addresseePhoneKey = "addressee_phone";
	public static final String zipCodeKey = "zip_code";

	public static final String jsonParamKey = "json";
}
