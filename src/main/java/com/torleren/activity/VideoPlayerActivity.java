package com.torleren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torleren.commons.PluginTools;
import com.torleren.pro.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class VideoPlayerActivity extends Activity {

	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	private static final String TAG = "VideoPlayerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");

		// This has to come before setContentView in launchPlayer, because requesting a window
		// feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.gc();

		Intent intent = getIntent();
		// getExtras() is null when the intent has no extras at all, and this line then throws.
		final String url = intent.getExtras().getString("url");
		Log.i("PlayerActivity.onCreate", "url=" + url);

		// On the external path finish() runs inside onCreate. onCreate still completes, but
		// onStart is skipped, so no analytics event is sent.
		launchPlayer(url);

		// Google Analytics
		analytics = GoogleAnalytics.getInstance(this);

		// Set the dispatch period.
		analytics.setLocalDispatchPeriod(1800);

		// Set a tracker
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
		super.onStart();

		tracker.setScreenName("Reproduce un video");
		tracker.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("start").build());
	}

	public void launchPlayer(final String url) {

		Log.i(TAG, "launchPlayer");

		boolean useExternalPlayer = PluginTools.getBooleanSetting(this,
				"use_external_player", true);

		if (useExternalPlayer) {
			Log.i(TAG, "launchPlayer: external player");
			Intent iapp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			iapp.setDataAndType(Uri.parse(url), "video/*");
			startActivity(iapp);
			finish();
		} else {
			Log.i(TAG, "launchPlayer: internal player");
			setContentView(R.layout.activity_player);
			VideoView vv = (VideoView) findViewById(R.id.player);
			vv.setVideoPath(url);
			vv.setMediaController(new MediaController(this) {
				// Finish the activity when the back key is pressed
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					// Back finishes the hosting activity, and the event is still passed on to the
					// controller's own handling.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						((Activity) getContext()).finish();
					}
					return super.dispatchKeyEvent(event);
				}
			});
			vv.requestFocus();
			vv.start();
		}
	}
}
