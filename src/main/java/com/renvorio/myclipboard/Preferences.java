/*
 * Opens a settings screen inflated from R.xml.preferences and reads its notification switch from
 * the default shared preferences.
 */
package com.renvorio.myclipboard;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen: whether TranslateService shows its permanent notification.
 */
public class Preferences extends PreferenceActivity {

	/**
	 * Key that the checkbox writes; tests also write it directly to turn the notification off.
	 */
	public static final String SHOW_NOTIFICATIONS = "showNotifications";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	/**
	 * Returns true while the key has never been written, so the notification is on by default.
	 */
	public static boolean getShowNotifications(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_NOTIFICATIONS, true);
	}
}
