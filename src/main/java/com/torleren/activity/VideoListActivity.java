package com.torleren.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.torleren.pro.R;

/**
 * One list screen: its VideoListFragment reads the item to list from this activity's intent.
 */
public class VideoListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
	}
}
