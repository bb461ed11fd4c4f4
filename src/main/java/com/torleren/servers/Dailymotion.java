package com.torleren.servers;

import android.util.Log;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.commons.PluginTools;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class Dailymotion {
	public static Item buildItem(String url) {
		Item item = new Item();
		item.channel = "navigation";
		item.server = "dailymotion";
		item.action = "play";
		item.title = "Enlace encontrado en Dailymotion";
		item.thumbnail = "server_dailymotion";
		item.url = url;
		item.folder = false;
		return item;
	}

	public static Itemlist getVideoUrl(String pageUrl) throws ServerException {
		Log.i("Dailymotion.getVideoUrl", "pageUrl=" + pageUrl);

		Itemlist videoUrls = new Itemlist();

		ArrayList<Header> requestHeaders = new ArrayList<Header>();
		// The same header list serves both requests; the Referer is added only after the first
		// read, so the first request sends the User-Agent alone.
		requestHeaders.add(new BasicHeader("User-Agent",
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10.6; rv:10.0.2) Gecko/20100101 Firefox/10.0.2"));

		// Descarga la página para obtener la URL única del vídeo
		String data = PluginTools.readWithCookies(pageUrl, null, requestHeaders);
		Log.d("Dailymotion.getVideoUrl", "data=" + data);

		String unique_url = PluginTools.find_single_match(data, "<meta property=\"og.url\" content=\"([^\"]+)\"");
		Log.d("Dailymotion.getVideoUrl", "unique_url=" + unique_url);

		unique_url = unique_url.replaceAll("/video/", "/embed/video/");
		Log.d("Dailymotion.getVideoUrl", "unique_url=" + unique_url);

		String url = unique_url
				+ "?api=postMessage&autoplay=1&id=container_player_main&info=0&origin=http%3A%2F%2Fwww.dailymotion.com";

		// Obtiene la página de detalle en bruto
		requestHeaders.add(new BasicHeader("Referer", pageUrl));
		data = PluginTools.readWithCookies(url, null, requestHeaders);
		Log.d("Dailymotion.getVideoUrl", "data=" + data);

		// \"stream_<calidad>_url\":\"<url con barras escapadas>\"
		String patron = "\"stream_([a-z_0-9]+)_url\"\\:\"([^\"]+)\"";
		// Group 0 is the quality label, so "stream_h264_hd_url" gives "h264_hd"; group 1 is the
		// still-escaped URL.
		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, patron);
		for (int i = 0; i < matches.size(); i++) {
			// The quality label becomes the title and the JSON-escaped "\/" sequences become "/".
			// Items keep the order in which the fields appear in the response.
			videoUrls.add(new Item().setAction("navigation").setAction("playable")
					.setTitle(matches.get(i)[0] + " [dailymotion]").setUrl(matches.get(i)[1].replaceAll("\\\\/", "/"))
					.setServer("dailymotion").setFolder(false));
		}

		for (Item item : videoUrls.getArrayList()) {
			Log.d("Dailymotion.getVideoUrl", "item=" + item);
		}

		return videoUrls;
	}

	// http://www.dailymotion.com/video/xti503_kaamelott-soundtrack-badum-psshh_shortfilms
	public static Itemlist findVideos(String data) {
		Itemlist devuelve = new Itemlist();

		// HashSet es "conjunto" Es una colección que no acepta repetidos.
		HashSet<String> encontrados = new HashSet<String>();

		// http://www.dailymotion.com/embed/video/xyy0tn
		// http://www.dailymotion.com/embed/video/xv1vpc?start=10&chromeless=1
		String patronvideos = "dailymotion.com/(?:embed|swf)/video/([a-z0-9]+)";
		Log.d("Dailymotion.findVideos", "patron=#" + patronvideos + "#");

		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			// All three patterns build this same form, which is what lets the shared set catch
			// duplicates across them.
			String url = "http://www.dailymotion.com/video/" + match[0];
			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		// http://www.dailymotion.com/video/xjp3fp_kara-musiques-asiatiques-chansons-coreennes_music
		// http://www.dailymotion.com/video/xulta_it-crowd-erupting-foul-geysers-inspire-new-high-speed-developer-drink_tech#hp-ex-b-p
		// http://www.dailymotion.com/video/xux9ak_erick-morillo-quintino-more-you-ain-t_music?search_algo=2#rel-page-12
		// http://www.dailymotion.com/video/xux9ak_erick-morillo-quintino-more-you-ain-t_music
		// http://www.dailymotion.com/video/xulta
		patronvideos = "dailymotion.com/video/([a-z0-9]+)";
		Log.d("Dailymotion.findVideos", "patron=#" + patronvideos + "#");
		matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://www.dailymotion.com/video/" + match[0];
			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		// <param name="flashvars" value="url=http%3A%2F%2Fwww.dailymotion.com%2Fswf%2Fvideo%2Fxjhjx1%3Fautoplay%3D0">
		patronvideos = "dailymotion.com/swf/([a-z0-9]+)";
		Log.d("Dailymotion.findVideos", "patron=#" + patronvideos + "#");

		matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://www.dailymotion.com/video/" + match[0];
			// Evita: http://www.dailymotion.com/video/video
			if ("video".equals(match[0]))
				continue;
			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		return devuelve;
	}

}
