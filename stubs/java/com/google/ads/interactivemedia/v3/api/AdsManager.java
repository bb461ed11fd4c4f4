package com.google.ads.interactivemedia.v3.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the IMA SDK's ads manager (the SDK is not served here). It holds one ad: init()
 * sends LOADED; start() shows the ad in the display container and sends its events, ending in
 * COMPLETED and ALL_ADS_COMPLETED; destroy() takes the ad away and sends nothing more. Events are
 * posted to the main thread.
 */
public class AdsManager {

	private final ArrayList<AdEvent.AdEventListener> eventListeners = new ArrayList<AdEvent.AdEventListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdDisplayContainer adDisplayContainer;
	private TextView adView;
	private boolean destroyed;

	AdsManager(AdDisplayContainer adDisplayContainer) {
		this.adDisplayContainer = adDisplayContainer;
	}

	public void addAdEventListener(AdEvent.AdEventListener listener) {
		eventListeners.add(listener);
	}

	/** The stand-in never fails, so its error listeners are never called. */
	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
	}

	public void init() {
		send(AdEvent.AdEventType.LOADED);
	}

	public void start() {
		ViewGroup container = adDisplayContainer.getAdContainer();
		adView = new TextView(container.getContext());
		adView.setText("Anuncio");
		adView.setTextColor(Color.WHITE);
		adView.setGravity(Gravity.CENTER);
		container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		send(AdEvent.AdEventType.STARTED, AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT,
				AdEvent.AdEventType.THIRD_QUARTILE, AdEvent.AdEventType.COMPLETED,
				AdEvent.AdEventType.ALL_ADS_COMPLETED);
	}

	public void destroy() {
		destroyed = true;
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}

	private void send(final AdEvent.AdEventType... types) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AdEvent.AdEventType type : types) {
					for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(eventListeners)) {
						if (destroyed) {
							return;
						}
						listener.onAdEvent(new AdEvent(type));
					}
				}
			}
		});
	}
}
