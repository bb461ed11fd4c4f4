/*
 * Each request is routed by the host in the absolute URI a proxy receives, or else by the Host
 * header with its port removed. A JSONException or RuntimeException while building an answer, such
 * as a missing page parameter, gives the same 404 as an unknown path. Every answer, JSON included,
 * is labelled as UTF-8 HTML.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside servers that the app reads and that can't be reached here: its own
 * catalogue API (api.torleren.com) and the video hosts vk.com, www.dailymotion.com, cnubis.com and
 * vidspot.net. One HTTP server answers for all of them, by the host of each request, from
 * catalogue.json beside this class; each host page is built from the ids in the request. Any
 * other host or path answers 404 (there are no thumbnails to serve). The app reaches it as its
 * HTTP proxy: start() points the JVM's http.proxyHost and http.proxyPort at it.
 */
public class StandInServer {

	private static HttpServer server;

	private final JSONObject catalogue;

	private StandInServer(JSONObject catalogue) {
		this.catalogue = catalogue;
	}

	/** Starts the server once per JVM on a free loopback port and makes it the HTTP proxy. */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		final StandInServer standIn = new StandInServer(new JSONObject(readCatalogue()));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", standIn::handle);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static String readCatalogue() throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("catalogue.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
		String body;
		try {
			body = answer(host, uri.getPath(), query(uri.getRawQuery()));
		} catch (JSONException | RuntimeException e) {
			body = null;
		}
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/** The page or JSON that host answers for path and query; null for none (404). */
	private String answer(String host, String path, Map<String, String> query) throws JSONException {
		switch (host) {
		case "api.torleren.com":
			return api(path.substring(path.lastIndexOf('/') + 1), query);
		case "vk.com":
			return vk(path, query);
		case "www.dailymotion.com":
			return dailymotion(path);
		case "cnubis.com":
			return "/plugins/mediaplayer/site/_embed.php".equals(path) ? cnubis(query.get("u")) : null;
		case "vidspot.net":
			return vidspot(path);
		default:
			return null;
		}
	}

	private String api(String method, Map<String, String> query) throws JSONException {
		if (method.equals("movies_get_genres") || method.equals("movies_get_tags")) {
			JSONArray folders = catalogue.getJSONArray(method.equals("movies_get_genres") ? "genres" : "tags");
			JSONArray answer = new JSONArray();
			for (int i = 0; i < folders.length(); i++) {
				JSONObject folder = folders.getJSONObject(i);
				answer.put(new JSONObject().put("title", folder.getString("title")).put("url", folder.getString("id")));
			}
			return answer.toString();
		}
		List<JSONObject> movies = new ArrayList<JSONObject>();
		JSONArray all = catalogue.getJSONArray("movies");
		for (int i = 0; i < all.length(); i++) {
			JSONObject movie = all.getJSONObject(i);
			if (method.equals("stream_get") && movie.getString("id").equals(query.get("url"))) {
				return movie.getJSONObject("stream").toString();
			}
			if (method.equals("movies_get_latest")
					|| method.equals("movies_get_by_genre") && movie.getJSONArray("genres").toString().contains("\"" + query.get("genre") + "\"")
					|| method.equals("movies_get_by_tag") && movie.getJSONArray("tags").toString().contains("\"" + query.get("tag") + "\"")
					|| method.equals("movies_search") && (movie.getString("title") + " " + movie.getString("plot"))
							.toLowerCase().contains(query.get("text").toLowerCase())) {
				movies.add(movie);
			}
		}
		if (method.equals("stream_get")) {
			return null;
		}
		movies.sort(Comparator.comparing((JSONObject movie) -> movie.optString("date")).reversed());
		int perPage = Integer.parseInt(query.get("per_page"));
		int from = (Integer.parseInt(query.get("page")) - 1) * perPage;
		JSONArray answer = new JSONArray();
		for (JSONObject movie : movies.subList(Math.min(from, movies.size()), Math.min(from + perPage, movies.size()))) {
			answer.put(new JSONObject().put("title", movie.getString("title")).put("plot", movie.getString("plot"))
					.put("thumbnail", "http://img.torleren.com/thumbs/" + movie.getString("id") + ".jpg")
					.put("url", movie.getString("id")));
		}
		return answer.toString();
	}

