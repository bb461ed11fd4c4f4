/*
 * Shows the home screen as a pager of three list sections. Each page holds a VideoListFragment
 * created from the matching SECTIONS entry, which is passed under Api.ITEM_NAME as that Item's
 * string array.
 */
package com.torleren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.torleren.commons.Item;
import com.torleren.core.Api;
import com.torleren.fragment.VideoListFragment;
import com.torleren.pro.R;

/**
 * Home screen: the sections Novedades, Géneros and Etiquetas, each a VideoListFragment on a page.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Each action matches the name of an Api method and each title becomes the page title; the
	 * array order is the page order.
	 */
	private static final Item[] SECTIONS = {
			new Item().setAction("movies_get_latest").setTitle("Novedades"),
			new Item().setAction("movies_get_genres").setTitle("Géneros"),
			new Item().setAction("movies_get_tags").setTitle("Etiquetas") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Every section loads at start, not only the one shown and its neighbour.
		pager.setOffscreenPageLimit(SECTIONS.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return SECTIONS.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return SECTIONS[position].title;
			}

			@Override
			public Fragment getItem(int position) {
				// The fragment gets its Item through arguments rather than a field, so the
				// framework can rebuild it with the same data; FragmentPagerAdapter calls this
				// only for a position whose fragment does not exist yet.
				Bundle arguments = new Bundle();
				arguments.putStringArray(Api.ITEM_NAME, SECTIONS[position].toStringArray());
				VideoListFragment fragment = new VideoListFragment();
				fragment.setArguments(arguments);
				return fragment;
			}
		});
	}
}
