package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtera.axis.services.BackGroundContentReciever;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.junit.Test;
import unnamed.ContentRefreshTimerTask;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** The background content refresh (BackGroundContentReciever, ContentRefreshTimerTask). */
public class BackgroundRefreshTest extends AppCase {
	/** The refresh interval passes: the service's timer runs its refresh task again, on a timer thread of its own. */
	static void intervalPasses(Host host) {
		BackGroundContentReciever service = (BackGroundContentReciever) host.services.get(BackGroundContentReciever.class.getName()).get();
		assertTrue("the service scheduled no refresh", BackGroundContentReciever.getInterval(service) > 0);
		new java.util.Timer(true).schedule(new ContentRefreshTimerTask(service), 0);
	}

	/** The requests a page got from this user. */
	static List<Map<String, Object>> sentBy(String page, String uid) {
		return sent(page).stream().filter(r -> uid.equals(String.valueOf(r.get("uid")))).collect(Collectors.toList());
	}

	private boolean acked(String uid, String cid, String type) {
		return sentBy("Ack", uid).stream().anyMatch(r -> cid.equals(r.get("cid")) && type.equals(r.get("type")));
	}

	private static boolean stored(String cid, String table) {
		return LocalDataStore.getInstance().recordExists(cid, table, "_cid");
	}

	/** Waits for what the next GetContent brings. */
	private void next(Predicate<Void> done) {
		int before = sent("GetContent").size();
		intervalPasses(host);
		assertTrue(host.settleUntil(() -> sent("GetContent").size() > before && done.test(null)));
		host.settle();
	}

	/** What the other user's app posts to Community.aspx when it recommends an item. */
	static void recommend(String from, String cid, String to) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://cloud.example/api/interface/Community.aspx").openConnection();
			c.setDoOutput(true);
			String json = "{\"type\":\"recommendContent\",\"data\":{\"uid\":\"" + from + "\",\"cid\":\"" + cid + "\",\"fuid_list\":[\"" + to + "\"],\"user_message\":\"Worth a look\"}}";
			c.getOutputStream().write(("did=" + java.net.URLEncoder.encode(json, "UTF-8")).getBytes());
			assertTrue(new String(c.getInputStream().readAllBytes()).contains("success"));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void eachIntervalReauthorisesFetchesStoresAcksNotifiesDownloadsAndCleansUp() {
		registered("Dev Rao", "dev" + System.nanoTime() + "@example.com");
		String uid = server().uidOfDevice(host.imei);
		// the first run, as the service starts: new items stored and acknowledged, mode "d" downloaded, the perished one deleted
		List<String> inbox = Arrays.asList("501", "502", "503", "504", "505", "506", "507", "508", "509", "510");
		assertTrue(host.settleUntil(() -> inbox.stream().allMatch(c -> stored(c, "data") && acked(uid, c, "n")) && !sentBy("GetSearchMeta", uid).isEmpty()
				&& sentBy("DeleteContent", uid).stream().anyMatch(r -> "511".equals(r.get("cid")))));
		assertFalse(stored("511", "data"));
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100 && acked(uid, "501", "d")));
		assertTrue(new File(StorageConstants.externalStorageDir + "/AXIS_MF/Videos/501.mp4").length() > 0);
		// later runs: the server's answer sends the app to the priority list, then the prefetch list, then moves prefetched items in
		next(v -> stored("513", "data") && acked(uid, "513", "p"));
		shows(R.string.new_content_recieved); // the app is in front: the new content pops up in it
		assertTrue(screen().contains("Urgent: cut-off time change"));
		closeDialogs();
		next(v -> stored("514", "prefetch_data_table"));
		assertFalse(stored("514", "data"));
		next(v -> stored("514", "data"));
		closeDialogs();
		// another user's app recommends 502: the answer sends the app to the recommended list
		recommend("2001", "502", uid);
		next(v -> !sentBy("GetRecommendContent", uid).isEmpty() && LocalDataStore.getInstance().getDataByCid("502").getRecommendedBYList().stream().anyMatch(r -> r.getFuid().equals("2001")));
		closeDialogs();
		// a hit made offline goes in the next run's deferred batch, and the logs with it
		host.network(false);
		host.top().onBackPressed(); // the user leaves the app while offline: its time spent waits
		host.settle();
		int logs = sent("Logs").size();
		host.network(true); // the network receiver restarts the service, whose first run follows
		assertTrue(host.settleUntil(() -> sent("DeferredHits").stream().map(Object::toString).anyMatch(r -> r.contains("API=TimeSpent.aspx") && r.contains("uid=" + uid))));
		assertTrue(host.settleUntil(() -> sent("Logs").size() > logs));
	}
}
