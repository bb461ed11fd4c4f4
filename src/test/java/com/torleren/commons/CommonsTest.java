/*
 * Checks the commons helpers. An Item must survive a trip through its string array. The regex
 * helpers must return capture groups in match order, and an empty string or empty list when
 * nothing matches. The extension must be read from the last path segment only.
 */
package com.torleren.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class CommonsTest {

	@Test
	public void itemRoundTripsEveryFieldThroughItsStringArray() {
		Item item = new Item().setAction("movies_search").setTitle(">> Más").setThumbnail("http://t/1.jpg")
				.setUrl("m01").setPlot("plot").setExtra("luna").setServer("vk").setFolder(true).setPage(3);
		item.channel = "navigation";

		// channel is assigned as a plain field rather than through a setter, and it still has to
		// come back from the array copy.
		Item copy = new Item(item.toStringArray());

		assertArrayEquals(item.toStringArray(), copy.toStringArray());
		assertEquals("navigation", copy.channel);
		assertTrue(copy.folder);
		assertEquals(3, copy.page);
	}

	@Test
	public void matchHelpersGiveGroupsInOrderAndNothingWhenNothingMatches() {
		ArrayList<String[]> matches = PluginTools.find_multiple_matches("a=1;b=2;", "([a-z])=([0-9])");
		assertEquals(2, matches.size());
		assertArrayEquals(new String[] { "b", "2" }, matches.get(1));
		assertEquals("1", PluginTools.find_single_match("a=1;b=2;", "=([0-9])"));

		assertEquals("", PluginTools.find_single_match("no links here", "file: \"([^\"]+)\""));
		assertTrue(PluginTools.find_multiple_matches("no links here", "vk.com/(video[0-9]+)").isEmpty());
	}

	@Test
	public void extensionComesFromTheFileNameOnly() {
		assertEquals(".mp4", PluginTools.getExtensionFromURL("http://host/dir/a.mp4?x=1"));
		assertEquals(".flv", PluginTools.getExtensionFromURL("http://cs3.vk.com/u1/video/v.5003.flv"));
		// Neither the dot in the directory "a.b" nor the one in the query counts, and the file
		// name "video" has no dot, so the expected result is empty.
		assertEquals("", PluginTools.getExtensionFromURL("http://vidspot.net/files/a.b/video?x=y.mp4"));
	}
}
