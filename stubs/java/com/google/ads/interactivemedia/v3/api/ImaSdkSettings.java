package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's settings (the SDK is not served here): the stand-in ad has no
 * language to choose.
 */
public class ImaSdkSettings {

	public void setLanguage(String language) {
	}
}
