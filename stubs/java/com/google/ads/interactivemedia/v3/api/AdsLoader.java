package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the IMA SDK's ads loader (the SDK is not served here): there is no ad server, so
 * each request is answered, on the main thread, with an AdsManager holding one ad.
 */
public class AdsLoader {

	public interface AdsLoadedListener {
		void onAdsManagerLoaded(AdsManagerLoadedEvent event);
	}

	private final ArrayList<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

	AdsLoader() {
	}

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		loadedListeners.add(listener);
	}

	/** The stand-in never fails, so its error listeners are never called. */
	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
	}

	public void requestAds(final AdsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request.getAdDisplayContainer()));
				for (AdsLoadedListener listener : loadedListeners) {
					listener.onAdsManagerLoaded(event);
				}
			}
		});
	}
}
