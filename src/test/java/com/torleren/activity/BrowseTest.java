/*
 * Robolectric tests of browsing: launching into the home screen, paging through the latest movies,
 * opening a genre or a tag, searching from the detail screen and going up. The helpers chain the
 * screens as the app does. launch builds the launcher and follows its started intent to
 * MainActivity, and tap clicks a row by title and returns the intent that click starts. listScreen
 * opens that intent as a VideoListActivity and returns its list fragment, and detail taps a movie
 * in the first section and opens its detail screen. The servers are started once, before any test
 * in the class.
 */
package com.torleren.activity;

import static com.torleren.TestSupport.await;
import static com.torleren.TestSupport.itemsOf;
import static com.torleren.TestSupport.sections;
import static com.torleren.TestSupport.titles;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torleren.TestSupport;
import com.torleren.commons.Item;
import com.torleren.core.Api;
import com.torleren.pro.R;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Expected both on the latest list's second page and on the "Cine mudo" tag's second page,
	 * which the test server answers with the same titles.
	 */
	private static final List<String> LATEST_PAGE_2 = Arrays.asList("La pasión de Juana de Arco",
			"El moderno Sherlock Holmes", "El fantasma de la ópera");

	@BeforeClass
	public static void servers() throws Exception {
		TestSupport.startServers();
	}

	/** Starts the app as the launcher does and returns the screen it opens. */
	static MainActivity launch() {
		FullScreenVASTActivity launcher = Robolectric.buildActivity(FullScreenVASTActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// The launcher must finish itself after starting the next screen.
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Taps the row titled title in the list that fragment shows; returns the intent it starts. */
	static Intent tap(Fragment fragment, String title) throws InterruptedException {
		ListView list = (ListView) fragment.getView().findViewById(R.id.video_list);
		// The row position is the title's index among the loaded items. itemsOf waits for the
		// adapter, so the click only happens once the list has loaded.
		list.performItemClick(null, titles(itemsOf(fragment)).indexOf(title), 0);
		// Gives null when the click started nothing.
		return shadowOf(fragment.getActivity()).getNextStartedActivity();
	}

	static Fragment listScreen(Intent intent) {
		// Fails early when the tap opened some other screen instead of a list.
		assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		// VideoListActivity only sets its layout, so the fragment is looked up in its fragment
		// manager by id.
		return list.getSupportFragmentManager().findFragmentById(R.id.video_list_fragment);
	}

	static VideoDetailActivity detail(String title) throws InterruptedException {
		// Every detail starts from a fresh launch and the first section, Novedades, so the title
		// must be among that section's loaded rows.
		Intent intent = tap(sections(launch()).get(0), title);
		assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		// Clears what the detail screen started during setup, so the next started intent a caller
		// reads comes from its own action.
		shadowOf(detail).clearNextStartedActivities();
		return detail;
	}

	@Test
	public void j1_launcherOpensMainWithItsThreeSections() throws Exception {
		MainActivity main = launch();

		PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertEquals(Arrays.asList("Novedades", "Géneros", "Etiquetas"),
				Arrays.asList(pages.getPageTitle(0), pages.getPageTitle(1), pages.getPageTitle(2)));
		// Only the first title of the latest list is checked here; j2 checks that page's size and
		// order.
		assertEquals("Viaje a la Luna", itemsOf(sections(main).get(0)).get(0).title);
		assertEquals(Arrays.asList("Drama", "Comedia", "Ciencia ficción", "Terror"), titles(itemsOf(sections(main).get(1))));
		assertEquals(Arrays.asList("Cine mudo", "Clásico", "Familiar"), titles(itemsOf(sections(main).get(2))));
	}

	@Test
	public void j2_latestMoviesComeNewestFirstPageByPage() throws Exception {
		Fragment latest = sections(launch()).get(0);
		List<String> page1 = titles(itemsOf(latest));

		// Page 1 is ten movies followed by the row at index 10 that opens page 2.
		assertEquals(11, page1.size());
		assertEquals(Arrays.asList("Viaje a la Luna", "Nosferatu", "Metrópolis"), page1.subList(0, 3));
		assertEquals(">> Ver más", page1.get(10));
		// The more row opens another list screen, not a detail, and the movies on it still carry
		// the "detail" action.
		List<Item> page2 = itemsOf(listScreen(tap(latest, ">> Ver más")));
		assertEquals(LATEST_PAGE_2, titles(page2));
		assertEquals("detail", page2.get(0).action);
	}

	@Test
	public void j3_aGenreListsItsMovies() throws Exception {
		Fragment genres = sections(launch()).get(1);

		// The genre's movies are compared as a whole list, in the order the server gives them.
		assertEquals(Arrays.asList("El maquinista de la General", "La quimera del oro", "El chico", "El hombre mosca",
				"El moderno Sherlock Holmes"), titles(itemsOf(listScreen(tap(genres, "Comedia")))));
	}

	@Test
	public void j4_aTagListsItsMoviesPageByPage() throws Exception {
		Fragment silent = listScreen(tap(sections(launch()).get(2), "Cine mudo"));
		List<String> page1 = titles(itemsOf(silent));

		// The tag list pages like the latest list, though its more row has different text.
		assertEquals(11, page1.size());
		assertEquals(">> Más", page1.get(10));
		assertEquals(LATEST_PAGE_2, titles(itemsOf(listScreen(tap(silent, ">> Más")))));
	}

	/**
	 * Drives a search as a user would: it builds the options menu, selects the search item, types
	 * into the dialog's text field and presses the positive button.
	 */
	private static Intent search(VideoDetailActivity detail, String text) {
		MenuBuilder menu = new MenuBuilder(detail);
		detail.onCreateOptionsMenu(menu);
		detail.onOptionsItemSelected(menu.findItem(R.id.menu_buscar));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click before reading the started intent.
		shadowOf(getMainLooper()).idle();
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void j5_searchListsTheMatchingMoviesAndPassesAnEmptyTextOn() throws Exception {
		VideoDetailActivity detail = detail("Nosferatu");

		assertEquals(Arrays.asList("La quimera del oro", "El chico"), titles(itemsOf(listScreen(search(detail, "vagabundo")))));

		// An empty text is still passed on: the list screen's item carries "" as its extra, and
		// the list it opens is a full page of ten movies plus a more row.
		Intent empty = search(detail, "");
		assertEquals("", new Item(empty.getStringArrayExtra(Api.ITEM_NAME)).extra);
		List<String> all = titles(itemsOf(listScreen(empty)));
		assertEquals(11, all.size());
		assertEquals(">> Más", all.get(10));
	}

	@Test
	public void j6_aMovieOpensItsDetailAndUpReturnsToMain() throws Exception {
		VideoDetailActivity detail = detail("Metrópolis");

		assertEquals("Metrópolis", ((TextView) detail.findViewById(R.id.detalle_label_titulo)).getText().toString());
		assertEquals("Una ciudad del futuro dividida entre los que piensan y los que trabajan.",
				((TextView) detail.findViewById(R.id.detalle_label_argumento)).getText().toString());
		ImageView thumbnail = (ImageView) detail.findViewById(R.id.detalle_thumbnail);
		// The thumbnail loads in the background; waiting for a non-null drawable shows it has
		// arrived.
		await(() -> thumbnail.getDrawable());

		// Robolectric doesn't carry out navigateUpTo: the test checks the parent that Up goes to.
		assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// getParentActivityIntent reads the parent declared for the detail activity in the
		// manifest.
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(detail).getComponent().getClassName());
	}

	@Test
	public void aDetailStartedWithoutItsItemCloses() {
		// Built with an intent that lacks the Api.ITEM_NAME extra, and only created, because the
		// screen finishes during onCreate.
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(TestSupport.context(), VideoDetailActivity.class)).create().get();

		assertTrue(detail.isFinishing());
	}
}
