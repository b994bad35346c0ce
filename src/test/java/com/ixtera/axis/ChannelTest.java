/*
 * Walks from the settings to the channel list and checks its three rows, which channel is current,
 * and that the current row hides its delete control. Following a channel that needs approval only
 * reports a pending message. Declining the switch dialog sends no SwitchChannel request.
 * Confirming it sends authorization again with the new channel name, stores that channel for the
 * device and brings in that channel's content.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.ChannelActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** The channel switch, from the settings. */
public class ChannelTest extends AppCase {
	/**
	 * Looks through the visible list rows for the one whose title text equals the name; if none
	 * matches, the test fails with the screen's text, so callers never receive the trailing null.
	 */
	View channel(String name) {
		ListView rows = view(R.id.channellist);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i).findViewById(R.id.title)).equals(name)) return rows.getChildAt(i);
		}
		fail("no channel " + name + " in " + screen());
		return null;
	}

	@Test
	public void channelsAreListedAndFollowingOneSwitchesAndReauthorises() {
		fetchAfter(() -> registered("Cal Channel", "cal" + System.nanoTime() + "@example.com"));
		menu(R.string.settings);
		click(R.id.channel);
		top(ChannelActivity.class);
		// Rows are filled after the list loads, so the test waits until all three children exist.
		assertTrue(host.settleUntil(() -> ((ListView) view(R.id.channellist)).getChildCount() == 3));
		assertTrue(screen().contains(host.top().getString(R.string.current_channel) + " axismf"));
		assertEquals(View.GONE, channel("axismf").findViewById(R.id.delete).getVisibility());

		click(channel("partners").findViewById(R.id.delete)); // needs the channel's approval
		click(dialog().findViewById(R.id.yes));
		assertTrue(message().contains(host.top().getString(R.string.channel_approval_pending)));
		int switches = sent("SwitchChannel").size();
		click(channel("markets"));
		click(dialog().findViewById(R.id.no));
		assertEquals(switches, sent("SwitchChannel").size());

		// Item 520 belongs only to the new channel, so it must not be stored before the switch.
		assertEquals("", LocalDataStore.getInstance().getDataByCid("520").getCid());
		click(channel("markets"));
		fetchAfter(() -> click(dialog().findViewById(R.id.yes)));
		// The last GetAuthorization request is the one the switch caused; earlier entries may come
		// from registration.
		List<Map<String, Object>> auths = sent("GetAuthorization");
		assertEquals("markets", auths.get(auths.size() - 1).get("channame"));
		assertEquals("markets", LocalDataStore.getInstance().getChannel(host.imei));
		assertEquals(View.GONE, channel("markets").findViewById(R.id.delete).getVisibility());
		assertEquals("520", LocalDataStore.getInstance().getDataByCid("520").getCid()); // the new channel's content
		// Going back returns to the screen that opened the channel list, whose text now names the
		// new channel.
		host.top().onBackPressed();
		host.settle();
		assertTrue(screen().contains(host.top().getString(R.string.channel) + " : markets"));
	}
}
