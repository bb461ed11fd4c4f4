/*
 * Finds VK video links in page text and turns one video page into playable file URLs. findVideos
 * decodes &amp; entities, then collects video_ext.php links and vk.<domain>/video<n>_<n> links
 * into one de-duplicated list of play items. getVideoUrl reads the page and pulls host, uid, vtag,
 * no_flv and max-hd values from JavaScript variables or, when no host variable is found, from
 * unescaped JSON fields. It then picks one URL shape: a plain FLV path, an assets FLV path using
 * vkid, or one .mp4 item per quality built by get_mp4_video_link.
 */
package com.torleren.servers;

import android.util.Log;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.commons.PluginTools;

import java.util.ArrayList;
import java.util.HashSet;

public class Vk {
	public static Item buildItem(String url) {

		Item item = new Item();
		item.channel = "navigation";
		item.server = "vk";
		item.action = "play";
		item.title = "Enlace encontrado en VK";
		item.url = url;
		item.thumbnail = "server_vk";
		item.folder = false;

		return item;
	}

	/**
	 * "&amp;" in the page URL is reduced to "&" before reading. A page saying the video was
	 * removed ends the call with ServerException. Otherwise links are built from JavaScript
	 * variables or, failing that, JSON fields.
	 */
	public static Itemlist getVideoUrl(String pageUrl) throws ServerException {
		Log.i("Vk.getVideoUrl", "pageUrl=" + pageUrl);

		// Descarga la página
		String data = PluginTools.read(pageUrl.replace("amp;", ""));
		// The check comes before any parsing, so a removed video surfaces as an exception instead
		// of an empty list.
		if (data.indexOf("This video has been removed from public access") != -1)
			throw new ServerException("El video ha sido borrado de VK");

		// flashvars="...&vkid=<vkid>&..."
		String vkid = PluginTools.find_single_match(data, "vkid=([^\\&]+)\\&");
		Log.i("Vk.getVideoUrl", "vkid=" + vkid);

		// The JSON form is tried only when the flashvars form found nothing; backslashes are
		// stripped from a copy, so data itself is unchanged here.
		if ("".equals(vkid)) {
			// Formato JSON con barras escapadas: "vkid":"<vkid>"
			vkid = PluginTools.find_single_match(data.replace("\\", ""), "\"vkid\":\"([^\"]+)\"");
			Log.i("Vk.getVideoUrl", "vkid=" + vkid);
		}

		// Each value is read on its own; video_host alone decides whether the JSON fallback below
		// runs.
		String video_host = PluginTools.find_single_match(data, "var video_host = '([^']+)'.*?");
		String video_uid = PluginTools.find_single_match(data, "var video_uid = '([^']+)'.*?");
		String video_vtag = PluginTools.find_single_match(data, "var video_vtag = '([^']+)'.*?");
		String video_no_flv = PluginTools.find_single_match(data, "var video_no_flv = ([^;]+);.*?");
		String video_max_hd = PluginTools.find_single_match(data, "var video_max_hd = '([^']+)'");

		if (video_host.equals("")) {
			data = data.replace("\\", "");
			video_host = PluginTools.find_single_match(data, "\"host\":\"([^\"]+)\"");
			video_uid = PluginTools.find_single_match(data, "\"uid\":\"([^\"]+)\"");
			video_vtag = PluginTools.find_single_match(data, "\"vtag\":\"([^\"]+)\"");
			video_no_flv = PluginTools.find_single_match(data, "\"no_flv\":([0-9]+)");
			video_max_hd = PluginTools.find_single_match(data, "\"hd\":([0-9]+)");
			if (!video_host.startsWith("http://"))
				video_host = "http://cs" + video_host + ".vk.com/";
		}

		Itemlist videoUrls = new Itemlist();
		String videoUrl = "";
		// Branches are tried in order and only the first that holds adds items: no_flv 0 with a
		// non-zero uid gives the FLV path, uid "0" with a known vkid gives the assets path, and
		// otherwise max_hd picks the mp4 list. trim() absorbs spaces the JavaScript pattern
		// captures up to the semicolon.
		if (video_no_flv.trim().equals("0") && !video_uid.equals("0")) {
			// <host>/u<uid>/video/<vtag>.flv
			if (video_host.startsWith("http://"))
				videoUrl = video_host + "/u" + video_uid + "/video/" + video_vtag + ".flv";
			else
				videoUrl = "http://" + video_host + "/u" + video_uid + "/video/" + video_vtag + ".flv";

			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle("FLV [vk]").setUrl(videoUrl)
					.setServer("vk").setFolder(false));
		} else if (video_uid.equals("0") && !vkid.equals("")) {
			// <host>/assets/videos/<vtag><vkid>.vk.flv
			if (video_host.startsWith("http://"))
				videoUrl = video_host + "/assets/videos/" + video_vtag + vkid + ".vk.flv";
			else
				videoUrl = "http://" + video_host + "/assets/videos/" + video_vtag + vkid + ".vk.flv";

			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle("FLV [vk]").setUrl(videoUrl)
					.setServer("vk").setFolder(false));
		} else if (video_max_hd.equals("0")) {
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 240p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "240.mp4")).setServer("vk").setFolder(false));
		}
		else if (video_max_hd.equals("1")) {
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 360p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "360.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 240p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "240.mp4")).setServer("vk").setFolder(false));
		}
		else if (video_max_hd.equals("2")) {
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 480p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "480.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 360p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "360.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 240p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "240.mp4")).setServer("vk").setFolder(false));
		}
		else if (video_max_hd.equals("3")) {
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 720p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "720.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 480p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "480.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 360p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "360.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 240p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "240.mp4")).setServer("vk").setFolder(false));
		}
		else {
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 360p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "360.mp4")).setServer("vk").setFolder(false));
			videoUrls.add(new Item().setAction("navigation").setAction("playable").setTitle(".mp4 240p [vk]")
					.setUrl(get_mp4_video_link(video_host, video_uid, video_vtag, "240.mp4")).setServer("vk").setFolder(false));
		}

		for (Item item : videoUrls.getArrayList()) {
			Log.d("Vk.getVideoUrl", "item=" + item);
		}

		return videoUrls;
	}

	// <host>/u<uid>/videos/<vtag>.<calidad>.mp4
	public static String get_mp4_video_link(String video_host, String video_uid, String video_vtag, String calidad) {
		String videoUrl;
		if (video_host.endsWith("/"))
			videoUrl = video_host + "u" + video_uid + "/videos/" + video_vtag + "." + calidad;
		else
			videoUrl = video_host + "/u" + video_uid + "/videos/" + video_vtag + "." + calidad;
		return videoUrl;
	}

	public static Itemlist findVideos(String data) {
		Log.i("Vk.findVideos", ".");
		Itemlist devuelve = new Itemlist();

		// HashSet es "conjunto" Es una colección que no acepta repetidos.
		HashSet<String> encontrados = new HashSet<String>();

		// Entities are decoded first so "&amp;" does not break the [^&]+ parts of the video_ext
		// pattern.
		data = data.replaceAll("&amp;", "&") //
				.replaceAll("&#038;", "&");

		// http://vk.com/video_ext.php?oid=<oid>&id=<id>&hash=<hash>
		String patronvideos = "(/video_ext.php\\?oid=[^&]+&id=[^&]+&hash=[a-z0-9]+)";
		Log.d("Vk.findVideos", "patron=#" + patronvideos + "#");

		ArrayList<String[]> matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://vk.com" + match[0];

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}

		// Matches links such as vk.com/video123_456 on any vk.<letters> domain and keeps that
		// domain. De-duplication is by exact string, so the same video under another domain, or
		// also seen as a video_ext link, becomes a separate item.
		patronvideos = "(vk\\.[a-z]+/video[0-9]+_[0-9]+)";
		Log.d("Vk.findVideos", "patron=#" + patronvideos + "#");

		matches = PluginTools.find_multiple_matches(data, patronvideos);
		for (String[] match : matches) {
			String url = "http://" + match[0];

			if (!encontrados.contains(url)) {
				encontrados.add(url);
				devuelve.add(buildItem(url));
			}
		}
		// Items from the video_ext pattern come before those from the video<n>_<n> pattern.
		return devuelve;
	}

}
