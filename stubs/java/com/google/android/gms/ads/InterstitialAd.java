package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' interstitial ad (not served here): there is no ad network to
 * load from, so nothing loads.
 */
public class InterstitialAd {

	public void loadAd(AdRequest request) {
	}
}
