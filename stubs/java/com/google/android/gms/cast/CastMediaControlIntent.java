package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast categories (not served here).
 */
public class CastMediaControlIntent {

	/** The control category of cast devices that can run the given receiver application. */
	public static String categoryForRemotePlayback(String applicationId) {
		return "com.google.android.gms.cast.CATEGORY_CAST_REMOTE_PLAYBACK/" + applicationId;
	}
}
