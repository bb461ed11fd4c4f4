/*
 * Shows one video item and lets the user play or download it, with an action-bar search box and a
 * cast route button. The item arrives as a string-array extra; the activity finishes at once
 * without it, and the task classes and the field they share depend on it. Play requests go through
 * onClick, or through VASTActivity's result when ads are enabled, into launchVideo. launchVideo
 * runs LoadTask, which asks Api.stream_get for a server and URL, turns that into a list of
 * playable Items off the UI thread, then opens the first one. The download request runs
 * DownloadTask the same way and queues the first resolved URL with DownloadManager.
 * MyMediaRouterCallback writes the selected cast route into Session, and LoadTask reads that flag
 * to choose between the cast player and the local player.
 */
package com.torleren.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.commons.Item;
import com.torleren.commons.PluginTools;
import com.torleren.core.Ads;
import com.torleren.core.Api;
import com.torleren.core.Navigation;
import com.torleren.core.Session;
import com.torleren.pro.R;
import com.torleren.servers.Cnubis;
import com.torleren.servers.Dailymotion;
import com.torleren.servers.Vidspot;
import com.torleren.servers.Vk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * One click handler serves the thumbnail, the play icon and both buttons, telling them apart only
 * by view id.
 */
public class VideoDetailActivity extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Static and reassigned in every onCreate, so the tracker of the most recently created
	 * instance is the one held here.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	private final static String TAG = "VideoDetailActivity";

	InterstitialAd mInterstitialAd;

	/**
	 * Rebuilt from the intent extra in onCreate. Both tasks also read it in onPostExecute for the
	 * title and thumbnail, whatever Item they were executed with.
	 */
	private Item item;

	ImageLoader imageLoader;

	private MediaRouteSelector mMediaRouteSelector;
	private MediaRouter mMediaRouter;
	private MediaRouter.Callback mMediaRouterCallback;
	private boolean mRouteSelected;

	/**
	 * Shared by both tasks: each shows it in onPreExecute and hides it in onPostExecute.
	 */
	LinearLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetail);

		// Set navigation bar
		ActionBar actionBar = getSupportActionBar();
		// Enable the Up button
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("                                           ");
		actionBar.setDisplayUseLogoEnabled(false);

		progress = (LinearLayout) findViewById(R.id.progress_layout_detail); // The
																				// progress
																				// layout

		Intent intent = getIntent();

		item = null;
		// The extra is required. Without it the activity calls finish() and returns, and the Item
		// is rebuilt from the string array only when the extra is present.
		String[] stringArray = intent.getStringArrayExtra(Api.ITEM_NAME);
		if (stringArray == null) {
			Log.d(TAG, "onCreate: No item");
			finish();
			return;
		} else {
			item = new Item(stringArray);
			Log.d(TAG, "onCreate: item received=" + item);
		}

		// Cargar la imagen
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured here before displayImage
		// uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_thumbnail)
				.showImageOnFail(R.drawable.no_thumbnail).cacheOnDisc(true)
				.cacheInMemory(true).delayBeforeLoading(0).build();

		TextView label1 = (TextView) findViewById(R.id.detalle_label_titulo);
		label1.setText(item.title);
		TextView label2 = (TextView) findViewById(R.id.detalle_label_argumento);
		label2.setText(item.plot);
		ImageView img1 = (ImageView) findViewById(R.id.detalle_thumbnail);
		// The load is asynchronous. A missing URI or a failed load shows no_thumbnail, as set in
		// the options above.
		imageLoader.displayImage(item.thumbnail, img1, options);
		img1.setOnClickListener(this);

		ImageView img2 = (ImageView) findViewById(R.id.detailplay);
		img2.setOnClickListener(this);

		Button boton2 = (Button) findViewById(R.id.ver);
		boton2.setOnClickListener(this);

		Button descargar = (Button) findViewById(R.id.descargar);
		descargar.setOnClickListener(this);
		descargar.setVisibility(View.GONE);

		findViewById(R.id.banner_detalle_admob).setVisibility(View.GONE);
		if (Ads.enabled()) {
		}

		// Google Analytics
		analytics = GoogleAnalytics.getInstance(this);

		// Set the dispatch period.
		analytics.setLocalDispatchPeriod(1800);

		// Set a tracker
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		// Chromecast
		// Configure Cast device discovery
		mMediaRouter = MediaRouter.getInstance(getApplicationContext());
		// Only routes supporting remote playback for this receiver application id match. The same
		// selector drives discovery and the menu's route button.
		mMediaRouteSelector = new MediaRouteSelector.Builder()
				.addControlCategory(
						CastMediaControlIntent
								.categoryForRemotePlayback("CC1AD845")).build();
		mMediaRouterCallback = new MyMediaRouterCallback();
		Log.d(TAG,
				"Tras oncreate, la ruta a Chromecast está disponible: "
						+ Session.getRouteSelected());

	}

	/**
	 * Only the ver button is toggled, so the thumbnail and the play icon still reach launchVideo
	 * through onClick.
	 */
	public void botonVerEnabled(boolean enabled) {
		View b = findViewById(R.id.ver);
		b.setEnabled(enabled);
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start media router discovery
		mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
				MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
	}

	@Override
	protected void onPause() {

		// When the activity is only paused and not finishing, discovery stays active until onStop
		// removes the callback.
		if (isFinishing()) {
			// End media router discovery
			mMediaRouter.removeCallback(mMediaRouterCallback);
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs only when onCreate did not finish early, because calling finish() inside
		// onCreate skips onStart. item and tracker are therefore set here.
		tracker.setScreenName("Información del vídeo");
		tracker.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel(item.title).build());

		// Start media router discovery
		mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
				MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
	}

	@Override
	protected void onStop() {

		Log.i(TAG, "onStop");
		// Stop media router discovery
		mMediaRouter.removeCallback(mMediaRouterCallback);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick");
		// The download button is the only view handled separately. Every other registered view
		// takes the play path.
		if (v.getId() == R.id.descargar) {
			Log.i(TAG, "onClick descargar");
			if (Ads.enabled()) {
				PluginTools
						.message(this, "Sólo disponible en la versión PRO");
			}else
			{
				DownloadTask downloadTask = new DownloadTask(this);
				downloadTask.execute(item);
			}
		} else {

			Log.i(TAG, "onClick ver");
			// With ads on, playback waits for VASTActivity, started with request code 1.
			// launchVideo runs from onActivityResult only when it returns RESULT_OK.
			if (Ads.enabled()) {
				Intent i = new Intent(this, VASTActivity.class);
				startActivityForResult(i, 1);
			} else {
				launchVideo();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult resultCode=" + resultCode);
		// The request code is not checked, so any child activity returning RESULT_OK starts
		// playback.
		if (resultCode == RESULT_OK) {
			Log.i(TAG, "onActivityResult resultCode OK");
			launchVideo();
		} else {
			Log.i(TAG, "onActivityResult resultCode NO OK");
		}
	}

	public void launchVideo() {
		// An AsyncTask can run only once, so each play request builds a fresh task.
		LoadTask loadTask = new LoadTask(this);
		loadTask.execute(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem mediaRouteMenuItem = menu
				.findItem(R.id.media_route_menu_item);
		MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
				.getActionProvider(mediaRouteMenuItem);
		// The route button gets the same selector as discovery, so it offers exactly the routes
		// being scanned for.
		mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for the search and Up items, marking them as handled. Every other item is
		// passed to the superclass.
		boolean salida = true;

		// Handle item selection
		// This is called when the Home (Up) button is pressed
		// in the Action Bar.
		int itemId = item.getItemId();
		if (itemId == R.id.menu_buscar) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Texto a buscar");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			alert.setView(input);

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							String value = input.getText().toString();
							// The text is passed on as typed, including when it is empty.
							onInputDialogDone(value);
						}
					});

			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Canceled.
						}
					});

			alert.show();

		} else if (itemId == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
		} else {
			salida = super.onOptionsItemSelected(item);
		}
		return salida;
	}

	public void onInputDialogDone(String text) {
		Log.d(TAG, "onInputDialogDone text=" + text);
		// This local item shadows the field. Navigation maps the search Item to an Intent, and a
		// null result means nothing is started.
		Item item = new Item().setAction("movies_search").setExtra(text);
		Intent intent = Navigation
				.getViewForSelectedItem(VideoDetailActivity.this, item);
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Keeps Session's route flag and route in step with the user's choice. LoadTask.onPostExecute
	 * reads the flag later to pick the cast player.
	 */
	private class MyMediaRouterCallback extends MediaRouter.Callback {
		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
			Log.d(TAG, "onRouteSelected: route=" + route);
			// Handle the user route selection.
			Session.setRouteSelected(true);
			Session.setRoute(route);
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
			Log.d(TAG, "onRouteUnselected: route=" + route);
			Session.setRouteSelected(false);
			Session.setRoute(null);
		}

		@Override
		public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
		}
	}

	/**
	 * Resolves the item to a direct media URL in the background, then hands the first result to
	 * DownloadManager on the UI thread.
	 */
	private class DownloadTask extends
			AsyncTask<Item, Void, com.torleren.commons.Result> {

		public VideoDetailActivity activity;

		public DownloadTask(VideoDetailActivity activity) {
			this.activity = activity;
		}

		protected void onPreExecute() {

			Log.i("VideoDetailActivity.DownloadTask.onPreExecute", ".");
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected com.torleren.commons.Result doInBackground(Item... item) {

			Log.i("VideoDetailActivity.DownloadTask.doInBackground", ".");

			com.torleren.commons.Result result;
			try {
				final String jsessionid;
				// The stored "token" setting is sent as the session id, with an empty string when
				// it is unset.
				jsessionid = PluginTools.getSetting(activity, "token", "");
				// Only the first Item passed to execute is used.
				result = Api.stream_get(activity, jsessionid, item[0].url);
				ArrayList<Item> itemList = new ArrayList<Item>();
				// The server name returned by the API picks the resolver. An unknown server leaves
				// itemList empty, and onPostExecute then reports that the video cannot be
				// downloaded.
				if ("vidspot".equals(result.getValue("server")))
					itemList = Vidspot.getVideoUrl(result.getValue("url"))
							.getArrayList();
				else if ("vk".equals(result.getValue("server")))
					itemList = Vk.getVideoUrl(result.getValue("url"))
							.getArrayList();
				else if ("dailymotion".equals(result.getValue("server")))
					itemList = Dailymotion
							.getVideoUrl(result.getValue("url")).getArrayList();
				else if ("cnubis".equals(result.getValue("server")))
					itemList = Cnubis.getVideoUrl(result.getValue("url"))
							.getArrayList();
				// Only the resolved list is carried forward, because the API's server and url
				// values are dropped with the old Result.
				result = new com.torleren.commons.Result();
				result.setError(false);
				result.setItemlist(itemList);
			} catch (Exception e) {
				Log.e("VideoDetailActivity.DownloadTask.doInBackground", ".", e);
				result = new com.torleren.commons.Result();
				// No list is set on this error Result. onPostExecute never reads the error flag
				// and decides from the list alone.
				result.setError(true);
			}
			return result;
		}

		@Override
		protected void onCancelled() {

			Log.i("VideoDetailActivity.DownloadTask.onCancelled", ".");
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(com.torleren.commons.Result result) {

			Log.i("VideoDetailActivity.DownloadTask.onPostExecute", ".");
			try {
				progress.setVisibility(View.GONE);

				if (result.getItemlist().size() > 0) {
					String url = result.getItemlist().get(0).url;
					Log.d("VideoDetailActivity.DownloadTask.onPostExecute", "url=" + url);
					// This is the activity's item, not the task parameter. The title becomes the
					// file name, so characters that are not allowed in file names are removed or,
					// like ":" and the folder separators "/" and "\", replaced by "-".
					// "Cosmos: Parte 1?" becomes "Cosmos- Parte 1". If getExtensionFromURL returns
					// ".mp4", the file is "Cosmos- Parte 1.mp4".
					String title = item.title;
					title = title.replaceAll("\\?", "");
					title = title.replaceAll("\\*", "");
					title = title.replaceAll("[\"<>|]", "");
					title = title.replaceAll("[/\\\\]", "-");
					title = title.replaceAll("\\:", "-");				
					String filename = title + PluginTools.getExtensionFromURL(url);
					Log.d("VideoDetailActivity.DownloadTask.onPostExecute", "filename=" + filename);
					DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(
							Uri.parse(url));
					request.setTitle(title);
					request.setDescription(filename);
					// The file goes to the public Downloads folder under the cleaned filename. The
					// notification uses the title and shows the filename as its description.
					request.setDestinationInExternalPublicDir(
							Environment.DIRECTORY_DOWNLOADS, filename);

					dm.enqueue(request);
					Toast.makeText(activity, "Descarga iniciada",
							Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(activity, "Ese vídeo no se puede descargar",
							Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {
				Log.e("VideoDetailActivity.DownloadTask.onPostExecute", ".", e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Resolves the item to something playable in the background, then opens the first entry on the
	 * UI thread.
	 */
	private class LoadTask extends
			AsyncTask<Item, Void, com.torleren.commons.Result> {

		public VideoDetailActivity activity;

		public LoadTask(VideoDetailActivity activity) {
			this.activity = activity;
		}

		protected void onPreExecute() {

			Log.i("VideoDetailActivity.LoadTask.onPreExecute", ".");
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected com.torleren.commons.Result doInBackground(Item... item) {

			Log.i("VideoDetailActivity.LoadTask.doInBackground", ".");

			com.torleren.commons.Result result;
			try {
				final String jsessionid;
				jsessionid = PluginTools.getSetting(activity, "token", "");
				result = Api.stream_get(activity, jsessionid, item[0].url);
				ArrayList<Item> itemList = new ArrayList<Item>();
				// Unlike DownloadTask, vidspot is not resolved to a media URL here. The Item
				// points at an embed page on the stream host, built from the id.
				if ("vidspot".equals(result.getValue("server"))) {
					// The vidspot id is the path segment after the host (or after "embed-"), made
					// only of letters and digits. For example, "abc123" becomes the page
					// "embed-abc123-728x400.html" on the stream host below.
					String videoid = PluginTools.find_single_match(
							result.getValue("url"),
							"http://vidspot.net/(?:embed-)?([a-z0-9A-Z]+)");
					itemList.add(new Item()
							.setAction("navigation")
							.setAction("playable")
							.setTitle("[vidspot]")
							.setUrl(
									"http://vidspot.torleren.com:8080/stream/embed-"
											+ videoid + "-728x400.html")
							.setServer("vidspot").setFolder(false));
				} else if ("vk".equals(result.getValue("server")))
					itemList = Vk.getVideoUrl(result.getValue("url"))
							.getArrayList();
				else if ("dailymotion".equals(result.getValue("server")))
					itemList = Dailymotion
							.getVideoUrl(result.getValue("url")).getArrayList();
				else if ("cnubis".equals(result.getValue("server")))
					itemList = Cnubis.getVideoUrl(result.getValue("url"))
							.getArrayList();
				else {
					// For an unrecognised server, the API's URL is used unchanged and titled with
					// the server name. onPostExecute then opens it as a web page.
					itemList.add(new Item().setAction("navigation")
							.setAction("playable")
							.setTitle(result.getValue("server"))
							.setUrl(result.getValue("url"))
							.setServer(result.getValue("server"))
							.setFolder(false));
				}
				result = new com.torleren.commons.Result();
				result.setError(false);
				result.setItemlist(itemList);
			} catch (Exception e) {
				Log.e("VideoDetailActivity.LoadTask.doInBackground", ".", e);
				result = new com.torleren.commons.Result();
				result.setError(true);
			}
			return result;
		}

		@Override
		protected void onCancelled() {

			Log.i("VideoDetailActivity.LoadTask.onCancelled", ".");
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(com.torleren.commons.Result result) {

			Log.i("VideoDetailActivity.LoadTask.onPostExecute", ".");
			try {
				progress.setVisibility(View.GONE);

				// Only the first entry is played. An empty or missing list throws here, and the
				// catch logs it and tells the user, so nothing opens.
				String url = result.getItemlist().get(0).url;

				// For these four servers the player path is taken. Only the cnubis check
				// lowercases the server name, so the other three must match exactly.
				if ("cnubis".equals(result.getItemlist().get(0).server
						.toLowerCase())
						|| "vidspot"
								.equals(result.getItemlist().get(0).server)
						|| "vk".equals(result.getItemlist().get(0).server)
						|| "dailymotion".equals(result.getItemlist().get(0).server)
				) {
					// With a cast route selected, FullScreenVASTActivity is told to continue to
					// the cast player and receives the activity item's title and thumbnail.
					// Otherwise it continues to VideoPlayerActivity with only the URL.
					if (Session.getRouteSelected()) {
						Log.i(TAG, "Chromecast connected");

						Intent i = new Intent(activity,
								FullScreenVASTActivity.class);
						i.putExtra(FullScreenVASTActivity.DESTINO, "MrpCastPlayerActivity");
						i.putExtra("url", url);
						i.putExtra("title", item.title);
						i.putExtra("thumbnail", item.thumbnail);
						startActivity(i);
					} else {
						Intent i = new Intent(activity,
								FullScreenVASTActivity.class);
						i.putExtra(FullScreenVASTActivity.DESTINO, "VideoPlayerActivity");
						i.putExtra("url", url);
						startActivity(i);
					}

				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// setDataAndType replaces the data set by the constructor and adds the
					// text/html type. If no app handles it, startActivity throws, and the catch
					// shows the cannot-play toast.
					intent.setDataAndType(Uri.parse(url), "text/html");
					startActivity(intent);
				}
			} catch (Exception e) {
				Log.e("VideoDetailActivity.LoadTask.onPostExecute", ".", e);
				Toast.makeText(activity, "Ese vídeo no se puede ver",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}
