package com.torleren;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.torleren.commons.Item;
import com.torleren.fragment.VideoListAdapter;
import com.torleren.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What the tests and the start share: the stand-in servers, and waiting for the app's background work. */
public final class TestSupport {

	private TestSupport() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void startServers() throws Exception {
		StandInServer.start();
	}

	/**
	 * Runs the main looper until probe gives a value other than null or false: AsyncTasks work on
	 * real threads and post their results to it.
	 */
	public static <T> T await(Supplier<T> probe) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(getMainLooper()).idle();
			T value = probe.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** The items that a list screen's fragment shows, once loaded. */
	public static List<Item> itemsOf(Fragment fragment) throws InterruptedException {
		ListView list = (ListView) fragment.getView().findViewById(R.id.video_list);
		return await(() -> list.getAdapter() == null ? null : ((VideoListAdapter) list.getAdapter()).getItemlist());
	}

	public static List<String> titles(List<Item> items) {
		List<String> titles = new ArrayList<String>();
		for (Item item : items) {
			titles.add(item.title);
		}
		return titles;
	}

	public static List<Fragment> sections(FragmentActivity activity) {
		return activity.getSupportFragmentManager().getFragments();
	}
}
