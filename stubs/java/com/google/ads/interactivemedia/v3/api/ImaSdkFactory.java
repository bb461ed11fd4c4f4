/*
 * Hands out one shared factory whose create methods each return a new object.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the IMA SDK's factory (the SDK is not served here).
 */
public class ImaSdkFactory {

	private static final ImaSdkFactory instance = new ImaSdkFactory();

	public static ImaSdkFactory getInstance() {
		return instance;
	}

	public ImaSdkSettings createImaSdkSettings() {
		return new ImaSdkSettings();
	}

	public AdDisplayContainer createAdDisplayContainer() {
		return new AdDisplayContainer();
	}

	public AdsRequest createAdsRequest() {
		return new AdsRequest();
	}

	/**
	 * The context and settings are ignored here, whereas the IMA SDK builds its loader from them.
	 */
	public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
		return new AdsLoader();
	}
}
