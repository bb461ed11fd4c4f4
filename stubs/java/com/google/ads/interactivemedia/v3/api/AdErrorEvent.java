package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad error event (the SDK is not served here).
 */
public class AdErrorEvent {

	public interface AdErrorListener {
		void onAdError(AdErrorEvent event);
	}
}
