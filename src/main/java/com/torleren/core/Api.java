package com.torleren.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.commons.PluginTools;
import com.torleren.commons.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Client of the catalogue API: one HTTP GET per method, the session token sent as the JSESSIONID
 * cookie, the JSON answer turned into Items (or, for stream_get, a Result).
 */
public class Api {

	/** Extra under which an Item travels to the next screen, as its toStringArray(). */
	public static final String ITEM_NAME = "com.torleren.item";

	private static final String API_URL = "http://api.torleren.com/api/";

	public static Itemlist movies_get_latest(Context context, String token, int page, int perPage) {
		return movies(token, "movies_get_latest?page=" + page + "&per_page=" + perPage);
	}

	public static Itemlist movies_get_genres(Context context, String token) {
		return folders(token, "movies_get_genres");
	}

	public static Itemlist movies_get_by_genre(Context context, String token, String genre, int page, int perPage) {
		return movies(token, "movies_get_by_genre?genre=" + Uri.encode(genre) + "&page=" + page + "&per_page=" + perPage);
	}

	public static Itemlist movies_get_tags(Context context, String token) {
		return folders(token, "movies_get_tags");
	}

	public static Itemlist movies_get_by_tag(Context context, String token, String tag, int page, int perPage) {
		return movies(token, "movies_get_by_tag?tag=" + Uri.encode(tag) + "&page=" + page + "&per_page=" + perPage);
	}

	public static Itemlist movies_search(Context context, String token, String text, int page, int perPage) {
		return movies(token, "movies_search?text=" + Uri.encode(text) + "&page=" + page + "&per_page=" + perPage);
	}

	/** The stream of a movie: the Result values "server" and "url". */
	public static Result stream_get(Context context, String token, String url) {
		JSONObject stream = (JSONObject) get(token, "stream_get?url=" + Uri.encode(url));
		Result result = new Result();
		for (Iterator<String> keys = stream.keys(); keys.hasNext();) {
			String key = keys.next();
			result.setValue(key, stream.optString(key));
		}
		return result;
	}

	/** Movies open the detail screen; their url is what stream_get takes. */
	private static Itemlist movies(String token, String query) {
		Itemlist itemlist = new Itemlist();
		JSONArray movies = (JSONArray) get(token, query);
		for (int i = 0; i < movies.length(); i++) {
			JSONObject movie = movies.optJSONObject(i);
			itemlist.add(new Item().setAction("detail").setTitle(movie.optString("title"))
					.setPlot(movie.optString("plot")).setThumbnail(movie.optString("thumbnail"))
					.setUrl(movie.optString("url")));
		}
		return itemlist;
	}

	/** Genres and tags: text rows (no thumbnail) whose url the by-genre or by-tag call takes. */
	private static Itemlist folders(String token, String query) {
		Itemlist itemlist = new Itemlist();
		JSONArray folders = (JSONArray) get(token, query);
		for (int i = 0; i < folders.length(); i++) {
			JSONObject folder = folders.optJSONObject(i);
			itemlist.add(new Item().setTitle(folder.optString("title")).setUrl(folder.optString("url"))
					.setFolder(true));
		}
		return itemlist;
	}

	private static Object get(String token, String query) {
		Log.d("Api.get", "query=" + query);
		String body = PluginTools.readWithCookies(API_URL + query, "JSESSIONID=" + token, null);
		try {
			return new JSONTokener(body).nextValue();
		} catch (JSONException e) {
			throw new IllegalStateException("Bad answer to " + query, e);
		}
	}
}
