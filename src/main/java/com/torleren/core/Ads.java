package com.torleren.core;

/**
 * This is the ad-supported edition: an ad plays before each video and downloads are left to the
 * PRO edition.
 */
public class Ads {

	public static boolean enabled() {
		return true;
	}
}
