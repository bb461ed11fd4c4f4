/*
 * Turns Cnubis embed links into playable items in two separate stages that share no state.
 * findVideos scans page text for embed ids and returns one "play" item per distinct rebuilt URL,
 * each made by buildItem. getVideoUrl later reads such a page, takes the quoted player "file"
 * value and returns at most one playable item with "&direct=false" appended.
 */
package com.torleren.servers;

import android.util.Log;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.commons.PluginTools;

import java.util.ArrayList;
import java.util.HashSet;

public class Cnubis {
	/**
	 * Wraps the given URL, unchanged, in fixed Cnubis labels; folder is false.
	 */
	public static Item buildItem(String url) {

		Item item = new Item();
		item.channel = "navigation";
		item.server = "cnubis";
		item.action = "play";
		item.title = "Enlace encontrado en Cnubis";
		item.thumbnail = "server_cnubis";
		item.url = url;
		item.folder = false;
		return item;
	}

	public static Itemlist getVideoUrl(String pageUrl) throws ServerException {
		Log.i("Cnubis.getVideoUrl", "pageUrl=" + pageUrl);

		String data = PluginTools.read(pageUrl);
		Log.d("Cnubis.getVideoUrl", "data=" + data);

		// Only the first file: "..." value in the page is used.
		String media_url = PluginTools.find_single_match(data, "file: \"([^\"]+)\"");
		Log.d("Cnubis.getVideoUrl", "media_url=" + media_url);

		Itemlist videoUrls = new Itemlist();

		// With no match the returned list is empty rather than null, so callers can iterate it
		// directly.
		if (!media_url.equals("")) {
			// Adds direct=false as one more query parameter before the item is built.
			media_url += "&direct=false";
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle("[Cnubis]").setUrl(media_url)
					.setServer("Cnubis").setFolder(false));
		}

		for (Item item : videoUrls.getArrayList()) {
			Log.d("Cnubis.getVideoUrl", "item=" + item);
		}

		return videoUrls;
	}

	public static Itemlist findVideos(String data) {
		Itemlist devuelve = new Itemlist();

		// Holds the URLs already emitted, so repeated embeds in data give one item each, in
		// first-seen order.
		HashSet<String> encontrados = new HashSet<String>();

		// <meta property="og:video" content="http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=0jmC59ATjWQ%3D&amp;s=favicon-96x96.png%7Cmobile%2Fapple-touch-icon.png%7Cfavicon.ico%7Capple-touch-favicon.png&amp;i=/apdn66H7dRs.jpg&amp;w=640&h=320&amp;skin=1&amp;stretching=uniform
		// <iframe src="http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=TbByfz%2BsM%2B8%3D&amp;s=favicon-16x16.png%7Cfavicon-32x32.png%7Cfavicon-96x96.png%7Cmobile%2Fandroid-icon-192x192.png%7Cmobile%2Fandroid-icon-36x36.png%7Cmobile%2Fandroid-icon-48x48.png%7Cmobile%2Fandroid-icon-72x72.png%7Cmobile%2Fandroid-icon-96x96.png%7Cmobile%2Fapple-touch-icon.png%7Cfavicon.ico%7Capple-touch-favicon.png&amp;i=/oy09336KZYQ.jpg&amp;w=640&h=320&amp;border=white"
		// cnubis.com/plugins/mediaplayer/site/_embed.php?u=TbByfz%2BsM%2B8%3D&amp;s=favicon-16x16.png%7Cfavicon-32x32.png%7Cfavicon-96x96.png%7Cmobile%2Fandroid-icon-192x192.png%7Cmobile%2Fandroid-icon-36x36.png%7Cmobile%2Fandroid-icon-48x48.png%7Cmobile%2Fandroid-icon-72x72.png%7Cmobile%2Fandroid-icon-96x96.png%7Cmobile%2Fapple-touch-icon.png%7Cfavicon.ico%7Capple-touch-favicon.png&amp;i=/oy09336KZYQ.jpg&amp;w=640&h=320&amp;border=white"
		String patronvideos = "cnubis.com/plugins/mediaplayer/site/_embed.php\\?u=([A-Za-z0-9%]+)";
		Log.d("Cnubis.findVideos", "patron=#" + patronvideos + "#");

		// The id is letters, digits and percent-encoded characters, so "u=0jmC59ATjWQ%3D" yields
		// "0jmC59ATjWQ%3D". It stops at the "&" of the next parameter.
		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			// http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=dxUPYPhQdlo=&w=640&h=320&skin=1&stretching=uniform&controlbar=bottom
			String url = "https://cnubis.com/plugins/mediaplayer/site/_embed.php?u=" + match[0] + "&w=640&h=320";

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		return devuelve;
	}

}
