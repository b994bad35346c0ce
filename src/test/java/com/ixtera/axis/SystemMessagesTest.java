/*
 * Checks how the app reacts to server messages delivered with a content list: pop-ups,
 * acknowledgements, locks, hidden categories, deletions, upgrade notices and a device wipe.
 * register() signs up a new user, stores its uid in the field and collects the pop-ups from the
 * first refresh. send() queues more messages for that uid, forces the next refresh through
 * BackgroundRefreshTest.intervalPasses and collects again, so it depends on register() having set
 * the uid first. popups() dismisses every dialog it records, so each later call sees only new
 * ones.
 */
package com.ixtera.axis;

import static com.ixtera.axis.BackgroundRefreshTest.sentBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.RegistrationForm;
import com.ixtera.axis.custom.ImageThumbLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** The server's system messages inside a content list (ServerRequest.handleSystemMessage). */
public class SystemMessagesTest extends AppCase {
	private String uid;

	/** Closes each pop-up on top as a user would, and returns "type[ image]: texts" of each. */
	private List<String> popups() {
		// Each entry reads like "11 image: text", which any() matches by prefix and by substring.
		List<String> seen = new ArrayList<>();
		while (host.top() instanceof DialogThemeActivity) {
			ImageThumbLayout image = view(R.id.image);
			// Waits until a shown image has loaded, or the image is hidden, so the " image" tag is
			// not missed when decoding is slow.
			host.settleUntil(() -> !image.isShown() || image.getDrawable() != null);
			seen.add(DialogThemeActivity.getType((DialogThemeActivity) host.top()) + (image.isShown() && image.getDrawable() != null ? " image" : "") + ": "
					+ screen().replace('\n', ' '));
			View no = view(R.id.no);
			// No is chosen where it is shown, so no offer is accepted; dialogs without No are
			// closed with OK. The loop ends once something other than a dialog is on top.
			click(no.isShown() ? no : view(R.id.ok));
		}
		return seen;
	}

	private static boolean any(List<String> popups, String start, String text) {
		return popups.stream().anyMatch(p -> p.startsWith(start) && p.contains(text));
	}

	/** A new user's first refresh, which brings the messages the server's data holds; returns its pop-ups. */
	private List<String> register() {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		type(R.id.txtName, "Uma Pillai");
		type(R.id.txtEmail, "uma" + System.nanoTime() + "@example.com");
		type(R.id.txtPassword, "secret12");
		type(R.id.txtPasswordConfirm, "secret12");
		click(R.id.btnSignup);
		uid = server().uidOfDevice(host.imei);
		// The first GetSearchMeta from this uid marks the refresh that carries the server's stored
		// messages.
		assertTrue(host.settleUntil(() -> !sentBy("GetSearchMeta", uid).isEmpty()));
		host.settle();
		return popups();
	}

	/** Queues the messages for the next content list, lets the refresh interval pass, and returns the pop-ups. */
	private List<String> send(String... instructAndNote) {
		// Arguments come in instruct, note pairs; an odd count throws
		// ArrayIndexOutOfBoundsException when the last note is read.
		for (int n = 0; n < instructAndNote.length; n += 2) {
			Map<String, Object> sms = new HashMap<>();
			sms.put("instruct", instructAndNote[n]);
			sms.put("note", instructAndNote[n + 1]);
			server().sendMessage(uid, sms);
		}
		// Taking the count before the interval passes lets the wait below tell the new refresh
		// from earlier ones.
		int before = sentBy("GetSearchMeta", uid).size();
		BackgroundRefreshTest.intervalPasses(host);
		assertTrue(host.settleUntil(() -> sentBy("GetSearchMeta", uid).size() > before));
		host.settle();
		return popups();
	}

	@Test
	public void theDataMessagesBroadcastRemindSetPerishabilityBeatAndReportTheVersion() {
		List<String> popups = register();
		assertTrue(popups.toString(), any(popups, "11 image:", "Welcome to the channel"));
		assertTrue(sentBy("Ack", uid).stream().anyMatch(r -> "bcm".equals(r.get("type")) && "0".equals(r.get("cid"))));
		assertTrue(popups.toString(), any(popups, "14:", host.app.getString(R.string.remindermessage) + " " + LocalDataStore.getInstance().getDataByCid("506").getTitle()));
		assertTrue(LocalDataStore.getInstance().getDataByCid("506").isExclaimOn());
		assertEquals("30", LocalDataStore.getInstance().getDataByCid("503").getPerishableVO().getValue());
		assertTrue(host.settleUntil(() -> !sentBy("HeartBeat", uid).isEmpty()));
		Map<String, Object> beat = sentBy("HeartBeat", uid).get(0);
		assertEquals("80", beat.get("batstat"));
		assertEquals(String.valueOf(AppState.getInstance().content.getMap().size()), beat.get("noc"));
		assertEquals("0.1", sentBy("Upgrade", uid).get(0).get("ver")); // not newer than the app: reported, no notice
		assertFalse(any(popups, "284", ""));
		assertTrue(sentBy("Ack", uid).stream().anyMatch(r -> "ver".equals(r.get("type"))));
	}

	@Test
	public void queuedMessagesLockHideDeleteAskForTheUpgradeShowAgainAndWipe() {
		register();
		File video = new File(StorageConstants.externalStorageDir + "/AXIS_MF/Videos/501.mp4");
		// The video must be fully downloaded first, so that autodel has a file to remove.
		assertTrue(host.settleUntil(() -> video.exists() && LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		List<String> popups = send("lock", "{\"cid\":[\"505\"]}", "cat_hidden", "{\"catId\":[\"3\"]}", "autodel", "501",
				"force_ver", "Update`9.9`Please upgrade now");
		assertEquals(1, LocalDataStore.getInstance().getDataByCid("505").getIsLock());
		assertFalse(LocalDataStore.getInstance().getNotificationsByCid("500").isEmpty());
		assertTrue(AppUtils.findCategoryById("3").isHide());
		assertFalse(LocalDataStore.getInstance().recordExists("501", "data", "_cid"));
		assertFalse(video.exists());
		assertTrue(host.settleUntil(() -> sentBy("DeleteContent", uid).stream().anyMatch(r -> "501".equals(r.get("cid")))));
		assertTrue(LocalDataStore.getInstance().getNotificationsByCid("15").stream().anyMatch(n -> n.getDesc().contains("Fund basics")));
		assertTrue(popups.toString(), any(popups, "286:", "Please upgrade now"));

		// The second batch runs on the state the first left behind: category 3 stays hidden until
		// cat_visible arrives.
		popups = send("cat_visible", "{\"catId\":[\"3\"]}", "wnc", "All data on this device is removed");
		assertFalse(AppUtils.findCategoryById("3").isHide());
		assertTrue(LocalDataStore.getInstance().getContent().getMap().isEmpty());
		assertTrue(popups.toString(), any(popups, "11:", "All data on this device is removed"));
	}
}
