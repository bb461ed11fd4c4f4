/*
 * Starts the app the way the launcher does, with the test servers running, and opens the activity
 * the launcher starts. It waits until the pager has created one fragment per page, then prints
 * each page title followed by the titles that section lists. It makes no assertions; it fails only
 * if a step throws or the wait times out.
 */
package com.torleren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torleren.activity.FullScreenVASTActivity;
import com.torleren.activity.MainActivity;
import com.torleren.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): opens the launcher activity as the launcher does, with the stand-in
 * servers up, follows it to MainActivity and prints what each section lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		TestSupport.startServers();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the launcher through create, start and resume; the intent it started is
		// then read from its shadow.
		FullScreenVASTActivity launcher = Robolectric.buildActivity(FullScreenVASTActivity.class, launch).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher opened " + next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// All sections load at once because the pager keeps every page alive, so the wait compares
		// the number of fragments with the page count.
		TestSupport.await(() -> TestSupport.sections(main).size() == pager.getAdapter().getCount());
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			Fragment section = TestSupport.sections(main).get(i);
			System.out.println("== " + pager.getAdapter().getPageTitle(i));
			for (String title : TestSupport.titles(TestSupport.itemsOf(section))) {
				System.out.println("   " + title);
			}
		}
	}
}
