/*
 * Requests and plays an ad through the IMA SDK inside the given view group. The constructor builds
 * the SDK settings, the display container and the ads loader. It registers this object, and the
 * activity too when it implements the matching interfaces, as the loaded and error listeners.
 * play() sends the ad request; the SDK then calls onAdsManagerLoaded, which keeps the manager,
 * attaches the same kinds of listeners to it and initialises it, and onAdEvent starts it on
 * LOADED. The manager is the only field that changes between these calls, and release() destroys
 * it.
 */
package com.torleren.activity;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

/**
 * Plays the ads of adTagUrl in the given container through the IMA SDK. The activity receives the
 * loaded ads manager, the ad events and the ad errors when it implements the matching listener.
 */
public class ImaPlayer implements AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

	private static final String TAG = "ImaPlayer";

	private final Activity activity;
	private final String adTagUrl;
	private final AdDisplayContainer adDisplayContainer;
	private final AdsLoader adsLoader;
	/**
	 * Null until the SDK delivers the loaded manager after play(), and null again after release();
	 * onAdEvent is registered only on this manager, so its events arrive after the field is set.
	 */
	private AdsManager adsManager;

	/** The content video is not played here: its screen plays it once the ads end. */
	public ImaPlayer(Activity activity, ViewGroup container, Video video, String language, String adTagUrl) {
		this.activity = activity;
		this.adTagUrl = adTagUrl;

		ImaSdkFactory factory = ImaSdkFactory.getInstance();
		ImaSdkSettings settings = factory.createImaSdkSettings();
		settings.setLanguage(language);
		adDisplayContainer = factory.createAdDisplayContainer();
		adDisplayContainer.setAdContainer(container);

		// The loader is created once per player, so every play() on the same object goes through
		// this loader and the listeners added below.
		adsLoader = factory.createAdsLoader(activity, settings);
		adsLoader.addAdsLoadedListener(this);
		// The activity opts into callbacks just by implementing a listener interface; an activity
		// that implements none of them gets no ad callbacks from this class.
		if (activity instanceof AdsLoader.AdsLoadedListener) {
			adsLoader.addAdsLoadedListener((AdsLoader.AdsLoadedListener) activity);
		}
		if (activity instanceof AdErrorEvent.AdErrorListener) {
			adsLoader.addAdErrorListener((AdErrorEvent.AdErrorListener) activity);
		}
	}

	public void play() {
		Log.d(TAG, "play adTagUrl=" + adTagUrl);
		AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
		request.setAdTagUrl(adTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		adsLoader.requestAds(request);
	}

	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
		adsManager = event.getAdsManager();
		adsManager.addAdEventListener(this);
		if (activity instanceof AdEvent.AdEventListener) {
			adsManager.addAdEventListener((AdEvent.AdEventListener) activity);
		}
		if (activity instanceof AdErrorEvent.AdErrorListener) {
			adsManager.addAdErrorListener((AdErrorEvent.AdErrorListener) activity);
		}
		// init() makes the manager prepare its ads; the LOADED event that follows is what
		// onAdEvent waits for before calling start().
		adsManager.init();
	}

	/** The ads start once they are loaded. */
	@Override
	public void onAdEvent(AdEvent event) {
		if (event.getType() == AdEvent.AdEventType.LOADED) {
			adsManager.start();
		}
	}

	public void release() {
		// Does nothing when no manager has been loaded yet or it was already released, because the
		// field is cleared right after destroy().
		if (adsManager != null) {
			adsManager.destroy();
			adsManager = null;
		}
	}
}
