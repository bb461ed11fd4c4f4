/*
 * Robolectric tests of playback from the detail screen. play() clicks a view, opens the ad screen
 * the click starts, waits for it to finish, hands its result back to the detail screen and waits
 * for the next intent. That intent is either a trampoline to FullScreenVASTActivity, which names
 * its destination in the "destino" extra, or a direct VIEW intent. The tests follow this chain to
 * the external player, the in-app VideoView, an HTML page, a removed video that opens nothing, a
 * cast route and a refused download. They also check the ad screen on its own.
 */
package com.torleren.activity;

import static com.torleren.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.torleren.TestSupport;
import com.torleren.chromecast.MrpCastPlayerActivity;
import com.torleren.core.Session;
import com.torleren.pro.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * The stream url used as the in-app player's url and expected in the cast request log for
	 * Nosferatu.
	 */
	private static final String NOSFERATU_STREAM = "http://www.dailymotion.com/cdn/h264_ld/video/x7nosf.mp4?auth=x7nosf";

	@BeforeClass
	public static void servers() throws Exception {
		TestSupport.startServers();
	}

	private static <T extends Activity> T open(Class<T> activity, Intent intent) {
		// Fails before building the activity when the intent targets a different one.
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Presses view on the detail screen and plays the ad it opens; returns the intent that follows. */
	private static Intent play(VideoDetailActivity detail, int view) throws InterruptedException {
		detail.findViewById(view).performClick();
		VASTActivity vast = open(VASTActivity.class, shadowOf(detail).getNextStartedActivity());
		await(() -> vast.isFinishing());
		// The ad screen's result code and intent are handed to the detail screen here, keyed by
		// the ad's own intent.
		shadowOf(detail).receiveResult(vast.getIntent(), shadowOf(vast).getResultCode(), shadowOf(vast).getResultIntent());
		// The next intent may only be started after background work, so it is awaited rather than
		// read once.
		return await(() -> shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void j7_playShowsTheAdThenHandsTheStreamToAnExternalPlayer() throws Exception {
		Intent trampoline = play(BrowseTest.detail("Viaje a la Luna"), R.id.ver);

		// Playback goes through FullScreenVASTActivity, which reads "destino" to pick the next
		// screen; here that is the player.
		assertEquals("VideoPlayerActivity", trampoline.getStringExtra("destino"));
		Intent player = shadowOf(open(FullScreenVASTActivity.class, trampoline)).getNextStartedActivity();
		assertEquals("http://cs1.vk.com/u1001/videos/a1b2c3.480.mp4", player.getStringExtra("url"));
		Intent external = shadowOf(open(VideoPlayerActivity.class, player)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("video/*", external.getType());
		assertEquals("http://cs1.vk.com/u1001/videos/a1b2c3.480.mp4", external.getDataString());
	}

	@Test
	public void theInAppPlayerPlaysWhenTheExternalOneIsTurnedOff() {
		// Turns the external player off; commit writes the value before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(TestSupport.context()).edit().putBoolean("use_external_player", false).commit();
		Intent intent = new Intent(TestSupport.context(), VideoPlayerActivity.class).putExtra("url", NOSFERATU_STREAM);

		VideoPlayerActivity player = open(VideoPlayerActivity.class, intent);

		assertEquals(NOSFERATU_STREAM, shadowOf((VideoView) player.findViewById(R.id.player)).getVideoPath());
		// Nothing is started, so the url stays in this app's VideoView.
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void aServerOutsideTheFourOpensAsAPage() throws Exception {
		// Here the playback is started from the detailplay view instead of ver.
		Intent page = play(BrowseTest.detail("La quimera del oro"), R.id.detailplay);

		// The stream's server has no in-app path, so its url opens as a text/html VIEW intent.
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("text/html", page.getType());
		assertEquals("http://streamcloud.eu/q1m3ra/la-quimera-del-oro.html", page.getDataString());
	}

	@Test
	public void aRemovedVideoOpensNothing() throws Exception {
		VideoDetailActivity detail = BrowseTest.detail("El hombre mosca");
		detail.findViewById(R.id.detalle_thumbnail).performClick();
		Intent ad = shadowOf(detail).getNextStartedActivity();
		// The thumbnail also starts playback. The ad is skipped by handing back RESULT_OK with the
		// ad intent itself, as the ad screen does.
		shadowOf(detail).receiveResult(ad, Activity.RESULT_OK, ad);
		View progress = detail.findViewById(R.id.progress_layout_detail);

		// The progress view hides once the stream lookup is over; only after that does the absence
		// of a started intent mean anything.
		await(() -> progress.getVisibility() == View.GONE);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void j8_withTheRouteSelectedPlayCastsTheMovie() throws Exception {
		VideoDetailActivity detail = BrowseTest.detail("Nosferatu");
		MenuBuilder menu = new MenuBuilder(detail);
		detail.onCreateOptionsMenu(menu);
		// The route button is the view of the menu item's action provider. Each click toggles the
		// route selection in Session, as the two clicks in this test show.
		View routeButton = MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item)).onCreateActionView();

		routeButton.performClick();
		assertTrue(Session.getRouteSelected());
		Intent trampoline = play(detail, R.id.ver);
		assertEquals("MrpCastPlayerActivity", trampoline.getStringExtra("destino"));
		Intent cast = shadowOf(open(FullScreenVASTActivity.class, trampoline)).getNextStartedActivity();
		assertEquals("http://img.torleren.com/thumbs/m02.jpg", cast.getStringExtra("thumbnail"));
		MrpCastPlayerActivity castPlayer = open(MrpCastPlayerActivity.class, cast);
		assertEquals("Nosferatu", ((TextView) castPlayer.findViewById(R.id.cast_title)).getText().toString());
		// The first MediaRouter log line records the PLAY request sent to the route with the
		// stream url.
		assertEquals("Chromecast android.media.intent.action.PLAY " + NOSFERATU_STREAM,
				ShadowLog.getLogsForTag("MediaRouter").get(0).msg);

		// A second click deselects the route. The same cast intent then finds no route and closes,
		// and playback goes back to the player screen.
		routeButton.performClick();
		assertFalse(Session.getRouteSelected());
		assertTrue(open(MrpCastPlayerActivity.class, cast).isFinishing());
		assertEquals("VideoPlayerActivity", play(detail, R.id.ver).getStringExtra("destino"));
	}

	@Test
	public void j9_downloadIsRefusedInThisEdition() throws Exception {
		VideoDetailActivity detail = BrowseTest.detail("Metrópolis");

		// This edition refuses downloads with a toast, starts nothing and leaves the progress view
		// hidden.
		detail.findViewById(R.id.descargar).performClick();

		assertEquals("Sólo disponible en la versión PRO", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(View.GONE, detail.findViewById(R.id.progress_layout_detail).getVisibility());
	}

	@Test
	public void j12_theAdShowsThenTheScreenReturnsOk() throws Exception {
		// The extras come back to the caller unchanged, since the result intent is the same object
		// as the starting intent.
		Intent intent = new Intent(TestSupport.context(), VASTActivity.class).putExtra("id", 7);
		VASTActivity vast = open(VASTActivity.class, intent);

		await(() -> vast.isFinishing());
		ViewGroup frame = (ViewGroup) vast.findViewById(R.id.vast_ad_frame);
		// Once the ad has shown, the ad frame's first child is a text view reading "Anuncio".
		assertEquals("Anuncio", ((TextView) frame.getChildAt(0)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(vast).getResultCode());
		assertSame(vast.getIntent(), shadowOf(vast).getResultIntent());
	}

	@Test
	public void anAdErrorAlsoReturnsOk() {
		VASTActivity vast = open(VASTActivity.class, new Intent(TestSupport.context(), VASTActivity.class));

		// A null error event is enough here. The screen finishes with RESULT_OK, so its caller
		// goes on just as it does after an ad that was shown.
		vast.onAdError(null);

		assertTrue(vast.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vast).getResultCode());
	}
}