	/**
	 * The player page of video oid_id (video_ext.php?oid=..&id=..&hash=.. or /video<oid>_<id>): its
	 * JavaScript variables, or its JSON form inside a JavaScript string, or the removed-video page.
	 */
	private String vk(String path, Map<String, String> query) throws JSONException {
		String oid = query.get("oid");
		String id = query.get("id");
		String vtag = query.get("hash");
		Matcher matcher = Pattern.compile("/video(-?[0-9]+)_([0-9]+)").matcher(path);
		if (matcher.matches()) {
			oid = matcher.group(1);
			id = matcher.group(2);
			vtag = "v" + id;
		}
		JSONObject video = catalogue.getJSONObject("vk").optJSONObject(oid + "_" + id);
		if (video == null) {
			return null;
		}
		if (video.optBoolean("removed")) {
			return "<html><body><div class=\"message\">This video has been removed from public access.</div></body></html>";
		}
		String host = String.valueOf(Integer.parseInt(id) % 100);
		if ("json".equals(video.getString("form"))) {
			JSONObject vars = new JSONObject().put("vkid", id).put("host", host).put("uid", oid).put("vtag", vtag)
					.put("no_flv", video.getInt("no_flv")).put("hd", video.getInt("max_hd"));
			return "<html><script>var vars = JSON.parse(" + JSONObject.quote(vars.toString()) + ");</script></html>";
		}
		return "<html><embed flashvars=\"uid=" + oid + "&vkid=" + id + "&vtag=" + vtag + "&\"></embed><script>\n"
				+ "var video_host = 'http://cs" + host + ".vk.com';\n"
				+ "var video_uid = '" + oid + "';\n"
				+ "var video_vtag = '" + vtag + "';\n"
				+ "var video_no_flv = " + video.getInt("no_flv") + ";\n"
				+ "var video_max_hd = '" + video.getInt("max_hd") + "';\n</script></html>";
	}

	/** /video/<id>: the page with its og:url; /embed/video/<id>: the embed page with a stream per quality. */
	private String dailymotion(String path) throws JSONException {
		Matcher matcher = Pattern.compile("/(embed/)?video/([a-z0-9]+).*").matcher(path);
		JSONArray qualities = matcher.matches() ? catalogue.getJSONObject("dailymotion").optJSONArray(matcher.group(2)) : null;
		if (qualities == null) {
			return null;
		}
		String id = matcher.group(2);
		if (matcher.group(1) == null) {
			return "<html><head><meta property=\"og:url\" content=\"http://www.dailymotion.com/video/" + id + "\"></head></html>";
		}
		JSONObject info = new JSONObject();
		for (int i = 0; i < qualities.length(); i++) {
			info.put("stream_" + qualities.getString(i) + "_url",
					"http://www.dailymotion.com/cdn/" + qualities.getString(i) + "/video/" + id + ".mp4?auth=" + id);
		}
		return "<html><script>var info = " + info + ";</script></html>";
	}

	private static String cnubis(String u) {
		return u == null ? null
				: "<html><script>jwplayer(\"player\").setup({\n file: \"http://cnubis.com/media/" + u + ".mp4?start=0\",\n"
						+ " image: \"http://cnubis.com/media/" + u + ".jpg\"\n});</script></html>";
	}

	/** The embed page: the video, then its image and subtitles, all as "file" values. */
	private static String vidspot(String path) {
		Matcher matcher = Pattern.compile("/embed-([A-Za-z0-9]+)-728x400\\.html").matcher(path);
		if (!matcher.matches()) {
			return null;
		}
		String id = matcher.group(1);
		return "<html><script>jwplayer(\"vplayer\").setup({\"playlist\": [{\n"
				+ "\"sources\": [{\"file\" : \"http://vidspot.net/files/" + id + "/video.mp4?v=1\"}],\n"
				+ "\"image\": {\"file\" : \"http://vidspot.net/i/" + id + ".png\"},\n"
				+ "\"tracks\": [{\"file\" : \"http://vidspot.net/s/" + id + ".srt\"}]\n}]});</script></html>";
	}
}
