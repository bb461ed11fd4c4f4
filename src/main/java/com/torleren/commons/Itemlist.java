package com.torleren.commons;

import java.util.ArrayList;

/**
 * The items of one screen or one resolver answer, in order.
 */
public class Itemlist {

	private final ArrayList<Item> items = new ArrayList<Item>();

	public void add(Item item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public ArrayList<Item> getArrayList() {
		return items;
	}
}
