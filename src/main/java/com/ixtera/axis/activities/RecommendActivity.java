/*
 * Shows a searchable list of groups and users that content can be recommended or shared to, and
 * collects a note before sending. onCreate reads the category id and optional content details from
 * the intent, wires the views and launches a UserListTask. loadUsers fills allUsers and a parallel
 * filteredUsers list from a JSON response. filterUsers flips hide flags on the shared group list
 * in AppState and on filteredUsers, then clears the adapter through refreshList. Other classes
 * reach private state through the static accessors at the end.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.AppVO;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UserListVO;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.RecommendSearchTextWatcher;
import unnamed.SubmitClickListener;
import unnamed.RecommendDismissClickListener;
import unnamed.UserListTask;
import unnamed.RecommendListAdapter;
import unnamed.ActionDialog;
import unnamed.InfoImageLoader;
import unnamed.GroupSaveListener;
import unnamed.UserListAdapter;

public class RecommendActivity extends Activity implements View.OnClickListener {

	/**
	 * Value of the "cid" intent extra; stays null when the activity starts without extras.
	 */
	private String categoryId;
	/**
	 * Set only when the intent carries "contentdetails"; a non-null value switches the title and
	 * send button to share wording.
	 */
	private String contentDetails;
	public InfoImageLoader layoutHelper;
	private EditText searchText;
	private Button clearButton;
	private ImageView backImage;

	/* the expandable list view */

	private ExpandableListView groupList;

	private String deviceId;
	private Typeface typeface;
	private RelativeLayout fullScreenLayout;
	private Button sendButton;
	private GroupSaveListener addGroupPopup;

	/**
	 * Every user parsed by loadUsers, in response order; createPopup hands this same list to the
	 * add-group popup.
	 */
	private ArrayList<UserListVO> allUsers = new ArrayList<UserListVO>();
	/**
	 * Separate objects copied from the allUsers entries with the same actualIndex. filterUsers
	 * changes their hide flags and the send button reads their checked flags, so these states stay
	 * apart from allUsers.
	 */
	private ArrayList<UserListVO> filteredUsers = new ArrayList<UserListVO>();
	private UserListTask loadTask;
	/**
	 * Cleared by filterUsers when a hidden user becomes visible again; otherwise changed only
	 * through setUsersHidden.
	 */
	private boolean usersHidden;
	/**
	 * Cleared by filterUsers when a hidden group becomes visible again; otherwise changed only
	 * through setGroupsHidden.
	 */
	private boolean groupsHidden;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deviceId = AppState.getInstance().getDeviceIdentifier(this);
		if (getIntent().getExtras() != null) {
			categoryId = getIntent().getExtras().getString("cid");
			if (getIntent().getExtras().containsKey("contentdetails")) {
				contentDetails = getIntent().getExtras().getString(
						"contentdetails");
			}
		}
		loadTask = new UserListTask(this, this, (byte) 0);

		setContentView(R.layout.recommendnewwlayout);
		// Keeps the keyboard closed when the screen opens, even though the search box is an
		// EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		layoutHelper = new InfoImageLoader(this);

		// Loaded once from assets and reused for the note dialog; other classes get it through
		// getTypeface.
		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

		searchText = (EditText) findViewById(R.id.searchtext);
		clearButton = (Button) findViewById(R.id.clear);
		backImage = (ImageView) findViewById(R.id.back);

		TextView tw = (TextView) findViewById(R.id.categoryname);

		groupList = (ExpandableListView) findViewById(R.id.listView);

		sendButton = (Button) findViewById(R.id.send);
		RelativeLayout upperSec = (RelativeLayout) findViewById(R.id.topBar);

		fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreen);

		// adjust layouts
		AppUtils.syncLayoutHeight(upperSec, this);
		backImage.setScaleType(ImageView.ScaleType.FIT_START);
		tw.setTypeface(typeface);
		sendButton.setTypeface(typeface);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so largeSize is applied as raw pixels.
		tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);

		searchText
				.setHint(getResources().getString(R.string.search_users));
		backImage.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		searchText
				.addTextChangedListener(new RecommendSearchTextWatcher(
						this));

		// Share mode: when content details were passed, the title and button text come from the
		// share strings instead of the layout defaults.
		if (contentDetails != null) {
			tw.setText(getResources().getString(R.string.share_with_user));
			sendButton.setText(getResources().getString(R.string.share));
		}

		// A freshly built task is launched, with an empty string argument, only when the current
		// one is not running.
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new UserListTask(this, this, (byte) 0);
			loadTask.execute("");
		}
	}

	/**
	 * Focus Change listener
	 * */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Responsible for clearing existing list
	 * */
	public final void refreshList() {
		((RecommendListAdapter) groupList.getExpandableListAdapter())
				.clearGroups();
		((RecommendListAdapter) groupList.getExpandableListAdapter())
				.clearUsers();
		((RecommendListAdapter) groupList.getExpandableListAdapter())
				.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Restarts the session timer each time the activity comes to the front.
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStop() {
		// Stops the timer only when the top package is outside the app, so moving to another
		// screen of the same app keeps the session alive.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	/**
	 * On back press handle it
	 * */
	@Override
	public void onBackPressed() {
		handleBack();
	}

	private void handleBack() {
		// Back first closes the add-group popup when it is showing and finishes the activity only
		// otherwise; addGroupPopup is null until createPopup has run.
		if (addGroupPopup != null
				&& addGroupPopup.rootLayout.getVisibility() == View.VISIBLE) {

			hidePopup();

		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			handleBack();
			break;
		case R.id.send:
			boolean userselected = false;
			// Looks at filteredUsers, since check state lives on those copies, and stops at the
			// first checked user.
			for (int x = 0; x < filteredUsers.size(); x++) {

				if (filteredUsers.get(x).isChecked()) {
					userselected = true;
					break;
				}
			}

			if (!userselected) {

				// With no user checked, a checked group in the shared application VO is also
				// enough to allow sending.
				AppVO vo = AppState.getInstance().meta.getApplicationVO();

				for (int z = 0; z < vo.getGrouplist().size(); z++) {

					if (vo.getGrouplist().get(z).isChecked()) {
						userselected = true;
						break;
					}
				}
			}

			// With nothing checked at all, shows a system notification and leaves the switch
			// without opening the dialog.
			if (!userselected) {
				AppUtils.showNotification(this, getResources().getString(
						R.string.systemmessage), getResources().getString(
						R.string.not_selected_any_answer),
						11, 0, false);
				break;
			}

			String content = getResources().getString(
					R.string.add_note_message);
			String title = getResources().getString(R.string.add_note);
			String yes = getResources().getString(R.string.send);
			String no = getResources().getString(R.string.cancel);
			// Builds a non-cancelable note dialog; SubmitClickListener receives the message field
			// and the dialog, RecommendDismissClickListener only the dialog.
			final ActionDialog dialog = new ActionDialog(this);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
			View customView = LayoutInflater.from(this).inflate(
					R.layout.dialog, null);
			// Android requires window features to be requested before setContentView, which is why
			// this call comes first.
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.setContentView(customView);
			dialog.setCancelable(false);
			// The left icon can be set only after FEATURE_LEFT_ICON was requested above.
			dialog.getWindow().setFeatureDrawableResource(
					Window.FEATURE_LEFT_ICON, R.drawable.icon);
			dialog.setTitle(title);

			Button yesButton = (Button) customView.findViewById(R.id.yes);
			Button nobtn = (Button) customView.findViewById(R.id.no);
			TextView tv = (TextView) customView
					.findViewById(R.id.description);
			EditText edittext = (EditText) customView
					.findViewById(R.id.edittext);
			edittext.setGravity(Gravity.TOP);
			tv.setTypeface(typeface);
			edittext.setTypeface(typeface);
			tv.setText(content);
			edittext.setVisibility(View.VISIBLE);
			yesButton.setTypeface(typeface);
			nobtn.setTypeface(typeface);

			yesButton.setText(yes);
			nobtn.setText(no);

			edittext.setHint(getResources().getString(
					R.string.enter_message));

			yesButton.setOnClickListener(new SubmitClickListener(this, edittext,
							dialog));
			nobtn.setOnClickListener(new RecommendDismissClickListener(this, dialog));

			dialog.show();
			break;
		case R.id.clear:

			// Setting empty text fires the search watcher's callbacks like any other edit.
			searchText.setText("");

			break;

		default:

			break;
		}
	}

	/**
	 * Precondition: createPopup must have run first, because addGroupPopup is null until then.
	 */
	public final void hidePopup() {
		addGroupPopup.rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Pattern.quote makes the search a literal, case-insensitive substring match, so characters
	 * such as "." or "(" have no regex meaning. Groups are filtered by name first; then each
	 * matching user unhides every group that contains it, compared by fuid ignoring case. Example:
	 * with text "an", group "Sales" holding user "Anand" is hidden in the first pass and shown
	 * again in the second.
	 */
	public static void filterUsers(RecommendActivity activity, String text) {
		Pattern p = Pattern.compile(Pattern.quote(text),
				Pattern.CASE_INSENSITIVE);
		Matcher m;
		boolean refresh = false;

		ArrayList<GroupsVO> allGroupsList = AppState.getInstance()
				.meta.getApplicationVO().getGrouplist();

		for (int i = 0; i < allGroupsList.size(); i++) {
			GroupsVO groups = allGroupsList.get(i);
			// find value in search txt
			m = p.matcher(groups.getName());
			boolean found = m.find();

			// An empty search shows every group; otherwise a group is hidden when its name lacks
			// the text.
			if (!found && !text.equalsIgnoreCase("")) {
				if (!groups.isHide()) {
					groups.setHide(true);
					refresh = true;
				}
			} else {
				if (groups.isHide()) {
					groups.setHide(false);
					refresh = true;
					if (activity.groupsHidden) {
						activity.groupsHidden = false;
					}
				}
			}
		}

		for (int x = 0; x < activity.filteredUsers.size(); x++) {

			UserListVO friendVO = activity.filteredUsers.get(x);

			m = p.matcher(friendVO.getName());
			boolean found = m.find();
			if (found || text.equalsIgnoreCase("")) {
				if (friendVO.isHide()) {
					friendVO.setHide(false);

					refresh = true;
					if (activity.usersHidden) {
						activity.usersHidden = false;
					}
				}

				// A user match overrides a group hidden by its own name, so users stay reachable
				// inside their groups.
				for (int y = 0; y < allGroupsList.size(); y++) {

					GroupsVO groupsVO = allGroupsList.get(y);

					boolean userfound = false;

					for (int u = 0; u < groupsVO.getUsersOfGroup().size(); u++) {
						if (groupsVO.getUsersOfGroup().get(u).getFuid()
								.equalsIgnoreCase(friendVO.getFuid())) {
							userfound = true;
							break;
						}
					}

					if (userfound) {
						if (groupsVO.isHide()) {
							groupsVO.setHide(false);

							refresh = true;
							if (activity.groupsHidden) {
								activity.groupsHidden = false;
							}
						}
					}
				}
			} else {
				// Non-matching users are hidden; refresh is set only when a flag actually changes.
				if (!friendVO.isHide()) {
					friendVO.setHide(true);
					refresh = true;

				}
			}
		}

		// Keystrokes that change no hide flag skip clearing the adapter.
		if (refresh)
			activity.refreshList();
	}

	/**
	 * Load the all users to check the users who can add to the groups
	 * */
	public static void createPopup(RecommendActivity recommendActivity) {
		// Inflates the add-group layout and stores its views and listeners on the
		// GroupSaveListener instance. The popup is then added to fullScreenLayout and hidden, so
		// handleBack and hidePopup can switch its visibility later.
		recommendActivity.addGroupPopup = new GroupSaveListener(
				recommendActivity, recommendActivity.allUsers);
		GroupSaveListener popup = recommendActivity.addGroupPopup;
		popup.rootLayout = (RelativeLayout) ((LayoutInflater) popup.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.addgroupslayout, null);
		popup.userList = (ListView) popup.rootLayout.findViewById(R.id.listView);
		popup.userList.setAdapter(new UserListAdapter(popup, popup.activity));
		popup.typeButton = (Button) popup.rootLayout.findViewById(R.id.type);
		popup.typeButton.setTypeface(popup.typeface);
		popup.titleView = (TextView) popup.rootLayout
				.findViewById(R.id.addname);
		RelativeLayout upperSec = (RelativeLayout) popup.rootLayout
				.findViewById(R.id.topBar);
		ImageView popupBack = (ImageView) popup.rootLayout
				.findViewById(R.id.back);
		popup.infoView = (TextView) popup.rootLayout
				.findViewById(R.id.select_user);
		popup.nameInput = (EditText) popup.rootLayout
				.findViewById(R.id.groupname);
		popup.categoryButton = (Button) popup.rootLayout
				.findViewById(R.id.category);
		TextView tw = (TextView) popup.rootLayout
				.findViewById(R.id.categoryname);
		popupBack.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(upperSec, popup.activity);
		popup.titleView.setTypeface(popup.typeface);
		popup.categoryButton.setTypeface(popup.typeface);
		popup.infoView.setTypeface(popup.typeface);
		popup.nameInput.setTypeface(popup.typeface);
		tw.setTypeface(popup.typeface);
		tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		popup.typeButton.setOnClickListener(popup);
		popup.categoryButton.setOnClickListener(popup);
		popupBack.setOnClickListener(popup);
		// The popup is attached over the full-screen layout and starts hidden; handleBack checks
		// this visibility.
		recommendActivity.fullScreenLayout
				.addView(recommendActivity.addGroupPopup.rootLayout);
		recommendActivity.addGroupPopup.rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Replaces both lists from the "user_list" array. optString turns missing keys into empty
	 * strings, and each user's actualIndex equals its position in allUsers, so the first user gets
	 * 0 and the second gets 1.
	 */
	public static void loadUsers(RecommendActivity recommendActivity,
			JSONObject result2) {
		try {
			JSONArray AllUsers = result2.getJSONArray("user_list");
			if (AllUsers == null)
				return;
			// Both lists are cleared before the loop so they keep the same length and order.
			recommendActivity.allUsers.clear();
			recommendActivity.filteredUsers.clear();
			int size = AllUsers.length();
			for (int index = 0; index < size; index++) {

				JSONObject object = (JSONObject) AllUsers.get(index);
				UserListVO vo = new UserListVO();
				vo.setDesignation(object.optString("designation"));
				vo.setName(object.optString("name"));
				vo.setFuid(object.optString("fuid"));
				vo.setLastActivityTime(object.optString("last_activity_time"));
				// allUsers.size() is read before the add below, so it equals this entry's index.
				vo.setActualIndex(recommendActivity.allUsers.size());
				String recommendongAllowed = object
						.optString("is_recommend_allowed");
				// Recommendation is switched off only for the exact value "0", ignoring case; any
				// other value leaves UserListVO's default.
				if (recommendongAllowed != null
						&& recommendongAllowed.equalsIgnoreCase("0")) {
					vo.setRecommendongAllowed(false);
				}
				recommendActivity.allUsers.add(vo);

				// A separate copy with the same fields, so filtering and checking do not touch the
				// allUsers entry.
				UserListVO filteredVO = new UserListVO();
				filteredVO.setDesignation(vo.getDesignation());
				filteredVO.setName(vo.getName());
				filteredVO.setFuid(vo.getFuid());
				filteredVO.setLastActivityTime(vo.getLastActivityTime());
				filteredVO.setRecommendongAllowed(vo.isRecommendongAllowed());
				filteredVO.setActualIndex(vo.getActualIndex());
				recommendActivity.filteredUsers.add(filteredVO);
			}
		} catch (JSONException e2) {
			// A parse failure ends the loop early, leaving both lists holding the entries parsed
			// before it.
			e2.printStackTrace();

		}
	}

	/**
	 * Returns the live list, not a copy, so callers' changes show up in filterUsers and in the
	 * send check.
	 */
	public static ArrayList getFilteredUsers(RecommendActivity recommendActivity) {
		return recommendActivity.filteredUsers;
	}

	public static ExpandableListView getGroupList(
			RecommendActivity recommendActivity) {
		return recommendActivity.groupList;
	}

	public static Button getSendButton(RecommendActivity recommendActivity) {
		return recommendActivity.sendButton;
	}

	public static ArrayList getAllUsers(RecommendActivity recommendActivity) {
		return recommendActivity.allUsers;
	}

	/**
	 * Static setters and getters let helper classes read and change private state without instance
	 * methods.
	 */
	public static void setUsersHidden(RecommendActivity activity, boolean b) {
		activity.usersHidden = b;
	}

	public static boolean isUsersHidden(RecommendActivity activity) {
		return activity.usersHidden;
	}

	public static void setGroupsHidden(RecommendActivity activity, boolean b) {
		activity.groupsHidden = b;
	}

	public static boolean isGroupsHidden(RecommendActivity activity) {
		return activity.groupsHidden;
	}

	public static String getCategoryId(RecommendActivity recommendActivity) {
		return recommendActivity.categoryId;
	}

	public static Typeface getTypeface(RecommendActivity recommendActivity) {
		return recommendActivity.typeface;
	}

	public static String getDeviceId(RecommendActivity recommendActivity) {
		return recommendActivity.deviceId;
	}

	public static String getContentDetails(RecommendActivity recommendActivity) {
		return recommendActivity.contentDetails;
	}

	public static GroupSaveListener getAddGroupPopup(
			RecommendActivity recommendActivity) {
		return recommendActivity.addGroupPopup;
	}

}
