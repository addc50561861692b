package Thermometer.Activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the stored settings (current user id, user names, volume, alarm selection and times) in
 * one preferences file of the app. Writes use commit(), so they are on disk when put returns.
 */
public class SharedPrefsUtil {
	private final static String SETTING = "Setting";
	/**
	 * The keys of the ten user names, indexed by user id.
	 */
	public static String[] name_items = { "user0", "user1", "user2", "user3",
			"user4", "user5", "user6", "user7", "user8", "user9" };

	public static void putValue(Context context, String key, int value) {
		SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE).edit();
		sp.putInt(key, value);
		sp.commit();
	}

	public static void putValue(Context context, String key, String value) {
		SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE).edit();
		sp.putString(key, value);
		sp.commit();
	}

	public static int getValue(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static String getValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
}
