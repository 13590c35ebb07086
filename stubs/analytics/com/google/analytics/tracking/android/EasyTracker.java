/*
 * Stand-in for the analytics tracker (com.google.analytics.tracking.android), which no registry
 * serves. It keeps only the members the app calls and sends nothing anywhere: hits are dropped.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public void send(Map<String, String> hit) {
	}
}
