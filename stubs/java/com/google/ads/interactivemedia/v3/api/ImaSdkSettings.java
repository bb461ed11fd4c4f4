package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's settings (the SDK is not served here).
 */
public class ImaSdkSettings {

	private String language;

	public void setLanguage(String language) {
		this.language = language;
	}
}
