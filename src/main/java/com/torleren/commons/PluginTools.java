package com.torleren.commons;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * HTTP, regular expression, settings and message helpers shared by the core and the resolvers.
 */
public class PluginTools {

	public static String read(String url) {
		return readWithCookies(url, null, null);
	}

	/**
	 * HTTP GET of url with the given Cookie header value and request headers (either may be
	 * null); returns the body as text. A failed request throws IllegalStateException.
	 */
	public static String readWithCookies(String url, String cookies, List<Header> headers) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (cookies != null) {
				connection.setRequestProperty("Cookie", cookies);
			}
			if (headers != null) {
				for (Header header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("GET " + url + " failed", e);
		}
	}

	/** The first group of the first match, or "" when nothing matches. */
	public static String find_single_match(String data, String patron) {
		Matcher matcher = Pattern.compile(patron).matcher(data);
		return matcher.find() ? matcher.group(1) : "";
	}

	/** The groups of each match, group 1 at index 0. */
	public static ArrayList<String[]> find_multiple_matches(String data, String patron) {
		ArrayList<String[]> matches = new ArrayList<String[]>();
		Matcher matcher = Pattern.compile(patron).matcher(data);
		while (matcher.find()) {
			String[] groups = new String[matcher.groupCount()];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = matcher.group(i + 1);
			}
			matches.add(groups);
		}
		return matches;
	}

	public static String getSetting(Context context, String name, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(name, defaultValue);
	}

	public static boolean getBooleanSetting(Context context, String name, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, defaultValue);
	}

	public static void message(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** The extension of the url's file name, dot included: ".mp4" for ".../a.mp4?x=1"; "" if none. */
	public static String getExtensionFromURL(String url) {
		String path = url.replaceAll("[?#].*$", "");
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot);
	}
}
