/*
 * Recommends items to channel colleagues through the share menu, and builds a group kept on the
 * device. recommend(cid) adds two users to the channel on the server, registers this device and
 * opens the Recommend screen for the item. send fills the note dialog and returns the newest
 * Community request, and data() unpacks its data map. tag keeps names and e-mails distinct per
 * run, so a search such as "kiran " + tag finds only this run's user.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UserListVO;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import unnamed.GroupSaveListener;
import unnamed.LocalDataStore;

/** Recommending an item to users and groups of the channel, and the groups kept on the device. */
public class RecommendTest extends ShareCase {
	/**
	 * Base 36 turns nanoTime into a short string of letters and digits.
	 */
	final String tag = Long.toString(System.nanoTime(), 36);
	/**
	 * Uids set by recommend: this device's user and the two colleagues.
	 */
	String me, kiran, lata;

	/** Two colleagues in the user's channel; then the item's share menu, Recommend. */
	RecommendActivity recommend(String cid) {
		// The colleagues are added before this device registers, so they exist when the screen
		// fetches its user list.
		kiran = server().addUser("Kiran " + tag, "kiran" + tag + "@example.com", "kiran123", "axismf");
		lata = server().addUser("Lata " + tag, "lata" + tag + "@example.com", "lata123", "axismf");
		registered("Asha Rao", "asha" + tag + "@example.com");
		me = server().uidOfDevice(host.imei);
		open(cid);
		click(R.id.share);
		clickText(string(R.string.recommend));
		return top(RecommendActivity.class);
	}

	/** Sends with a note through the note dialog; returns the request the stand-in got. */
	Map<String, Object> send(String note) {
		// The note dialog opens from send only after a recipient is selected.
		click(R.id.send);
		((EditText) dialog().findViewById(R.id.edittext)).setText(note);
		click(dialog().findViewById(R.id.yes));
		List<Map<String, Object>> l = sent("Community");
		return l.get(l.size() - 1);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> data(Map<String, Object> request) {
		// The unchecked cast holds for Community requests, whose data is a map.
		return (Map<String, Object>) request.get("data");
	}

	@Test
	public void recommendsToSearchedUserWithNoteAndShowsTheAnswerOrRefusal() {
		RecommendActivity a = recommend("501");
		// The screen must ask for the recommend list for this user's uid.
		Map<String, Object> list = sent("Community").stream().filter(r -> "getUserList".equals(r.get("type"))
				&& me.equals(data(r).get("uid"))).findFirst().orElse(null);
		assertNotNull(list);
		assertEquals("recommend", data(list).get("list_type"));
		assertEquals("axismf", list.get("channel"));
		click(R.id.send); // nothing selected
		assertTrue(shown(string(R.string.not_selected_any_answer)));
		closeDialogs();
		type(R.id.searchtext, "kiran " + tag);
		// After the search the users heading counts one match, and tapping it shows the row.
		clickText("Users(1)");
		clickText("Kiran " + tag);
		// The search hides the other colleague.
		assertNull(find(a.getWindow().getDecorView(), "Lata " + tag));
		Map<String, Object> r = send("Worth a look");
		assertEquals("recommendContent", r.get("type"));
		assertEquals(Arrays.asList(kiran), data(r).get("fuid_list"));
		assertEquals("501", data(r).get("cid"));
		assertEquals("Worth a look", data(r).get("user_message"));
		assertTrue(shown(string(R.string.recommend_successfull)));
		closeDialogs();

		host.top().onBackPressed(); // the recommend screen, then the video
		host.settle();
		host.top().onBackPressed();
		host.settle();
		// The same search and selection are repeated, so only the item differs from the first
		// send.
		open("507"); // the channel owner keeps it from being recommended
		click(R.id.share);
		clickText(string(R.string.recommend));
		type(R.id.searchtext, "kiran " + tag);
		clickText("Users(1)");
		clickText("Kiran " + tag);
		// An empty note still sends, and the refusal comes back as the answer.
		assertEquals("507", data(send("")).get("cid"));
		assertTrue(shown(string(R.string.share_restricted_bychannelowner)));
	}

	/** Ticks a user in the group popup's list, as a finger on that row would. */
	static void tick(GroupSaveListener popup, String name) {
		ListView l = popup.userList;
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each index, and clicking it
			// ticks that user. Every row with a matching name is clicked.
			if (((UserListVO) l.getAdapter().getItem(i)).getName().equals(name)) l.getAdapter().getView(i, null, l).performClick();
		}
	}

	@Test
	public void createsEditsAndStoresGroupThenRecommendsToIt() {
		RecommendActivity a = recommend("501");
		// Groups(0) is the empty group heading, and its parent holds the edit button.
		View groups = find(a.getWindow().getDecorView(), "Groups(0)");
		click(((View) groups.getParent()).findViewById(R.id.edit));
		GroupSaveListener popup = RecommendActivity.getAddGroupPopup(a);
		tick(popup, "Kiran " + tag);
		click(popup.typeButton); // no name yet
		assertTrue(shown(string(R.string.empty_group_name)));
		closeDialogs();
		popup.nameInput.setText("Desk " + tag); // Kiran stays ticked after the refused save
		click(popup.typeButton);
		// A successful save hides the popup.
		assertEquals(View.GONE, popup.rootLayout.getVisibility());

		clickText("Groups(1)");
		View row = find(a.getWindow().getDecorView(), "Desk " + tag);
		click(((View) row.getParent()).findViewById(R.id.edit)); // edit: Kiran is ticked, add Lata
		tick(popup, "Lata " + tag);
		popup.nameInput.setText("Team " + tag);
		click(popup.typeButton);
		// Editing renames the group in place: one group, the new name, both users.
		List<GroupsVO> stored = LocalDataStore.getInstance().getMeta().getApplicationVO().getGrouplist();
		assertEquals(1, stored.size());
		assertEquals("Team " + tag, stored.get(0).getName());
		assertEquals(2, stored.get(0).getUsersOfGroup().size());

		clickText("Team " + tag);
		Map<String, Object> r = send("");
		// Recipients follow the group's order, first colleague then second.
		assertEquals(Arrays.asList(kiran, lata), data(r).get("fuid_list"));
		assertTrue(shown(string(R.string.recommend_successfull)));
	}
}
