/*
 * Shows a full-screen, title-less window and then immediately forwards to another activity chosen
 * by the launching intent's "destino" extra, finishing itself so it does not stay on the back
 * stack. onCreate sets up the window and then calls afterInterstitial, which builds and starts the
 * next intent.
 */
package com.torleren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torleren.chromecast.MrpCastPlayerActivity;

public class FullScreenVASTActivity extends Activity {

	/**
	 * Extra key that selects the target: no value goes to MainActivity, the exact string
	 * "MrpCastPlayerActivity" goes to the cast player, and any other value goes to
	 * VideoPlayerActivity.
	 */
	public static final String DESTINO = "destino";
	private static final String TAG = "com.torleren.vast";

	protected boolean contentStarted = false;
	protected String contentUrl = "";
	private static String adtag = "http://shadow01.yumenetworks.com/dynamic_preroll_playlist.vast2xml?domain=YOUR_YUME_DOMAIN_ID";

	protected RelativeLayout videoHolder;

	protected boolean isAdStarted;
	protected boolean isAdPlaying;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// Window features must be requested before any content view is set, or Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.gc();

		String url = "";
		Log.i(TAG, "onCreate url="+url);

		// The playback URL is not taken from this field; afterInterstitial reads it again from the
		// launching intent's "url" extra.
		contentUrl = url;

		afterInterstitial();

	}

	/**
	 * In each branch startActivity is followed by finish(), so pressing Back from the target skips
	 * this activity.
	 */
	public void afterInterstitial() {
		Log.i(TAG, "FullScreenVASTActivity.afterInterstitial");

		Intent oIntent = getIntent();
		String destino = oIntent.getStringExtra(DESTINO);

		if(destino==null){
			Intent oNuevoIntent = new Intent(FullScreenVASTActivity.this, MainActivity.class);
			startActivity(oNuevoIntent);
			finish();
		}else{
			if("MrpCastPlayerActivity".equals(destino)){
				Intent oNuevoIntent = new Intent(FullScreenVASTActivity.this, MrpCastPlayerActivity.class);
				// Extras absent from the launching intent are forwarded as null.
				oNuevoIntent.putExtra("url", oIntent.getStringExtra("url"));
				oNuevoIntent.putExtra("title", oIntent.getStringExtra("title"));
				oNuevoIntent.putExtra("thumbnail", oIntent.getStringExtra("thumbnail"));
				startActivity(oNuevoIntent);
				finish();
			}else{
				Intent oNuevoIntent = new Intent(FullScreenVASTActivity.this, VideoPlayerActivity.class);
				// Only the URL reaches the local video player; title and thumbnail are dropped on
				// this path.
				String url = oIntent.getStringExtra("url");
				oNuevoIntent.putExtra("url", url);
				startActivity(oNuevoIntent);
				finish();
			}
		}
	}

}
