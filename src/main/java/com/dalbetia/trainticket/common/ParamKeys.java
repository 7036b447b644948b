/*
 * Constants only: the request field names, grouped into common request fields, user and query
 * fields, passenger fields and address fields. Each request writes its values under these strings,
 * so changing one changes the field sent for every request that uses it.
 */
package com.dalbetia.trainticket.common;

/**
 * Request field names.
 */
public class ParamKeys {
	public static final String terminalKey = "terminal";
	public static final String timestampKey = "timestamp";
	public static final String typeKey = "type";
	public static final String versionKey = "version";

	public static final String USER_ID = "user_id";
	public static final String USER_PASSWORD = "user_password";
	public static final String LOGIN_TYPE = "login_type";
	public static final String USER_PHONE = "user_phone";
	public static final String CLIENT_INFO = "client_info";
	public static final String ORDER_INFO = "order_info";
	public static final String QUERY_TYPE = "query_type";
	public static final String QUERY_VALUE = "query_value";
	public static final String MESSAGE_TYPE = "message_type";
	/**
	 * Aliases holding the same strings as USER_PHONE and USER_ID, so either name yields the same
	 * field.
	 */
	public static final String userPhoneParamKey = USER_PHONE;
	public static final String userIdParamKey = USER_ID;

	/**
	 * Passenger fields.
	 */
	public static final String linkIdKey = "link_id";
	public static final String linkNameKey = "link_name";
	public static final String idsTypeKey = "ids_type";
	public static final String idsCardKey = "ids_card";
	public static final String passengerTypeKey = "passenger_type";

	/**
	 * Address fields.
	 */
	public static final String addressIdKey = "address_id";
	public static final String addressNameKey = "address_name";
	public static final String addresseeKey = "addressee";
	public static final String addresseePhoneKey = "addressee_phone";
	public static final String zipCodeKey = "zip_code";

	public static final String jsonParamKey = "json";
}
