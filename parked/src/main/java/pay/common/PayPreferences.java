package pay.common;

import com.evdanix.library.util.SharedPreferencesHelper;

/**
 * Every value lives in the one prefs file named below; String getters return "" and boolean
 * getters false when unset.
 */
public class PayPreferences {
	private static final String PREFS_NAME = "duia_pay_common";

	public static String getOrderId() {
		// Needs AppContext, so its static setup runs first and may throw.
		return SharedPreferencesHelper.getString(AppContext.getApplication(), PREFS_NAME, "pay_orderId", "");
	}

	public static void setOrderId(String value) {
		SharedPreferencesHelper.putString(AppContext.getApplication(), PREFS_NAME, "pay_orderId", value);
	}

	public static boolean isFromWelcome() {
		return SharedPreferencesHelper.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isFromWelcome", false);
	}

	public static void setFromWelcome(boolean value) {
		SharedPreferencesHelper.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isFromWelcome", value);
	}

	public static String getSourcePosition() {
		return SharedPreferencesHelper.getString(AppContext.getApplication(), PREFS_NAME, "pay_sourcePosition", "");
	}

	public static void setSourcePosition(String value) {
		SharedPreferencesHelper.putString(AppContext.getApplication(), PREFS_NAME, "pay_sourcePosition", value);
	}

	public static String getScene() {
		return SharedPreferencesHelper.getString(AppContext.getApplication(), PREFS_NAME, "pay_scene", "");
	}

	public static void setScene(String value) {
		SharedPreferencesHelper.putString(AppContext.getApplication(), PREFS_NAME, "pay_scene", value);
	}

	public static boolean isBookPay() {
		return SharedPreferencesHelper.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookPay", false);
	}

	public static void setBookPay(boolean value) {
		SharedPreferencesHelper.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookPay", value);
	}

	public static boolean isBookShop() {
		return SharedPreferencesHelper.getBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookShop", false);
	}

	public static void setBookShop(boolean value) {
		SharedPreferencesHelper.putBoolean(AppContext.getApplication(), PREFS_NAME, "pay_isBookShop", value);
	}

}
