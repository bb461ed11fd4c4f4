package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad event (the SDK is not served here).
 */
public class AdEvent {

	public enum AdEventType {
		AD_BREAK_READY, ALL_ADS_COMPLETED, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED,
		CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOADED, LOG, MIDPOINT, PAUSED, RESUMED, SKIPPED,
		STARTED, TAPPED, THIRD_QUARTILE
	}

	public interface AdEventListener {
		void onAdEvent(AdEvent event);
	}

	private final AdEventType type;

	AdEvent(AdEventType type) {
		this.type = type;
	}

	public AdEventType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "AdEvent " + type;
	}
}
