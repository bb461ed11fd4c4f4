/*
 * Plays a full-screen VAST ad through ImaPlayer inside the vast_ad_frame container and then
 * closes, handing its own launching intent back as the result. The listener methods react to IMA
 * SDK events: an ad error, a completed, all-completed or skipped ad each set RESULT_OK and finish,
 * while every other event is only logged. onDestroy releases the player whichever way the activity
 * ends.
 */
package com.torleren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torleren.pro.R;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

public class VASTActivity extends Activity implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

	private static final String TAG = "VASTActivity";
	private FrameLayout videoPlayerContainer;
	private ImaPlayer imaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The content view is set only after the no-title and full-screen window settings, which
		// must come first.
		setContentView(R.layout.activity_vast);

		videoPlayerContainer = (FrameLayout) findViewById(R.id.vast_ad_frame);

		// Activity activity, ViewGroup videoPlayerContainer, Video video, String language, String adsResponseUrl
		Video oVideo = new Video("", Video.VideoType.MP4);
		// Following the argument order in the comment above, the empty string is the language and
		// the last argument is the ads response URL.
		imaPlayer = new ImaPlayer(VASTActivity.this, videoPlayerContainer, oVideo, "", "http://ads.example/api/stream/adserver.php");
		// Playback starts as soon as the layout is in place, with no user action.
		imaPlayer.play();
	}

	@Override
	public void onAdError(AdErrorEvent event) {
		Log.d(TAG, "onAdError adErrorEvent="+event);

		Intent oIntent = getIntent();

		// An error returns the same RESULT_OK and unchanged intent as a normal finish, so a caller
		// using startActivityForResult cannot tell the two apart and simply carries on.
		setResult(RESULT_OK, oIntent);
		finish();
	}

	@Override
	protected void onDestroy(){
		Log.d(TAG, "onDestroy");

		// The guard covers the case where onCreate did not get as far as creating the player.
		if(imaPlayer != null) {
			imaPlayer.release();
		}

		super.onDestroy();
	}

	@Override
	public void onAdEvent(AdEvent event) {
		Log.d(TAG, "onAdEvent event="+event);
		AdEventType type = event.getType();

		Intent oIntent = getIntent();

		// Only ALL_ADS_COMPLETED, COMPLETED and SKIPPED end the activity, all with RESULT_OK and
		// the launching intent; every other case just logs its name.
		switch (type) {
			case AD_BREAK_READY:
				Log.d(TAG, "AD_BREAK_READY");
				break;
			case ALL_ADS_COMPLETED:
				Log.d(TAG, "ALL_ADS_COMPLETED");
				setResult(RESULT_OK, oIntent);
				finish();
				break;
			case CLICKED:
				Log.d(TAG, "CLICKED");
				break;
			case COMPLETED:
				Log.d(TAG, "COMPLETED");
				setResult(RESULT_OK, oIntent);
				finish();
				break;
			case CONTENT_PAUSE_REQUESTED:
				Log.d(TAG, "CONTENT_PAUSE_REQUESTED");
				break;
			case CONTENT_RESUME_REQUESTED:
				Log.d(TAG, "CONTENT_RESUME_REQUESTED");
				break;
			case FIRST_QUARTILE:
				Log.d(TAG, "FIRST_QUARTILE");
				break;
			case LOADED:
				Log.d(TAG, "LOADED");
				break;
			case LOG:
				Log.d(TAG, "LOG");
				break;
			case MIDPOINT:
				Log.d(TAG, "MIDPOINT");
				break;
			case PAUSED:
				Log.d(TAG, "PAUSED");
				break;
			case RESUMED:
				Log.d(TAG, "RESUMED");
				break;
			case SKIPPED:
				Log.d(TAG, "SKIPPED");
				setResult(RESULT_OK, oIntent);
				finish();
				break;
			case STARTED:
				Log.d(TAG, "STARTED");
				break;
			case TAPPED:
				Log.d(TAG, "TAPPED");
				break;
			case THIRD_QUARTILE:
				Log.d(TAG, "THIRD_QUARTILE");
				break;
			default:
				break;
		}
	}

	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		Log.d(TAG, "onAdsManagerLoaded adsManagerLoadedEvent="+adsManagerLoadedEvent);
	}
}
