package com.torleren.commons;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The answer of a call: named values (e.g. "server" and "url" of a stream), an error flag and,
 * once resolved, the playable items.
 */
public class Result {

	private final HashMap<String, String> values = new HashMap<String, String>();
	private boolean error = false;
	private ArrayList<Item> itemlist = new ArrayList<Item>();

	public String getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public ArrayList<Item> getItemlist() {
		return itemlist;
	}

	public void setItemlist(ArrayList<Item> itemlist) {
		this.itemlist = itemlist;
	}
}
