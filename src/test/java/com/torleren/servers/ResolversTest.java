/*
 * Runs the four video-host resolvers against pages that TestSupport's servers answer, under
 * Robolectric so that Android classes are available. Each host is checked in two steps. First,
 * findVideos scans an embedding page for the host's links and turns them into play items. Then
 * getVideoUrl fetches one link's page and turns it into playable stream items. Vk is also checked
 * for its JSON form, its flv branch and a removed video.
 */
package com.torleren.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torleren.TestSupport;
import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResolversTest {

	@BeforeClass
	public static void servers() throws Exception {
		// The resolvers fetch plain http links, so the servers have to be running before any test
		// does; BeforeClass starts them once for the whole class.
		TestSupport.startServers();
	}

	/**
	 * Keeps list order, so each assertion checks both which links came out and their sequence.
	 */
	private static List<String> urls(Itemlist itemlist) {
		List<String> urls = new ArrayList<String>();
		for (Item item : itemlist.getArrayList()) {
			urls.add(item.url);
		}
		return urls;
	}

	/** One "play" item per distinct link, whichever form the page gives it in. */
	@Test
	public void findVideosGivesEachDistinctLinkOnce() {
		// Each video appears here in several forms: with escaped and plain ampersands, as embed
		// and watch addresses, and with extra parameters. Each resolver is expected to reduce
		// these to one link per video, in order of first appearance, and to skip links that are
		// not videos, such as the player script.
		String page = "<iframe src=\"http://vk.com/video_ext.php?oid=1001&amp;id=5001&amp;hash=a1b2c3\"></iframe>"
				+ "<a href=\"http://vk.com/video_ext.php?oid=1001&id=5001&hash=a1b2c3\">vk</a> <a href=\"http://vk.com/video1003_5003\">vk</a>"
				+ "<iframe src=\"http://www.dailymotion.com/embed/video/x7nosf?start=10\"></iframe>"
				+ "<a href=\"http://www.dailymotion.com/video/x7nosf_nosferatu_shortfilms\">dm</a>"
				+ "<param name=\"flashvars\" value=\"url=http://www.dailymotion.com/swf/video/x7chic\">"
				+ "<meta property=\"og:video\" content=\"http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=Am4n%2Fe%2Bcer%3D&amp;w=640\">"
				+ "<iframe src=\"http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=Am4n%2Fe%2Bcer%3D&amp;h=320\"></iframe>"
				+ "<script src=\"http://vidspot.net/js/player.js\"></script>"
				+ "<iframe src=\"http://vidspot.net/embed-p0temk1n-728x400.html\"></iframe> <a href=\"http://vidspot.net/p0temk1n\">vs</a>"
				+ "<a href=\"http://vidspot.net/gen3ral42\">vs</a>";

		assertEquals(Arrays.asList("http://vk.com/video_ext.php?oid=1001&id=5001&hash=a1b2c3", "http://vk.com/video1003_5003"),
				urls(Vk.findVideos(page)));
		// The embed form with ?start=10, the watch form with a title slug and the swf flashvars
		// form all reduce to the bare video/<id> address.
		assertEquals(Arrays.asList("http://www.dailymotion.com/video/x7nosf", "http://www.dailymotion.com/video/x7chic"),
				urls(Dailymotion.findVideos(page)));
		// The two cnubis links differ only in their w and h parameters. The expected single link
		// carries both parameters, turns &amp; into & and uses https.
		assertEquals(Arrays.asList("https://cnubis.com/plugins/mediaplayer/site/_embed.php?u=Am4n%2Fe%2Bcer%3D&w=640&h=320"),
				urls(Cnubis.findVideos(page)));
		Itemlist vidspot = Vidspot.findVideos(page);
		// Both the embed-<id>-728x400.html form and the bare /<id> form are expected to become
		// embed-<id>.html.
		assertEquals(Arrays.asList("http://vidspot.net/embed-p0temk1n.html", "http://vidspot.net/embed-gen3ral42.html"),
				urls(vidspot));
		assertEquals("play", vidspot.getArrayList().get(0).action);
		assertEquals("vidspot", vidspot.getArrayList().get(0).server);
	}

	/** The links each resolver builds from the page that its host serves. */
	@Test
	public void getVideoUrlBuildsThePlayableLinksOfEachHost() throws Exception {
		// For this vk video the expected links run from 480 down to 240, highest quality first.
		assertEquals(Arrays.asList("http://cs1.vk.com/u1001/videos/a1b2c3.480.mp4", "http://cs1.vk.com/u1001/videos/a1b2c3.360.mp4",
				"http://cs1.vk.com/u1001/videos/a1b2c3.240.mp4"),
				urls(Vk.getVideoUrl("http://vk.com/video_ext.php?oid=1001&id=5001&hash=a1b2c3")));
		Itemlist dailymotion = Dailymotion.getVideoUrl("http://www.dailymotion.com/video/x7nosf");
		assertEquals(Arrays.asList("http://www.dailymotion.com/cdn/h264_ld/video/x7nosf.mp4?auth=x7nosf",
				"http://www.dailymotion.com/cdn/h264/video/x7nosf.mp4?auth=x7nosf",
				"http://www.dailymotion.com/cdn/h264_hd/video/x7nosf.mp4?auth=x7nosf"), urls(dailymotion));
		// Dailymotion titles are "<quality> [dailymotion]", following the ld, sd, hd order of the
		// links.
		assertEquals("h264_hd [dailymotion]", dailymotion.getArrayList().get(2).title);
		assertEquals(Arrays.asList("http://cnubis.com/media/Am4necer.mp4?start=0&direct=false"),
				urls(Cnubis.getVideoUrl("http://cnubis.com/plugins/mediaplayer/site/_embed.php?u=Am4necer&w=640&h=320")));
		// The expected link is the page's stream address with direct=false appended.
		assertEquals(Arrays.asList("http://vidspot.net/files/p0temk1n/video.mp4?v=1&direct=false"),
				urls(Vidspot.getVideoUrl("http://vidspot.net/p0temk1n")));
		// The embed form of the same vidspot video must give exactly the link that the bare form
		// gives.
		assertEquals(Arrays.asList("http://vidspot.net/files/p0temk1n/video.mp4?v=1&direct=false"),
				urls(Vidspot.getVideoUrl("http://vidspot.net/embed-p0temk1n.html")));
	}

	@Test
	public void vkReadsItsJsonFormAndItsFlvBranch() throws Exception {
		// This link still carries &amp; escapes and must resolve anyway. Its page is in the JSON
		// form, which is expected to give four items titled with extension, quality and host, 720p
		// first.
		Itemlist json = Vk.getVideoUrl("http://vk.com/video_ext.php?oid=1002&amp;id=5002&amp;hash=d4e5f6");
		assertEquals(4, json.size());
		assertEquals(".mp4 720p [vk]", json.getArrayList().get(0).title);
		assertEquals("http://cs2.vk.com/u1002/videos/d4e5f6.720.mp4", json.getArrayList().get(0).url);

		// The /video<oid>_<id> form is expected to give a single flv link.
		assertEquals(Arrays.asList("http://cs3.vk.com/u1003/video/v5003.flv"), urls(Vk.getVideoUrl("http://vk.com/video1003_5003")));
	}

	@Test
	public void vkRemovedVideoThrowsServerException() {
		try {
			// A removed video has to end in a ServerException carrying the Spanish message below;
			// returning normally fails the test.
			Vk.getVideoUrl("http://vk.com/video_ext.php?oid=1004&id=5004&hash=f1f2f3");
			fail("a removed video resolved");
		} catch (ServerException expected) {
			assertEquals("El video ha sido borrado de VK", expected.getMessage());
		}
	}
}
