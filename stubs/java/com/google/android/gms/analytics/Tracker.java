/*
 * Keeps a tracking id and a screen name and writes each hit to the log; the enable switches have
 * no effect.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (not served here): each hit is logged.
 */
public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Only logs the hit here, whereas the library's tracker queues it for delivery to Google
	 * Analytics.
	 */
	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " screen=" + screenName + " hit=" + hit);
	}
}
