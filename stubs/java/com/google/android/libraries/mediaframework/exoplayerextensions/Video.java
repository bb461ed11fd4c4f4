package com.google.android.libraries.mediaframework.exoplayerextensions;

/**
 * Stand-in for the media framework's Video (not served here): a content url and its type.
 */
public class Video {

	public enum VideoType {
		MP4
	}

	private final String url;
	private final VideoType type;

	public Video(String url, VideoType type) {
		this.url = url;
		this.type = type;
	}
}
