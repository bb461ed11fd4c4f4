package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/**
 * Stand-in for the IMA SDK's ad display container (the SDK is not served here): the view the ad
 * shows in.
 */
public class AdDisplayContainer {

	private ViewGroup container;

	public void setAdContainer(ViewGroup container) {
		this.container = container;
	}

	ViewGroup getAdContainer() {
		return container;
	}
}
