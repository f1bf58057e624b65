/*
 * Stores pay-flow state — an order id, a source position, a scene, and welcome, book-pay and
 * book-shop flags — as getter/setter pairs over one shared-preferences file. It uses the
 * Application from AppContext, so callers need no Context. Getters return an empty string or false
 * for keys that were never written.
 */
package pay.common;

import com.evdanix.library.utils.SharedPreferencesUtils;

public class PayPreferences {
	/**
	 * The file name and the pay_-prefixed keys identify data already on disk; changing them makes
	 * earlier values unreachable.
	 */
	private static final String PREFS_NAME = "duia_pay_common";

	public static String getOrderId() {
		// This first use of AppContext runs its static initializer, which throws if the
		// Application cannot be resolved.
		return SharedPreferencesUtils.getString(AppContext.getApplication(), PREFS_NAME, "pay_orderId", "");
	}

	public static void setOrderId(String value) {
		SharedPreferencesUtils.putString(AppContext.getApplication(), PREFS_NAME, "pay_orderId", value);
	}

	public static boolean isFromWelcome() {
		// The keys pair up exactly with their setters; a typo in one side would read a default
		// forever.
		return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isFromWelcome", false);
	}

	public static void setFromWelcome(boolean value) {
		SharedPreferencesUtils.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isFromWelcome", value);
	}

	public static String getSourcePosition() {
		return SharedPreferencesUtils.getString(AppContext.getApplication(), PREFS_NAME, "pay_sourcePosition", "");
	}

	public static void setSourcePosition(String value) {
		SharedPreferencesUtils.putString(AppContext.getApplication(), PREFS_NAME, "pay_sourcePosition", value);
	}

	public static String getScene() {
		return SharedPreferencesUtils.getString(AppContext.getApplication(), PREFS_NAME, "pay_scene", "");
	}

	public static void setScene(String value) {
		SharedPreferencesUtils.putString(AppContext.getApplication(), PREFS_NAME, "pay_scene", value);
	}

	public static boolean isBookPay() {
		return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookPay", false);
	}

	public static void setBookPay(boolean value) {
		SharedPreferencesUtils.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookPay", value);
	}

	public static boolean isBookShop() {
		return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookShop", false);
	}

	public static void setBookShop(boolean value) {
		SharedPreferencesUtils.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookShop", value);
	}

}
