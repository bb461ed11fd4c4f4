package com.google.android.libraries.mediaframework.exoplayerextensions;

/**
 * Stand-in for the media framework's Video (not served here): a content url and its type, which
 * nothing here plays.
 */
public class Video {

	public enum VideoType {
		MP4
	}

	public Video(String url, VideoType type) {
	}
}
