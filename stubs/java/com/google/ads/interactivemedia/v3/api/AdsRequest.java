package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ads request (the SDK is not served here).
 */
public class AdsRequest {

	private String adTagUrl;
	private AdDisplayContainer adDisplayContainer;

	public void setAdTagUrl(String adTagUrl) {
		this.adTagUrl = adTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
		this.adDisplayContainer = adDisplayContainer;
	}

	AdDisplayContainer getAdDisplayContainer() {
		return adDisplayContainer;
	}
}
