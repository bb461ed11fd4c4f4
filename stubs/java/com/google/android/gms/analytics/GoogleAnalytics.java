package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (not served here): its trackers log their hits instead of sending
 * them.
 */
public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
