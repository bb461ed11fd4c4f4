/*
 * Holds one list entry as public fields with chainable setters, and converts it to and from a
 * ten-element String array. The array positions are fixed: channel, server, action, title,
 * thumbnail, url, plot, extra, folder, page. toStringArray and the array constructor must keep the
 * same order, since an Item passes between screens as that array.
 */
package com.torleren.commons;

/**
 * One entry of a list: a movie, a genre, a tag, a "more" link or a playable link. It travels
 * between screens as the String[] of toStringArray().
 */
public class Item {

	public String channel = "";
	public String server = "";
	public String action = "";
	public String title = "";
	public String thumbnail = "";
	public String url = "";
	public String plot = "";
	public String extra = "";
	public boolean folder = false;
	public int page = 1; // pages are counted from 1

	public Item() {
	}

	/**
	 * Expects at least ten elements in toStringArray order. A shorter array throws
	 * ArrayIndexOutOfBoundsException and a non-numeric page throws NumberFormatException. Any
	 * folder text other than "true", ignoring case, becomes false.
	 */
	public Item(String[] array) {
		channel = array[0];
		server = array[1];
		action = array[2];
		title = array[3];
		thumbnail = array[4];
		url = array[5];
		plot = array[6];
		extra = array[7];
		folder = Boolean.parseBoolean(array[8]);
		page = Integer.parseInt(array[9]);
	}

	public String[] toStringArray() {
		// Example: a default Item gives eight empty strings followed by "false" and "1".
		return new String[] { channel, server, action, title, thumbnail, url, plot, extra,
				String.valueOf(folder), String.valueOf(page) };
	}

	public String getAction() {
		return action;
	}

	public Item setAction(String action) {
		this.action = action;
		return this;
	}

	public Item setTitle(String title) {
		this.title = title;
		return this;
	}

	public Item setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
		return this;
	}

	public Item setUrl(String url) {
		this.url = url;
		return this;
	}

	public Item setPlot(String plot) {
		this.plot = plot;
		return this;
	}

	public Item setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public Item setServer(String server) {
		this.server = server;
		return this;
	}

	public Item setFolder(boolean folder) {
		this.folder = folder;
		return this;
	}

	public Item setPage(int page) {
		this.page = page;
		return this;
	}

	@Override
	public String toString() {
		return "Item [action=" + action + ", title=" + title + ", url=" + url + ", server=" + server
				+ ", extra=" + extra + ", page=" + page + "]";
	}
}
