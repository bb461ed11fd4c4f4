package com.torleren.servers;

import android.util.Log;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.commons.PluginTools;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class Vidspot {
	public static Item buildItem(String url) {

		Item item = new Item();
		item.channel = "navigation";
		item.server = "vidspot";
		item.action = "play";
		item.title = "Enlace encontrado en Vidspot";
		item.thumbnail = "server_vidspot";
		item.url = url;
		item.folder = false;
		return item;
	}

	public static Itemlist getVideoUrl(String pageUrl) throws ServerException {
		Log.i("Vidspot.getVideoUrl", "pageUrl=" + pageUrl);

		ArrayList<Header> requestHeaders = new ArrayList<Header>();
		requestHeaders.add(new BasicHeader("User-Agent",
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10.6; rv:10.0.2) Gecko/20100101 Firefox/10.0.2"));

		// http://vidspot.net/px50bz0ceevw or, as findVideos gives it, http://vidspot.net/embed-px50bz0ceevw.html
		String videoid = PluginTools.find_single_match(pageUrl, "http://vidspot.net/(?:embed-)?([a-z0-9A-Z]+)");

		// http://vidspot.net/embed-px50bz0ceevw-728x400.html
		String data = PluginTools.readWithCookies("http://vidspot.net/embed-" + videoid + "-728x400.html", null,
				requestHeaders);
		Log.d("Vidspot.getVideoUrl", "data=" + data);

		// Se queda con el último "file" que no sea imagen ni subtítulo
		String media_url = "";
		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, "\"file\"\\s*\\:\\s*\"([^\"]+)\"");
		if (matches.size() > 0) {
			for (int i = 0; i < matches.size(); i++) {
				// Each qualifying match overwrites media_url, so the last one wins: files [a.mp4,
				// b.png, c.mp4, d.srt] give c.mp4.
				if (!matches.get(i)[0].endsWith(".png") && !matches.get(i)[0].endsWith(".srt")) {
					media_url = matches.get(i)[0];
				}
			}
		}
		// If every file ends in .png or .srt, the first match is used instead; with no matches
		// media_url stays empty and no item is added.
		if (media_url.equals("") && matches.size() > 0) {
			media_url = matches.get(0)[0];
		}
		Log.d("Vidspot.getVideoUrl", "media_url=" + media_url);

		Itemlist videoUrls = new Itemlist();

		if (!media_url.equals("")) {
			media_url += "&direct=false";
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle("[vidspot]").setUrl(media_url)
					.setServer("vidspot").setFolder(false));
		}

		for (Item item : videoUrls.getArrayList()) {
			Log.d("Vidspot.getVideoUrl", "item=" + item);
		}

		return videoUrls;
	}

	public static Itemlist findVideos(String data) {
		Itemlist devuelve = new Itemlist();

		// HashSet es "conjunto" Es una colección que no acepta repetidos.
		HashSet<String> encontrados = new HashSet<String>();

		// Seeding the seen-set blocks these URLs, since the loops below add only URLs absent from
		// it.
		encontrados.add("http://vidspot.net/embed-theme.html");
		encontrados.add("http://vidspot.net/embed-jquery.html");
		encontrados.add("http://vidspot.net/embed-s.html");
		encontrados.add("http://vidspot.net/embed-images.html");
		encontrados.add("http://vidspot.net/embed-faq.html");
		encontrados.add("http://vidspot.net/embed-embed.html");
		encontrados.add("http://vidspot.net/embed-ri.html");
		encontrados.add("http://vidspot.net/embed-d.html");
		encontrados.add("http://vidspot.net/embed-css.html");
		encontrados.add("http://vidspot.net/embed-js.html");
		encontrados.add("http://vidspot.net/embed-player.html");
		encontrados.add("http://vidspot.net/embed-cgi.html");
		encontrados.add("http://vidspot.net/embed-.html");

		String patronvideos = "vidspot.net/embed-([A-Za-z0-9]+)";
		Log.d("Vidspot.findVideos", "patron=#" + patronvideos + "#");

		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://vidspot.net/embed-" + match[0] + ".html";

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		// This broader pattern also hits text the first one caught: "vidspot.net/embed-abc"
		// captures "embed" and gives embed-embed.html, which the seeded set blocks. A plain
		// "vidspot.net/abc" gives embed-abc.html.
		patronvideos = "vidspot.net/([A-Za-z0-9]+)";
		Log.d("Vidspot.findVideos", "patron=#" + patronvideos + "#");

		matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://vidspot.net/embed-" + match[0] + ".html";

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		// http://www.vidspot.php?id=fubjupjbkf9c
		patronvideos = "vidspot.php\\?id\\=([A-Za-z0-9]+)";
		Log.d("Vidspot.findVideos", "patron=#" + patronvideos + "#");

		matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			// This is the same normalised form, so an id already found by an earlier pattern is
			// skipped.
			String url = "http://vidspot.net/embed-" + match[0] + ".html";

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		return devuelve;
	}

}
