/*
 * Maps a chosen Item to the screen that shows it, and fetches the list of items behind an Item's
 * action from Api. getViewForSelectedItem picks an activity by the item's action and hands the
 * item over as a string array extra. getNextItems dispatches on the action to the matching Api
 * call and, for paged actions, appends a paging item when a full page came back. That paging item
 * keeps the same action, so selecting it routes to the list screen like any other non-detail item,
 * with the page number raised by one.
 */
package com.torleren.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torleren.activity.VideoDetailActivity;
import com.torleren.activity.VideoListActivity;
import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;

public class Navigation {

	/**
	 * Page size sent to every paged Api call and compared with the result size to decide on a
	 * "more" item; it is not final, so changing it changes both the request and the check.
	 */
	public static int PER_PAGE = 10;

	/**
	 * "detail" opens VideoDetailActivity, "play" yields null, and any other action, including a
	 * null one, opens VideoListActivity; callers must handle the null.
	 */
	public static Intent getViewForSelectedItem(Context context, Item item) {

		Intent intent = null;

		if ("detail".equals(item.action)) {
			intent = new Intent(context, VideoDetailActivity.class);
		} else if (!"play".equals(item.action)) {
			intent = new Intent(context, VideoListActivity.class);
		}

		// "play" items have no view to open
		if (intent != null) {
			// The receiving screen rebuilds the item from this array with new Item(String[]), as
			// VideoListFragment does.
			intent.putExtra(Api.ITEM_NAME, item.toStringArray());
		}

		return intent;

	}
	
	public static Itemlist getNextItems(Context context, Item item) {
		
		Log.d("Navigation.getNextItems", "item=" + item);

		// The token is always the empty string here and is passed unchanged to every Api call.
		String token = "";

		Log.d("Navigation.getNextItems", "token=#" + token + "#");

		// Stays empty when no branch matches the action, so an unknown action returns a list of
		// size 0 rather than null.
		Itemlist itemlist = new Itemlist();
		
		if ("movies_search".equals(item.getAction())) {
		
			itemlist = Api.movies_search(context, token, item.extra, item.page, PER_PAGE);

            // With PER_PAGE 10, a page-2 result of 10 items adds a "more" item for page 3, while 7
            // items add none; exactly 10 items with nothing after still add one that leads to an
            // empty page.
            if (itemlist.size() == PER_PAGE) {
                // Carrying extra forward makes the next page repeat the same search.
                itemlist.add(new Item().setAction("movies_search").setTitle(">> Más").setExtra(item.extra).setPage(item.page + 1));
            }
			
		} else if ("movies_get_latest".equals(item.getAction())) {

			itemlist = Api.movies_get_latest(context, token, item.page, PER_PAGE);

            if (itemlist.size() == PER_PAGE) {
                itemlist.add(new Item().setAction("movies_get_latest").setTitle(">> Ver más").setPage(item.page + 1));
            }

		} else if ("movies_get_genres".equals(item.getAction())) {

			// Genres are not paged, so no "more" item; rewriting each action makes selecting a
			// genre run the by-genre branch with that item's url and page.
			itemlist = Api.movies_get_genres(context, token);

            for (Item _item : itemlist.getArrayList()) {
                _item.setAction("movies_get_by_genre");
            }

		} else if ("movies_get_by_genre".equals(item.getAction())) {

			// item.url serves as the genre key and is copied into the "more" item so later pages
			// stay in the same genre.
			itemlist = Api.movies_get_by_genre(context, token, item.url, item.page, PER_PAGE);

            if (itemlist.size() == PER_PAGE) {
                itemlist.add(new Item().setAction("movies_get_by_genre").setTitle(">> Ver más").setUrl(item.url).setPage(item.page + 1));
            }

		} else if ("movies_get_tags".equals(item.getAction())) {

			// Tags follow the same pattern as genres: one unpaged list whose items are redirected
			// to the by-tag branch.
			itemlist = Api.movies_get_tags(context, token);

            for (Item _item : itemlist.getArrayList()) {
                _item.setAction("movies_get_by_tag");
            }

		} else if ("movies_get_by_tag".equals(item.getAction())) {

			itemlist = Api.movies_get_by_tag(context, token, item.url, item.page, PER_PAGE);

            if (itemlist.size() == PER_PAGE) {
                itemlist.add(new Item().setAction("movies_get_by_tag").setTitle(">> Más").setUrl(item.url).setPage(item.page + 1));
            }

		}
						
		Log.d("Navigation.getNextItems", "-> itemlist de " + itemlist.size() + " elementos");
		
		return itemlist;
		
	}

}
