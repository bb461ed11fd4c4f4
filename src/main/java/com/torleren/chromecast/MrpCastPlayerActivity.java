/*
 * Shows a cast screen with the title and thumbnail taken from the intent extras, and sends a
 * remote-playback PLAY request for the url extra to the media route kept in Session. When Session
 * holds no route, the activity finishes before it sets a layout. When the route reports an error,
 * it shows a toast with that error and finishes; a success is only logged.
 */
package com.torleren.chromecast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torleren.commons.PluginTools;
import com.torleren.core.Session;
import com.torleren.pro.R;

/**
 * Shows the title and thumbnail of the video being cast and asks the route chosen in Session to
 * play its url. With no route chosen it closes.
 */
public class MrpCastPlayerActivity extends Activity {

	private static final String TAG = "MrpCastPlayerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final MediaRouter.RouteInfo route = Session.getRoute();
		if (route == null) {
			Log.i(TAG, "onCreate: no route");
			finish();
			return;
		}

		setContentView(R.layout.activity_cast);
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url");

		TextView title = (TextView) findViewById(R.id.cast_title);
		title.setText(intent.getStringExtra("title"));

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// A null or empty thumbnail extra and a failed download both show the no_thumbnail
		// drawable instead.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_thumbnail)
				.showImageOnFail(R.drawable.no_thumbnail).build();
		imageLoader.displayImage(intent.getStringExtra("thumbnail"), (ImageView) findViewById(R.id.cast_thumbnail), options);

		Intent play = new Intent(MediaControlIntent.ACTION_PLAY);
		// The remote-playback category makes this a request for the route itself to play the
		// media, not for a local player.
		play.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
		// setDataAndType is needed because calling setData and setType separately would make each
		// clear the other.
		play.setDataAndType(Uri.parse(url), "video/*");
		route.sendControlRequest(play, new MediaRouter.ControlRequestCallback() {
			@Override
			public void onResult(Bundle data) {
				Log.i(TAG, "playing url=" + url + " on " + route);
			}

			@Override
			public void onError(String error, Bundle data) {
				// The screen only closes on error; after a successful request it stays open
				// showing the title and thumbnail.
				PluginTools.message(MrpCastPlayerActivity.this, "No se pudo enviar el vídeo: " + error);
				finish();
			}
		});
	}
}
