/*
 * Static checks; each returns false on null instead of throwing.
 */
package com.dalbetia.trainticket.common;

/**
 * Checks the names, ID numbers, phone numbers and zip codes typed into the forms.
 */
public class InputValidator {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 2 to 20 Chinese characters or letters.
	 */
	public static boolean isValidName(String name) {
		// The range is the common CJK block plus ASCII letters, so names with spaces or a middle
		// dot fail.
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]{2,20}");
	}

	/**
	 * An 18-character mainland ID: 17 digits and a check digit (GB 11643).
	 */
	public static boolean isValidIdCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight and the products are summed.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The sum mod 11 indexes ID_CHECK_CODES; a remainder of 2 requires a final X, in either
		// case.
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * An 11-digit mainland mobile number.
	 */
	public static boolean isValidPhone(String phone) {
		// A 1, then 3 to 9, then nine more digits: 11 in all.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isMobilePhone(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isValidZipCode(String zipCode) {
		return zipCode != null && zipCode.matches("\\d{6}");
	}
}
