package android.support.v7.media;

/**
 * Stand-in for mediarouter-v7's MediaControlIntent (not served here): the play request that a
 * remote playback route takes.
 */
public final class MediaControlIntent {

	public static final String ACTION_PLAY = "android.media.intent.action.PLAY";
	public static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
}
