package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ads-manager-loaded event (the SDK is not served here).
 */
public class AdsManagerLoadedEvent {

	private final AdsManager adsManager;

	AdsManagerLoadedEvent(AdsManager adsManager) {
		this.adsManager = adsManager;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}
}
