/*
 * Shows the channel screen. onCreate reads the user's current channel from LocalDataStore under
 * the device identifier and picks one of two layouts by channelMode. In list mode it also starts a
 * ChannelLoadTask. loadChannels fetches channel JSON over HTTP and appends a ChannelInfo for each
 * entry to channels. Following a channel goes through showFollowDialog, whose yes button gets a
 * ChannelSwitchClickListener carrying the chosen name. Public static methods expose the fields,
 * the label refresh, the loader and the dialog to code outside the class.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ChannelInfo;
import unnamed.ChannelLoadTask;
import unnamed.ChannelSwitchClickListener;
import unnamed.DialogDismissClickListener;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.ServerRequest;

/**
 * This activity displays all the existing channels in system.
 */
public class ChannelActivity extends Activity implements OnClickListener {
	private Button followButton;
	private ImageView backButton;
	private TextView titleLabel, currentChannelLabel;
	private EditText channelNameText;
	private ListView channelList;

	/**
	 * pendingChannel is only set and read through its static accessors.
	 */
	private String userName, currentChannel, pendingChannel;
	/**
	 * channelMode chooses between the list layout and the manual-entry layout; destroyed is set in
	 * onDestroy and read through wasDestroyed.
	 */
	private boolean channelMode = true, destroyed;
	private Typeface typeface;
	/**
	 * Filled by loadChannels, which appends without clearing, so a second load adds the same
	 * entries again.
	 */
	private ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	private ChannelLoadTask loadTask;
	public InfoImageLoader channelAdapter;

	private ServerRequest store;

	public static ListView getChannelList(ChannelActivity chActivity) {
		return chActivity.channelList;
	}

	public static boolean wasDestroyed(ChannelActivity chActivity) {
		return chActivity.destroyed;
	}

	public static String getUserName(ChannelActivity chActivity) {
		return chActivity.userName;
	}

	public static Typeface getTypeface(ChannelActivity chActivity) {
		return chActivity.typeface;
	}

	/**
	 * Returns the list that loadChannels appends to, not a copy.
	 */
	public static ArrayList getChannels(ChannelActivity chActivity) {
		return chActivity.channels;
	}

	public static void setCurrentChannel(ChannelActivity chActivity,
			String channelName) {
		chActivity.currentChannel = channelName;
	}

	public static String getCurrentChannel(ChannelActivity chActivity) {
		return chActivity.currentChannel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = new ServerRequest(this);

		userName = AppState.getInstance().getDeviceIdentifier(this);
		currentChannel = LocalDataStore.getInstance().getChannel(userName);

		if (channelMode) {
			setContentView(R.layout.channellayout);
		} else {
			setContentView(R.layout.manualchannellayout);
		}

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		backButton = (ImageView) this.findViewById(R.id.back);
		TextView titlecategory = (TextView) this.findViewById(R.id.categoryname);
		titleLabel = (TextView) this.findViewById(R.id.titlescreen);

		if (channelMode) {
			// In list mode the title shows the current channel; in manual mode that text goes to
			// currentChannelLabel instead.
			channelList = (ListView) this.findViewById(R.id.channellist);
			titleLabel.setText(getResources().getString(R.string.current_channel)
					+ " " + currentChannel);
		} else {
			followButton = (Button) this.findViewById(R.id.followchannel);
			currentChannelLabel = (TextView) this.findViewById(R.id.currentchannelname);
			channelNameText = (EditText) this.findViewById(R.id.channelname);

			followButton.setTypeface(typeface);
			currentChannelLabel.setTypeface(typeface);
			channelNameText.setTypeface(typeface);

			followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			currentChannelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().mediumSize);

			updateCurrentLabel();

			followButton.setOnClickListener(this);
		}

		AppUtils.syncLayoutHeight(
				(RelativeLayout) this.findViewById(R.id.topBar), this);

		backButton.setScaleType(ScaleType.FIT_START);
		titleLabel.setTypeface(typeface);
		titlecategory.setTypeface(typeface);
		titlecategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);

		backButton.setOnClickListener(this);

		if (channelMode) {
			loadTask = new ChannelLoadTask(this, this, (byte) 0);
			channelAdapter = new InfoImageLoader(this);

			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				// A fresh task is created right before execute, since an AsyncTask instance can be
				// executed only once.
				loadTask = new ChannelLoadTask(this, this, (byte) 0);
				loadTask.execute("");
			}
		}
	}

	public static void setPendingChannel(ChannelActivity chActivity,
			String newChannelName) {
		chActivity.pendingChannel = newChannelName;
	}

	public static String getPendingChannel(ChannelActivity chActivity) {
		return chActivity.pendingChannel;
	}

	/**
	 * Updates the current channel name being followed in application.
	 * @param channelA the activity whose label is refreshed
	 */
	public static void refreshCurrentLabel(ChannelActivity channelA) {
		channelA.updateCurrentLabel();
	}

	/**
	 * currentChannelLabel exists only in the manual layout, so in list mode this does nothing.
	 */
	private void updateCurrentLabel() {
		if (currentChannelLabel != null) {
			currentChannelLabel.setText(getResources().getString(
					R.string.current_channel)
					+ " " + currentChannel);
		}
	}

	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// The session timer stops only when the top task is outside this application's package.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.followchannel:
			// The text is not trimmed, so only a truly empty field is refused; a name made of
			// spaces still reaches the dialog.
			if (!channelNameText.getText().toString().equalsIgnoreCase("")) {
				showFollowDialog(getResources().getString(
						R.string.are_u_sure_follow_channel), channelNameText
						.getText().toString());
			} else {
				AppUtils.showNotification(
					this,
					getResources().getString(R.string.systemmessage),
					getResources().getString(
							R.string.channel_cannot_b_empty),
					11, 0, true);
			}
			break;
		}
	}

	/**
	 * Loads the channels from the server.
	 * @return the result as string
	 */
	public static String loadChannelsFor(ChannelActivity channelA) {
		return channelA.loadChannels();
	}

	/**
	 * Returns the raw response, the string offline when AppUtils.isOnlineAllowed refuses, or null
	 * when the request gave nothing. An exception is logged, and whatever result held at that
	 * point is still returned.
	 */
	private String loadChannels() {
		if (store == null) {
			store = new ServerRequest(this);
		}

		String result = null;
		try {
			if (AppUtils.isOnlineAllowed(this)) {
				// Port 9090 is passed along with the address. The user's security flag chooses the
				// https or the http form of the same address.
				result = AppUtils
						.httpGet(
								9090,
								LocalDataStore.getInstance().isSecurityEnabled(userName) ?
								"https://cloud.service.example/api/interface/GetChannel.aspx" :
								"http://cloud.service.example/api/interface/GetChannel.aspx",
								userName);

				if (result != null) {
					JSONObject data = new JSONObject(result);
					if (data.has("channel")) {
						JSONArray arr = data.getJSONArray("channel");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i++) {
								// Each element is cast to JSONObject, so a non-object element
								// throws and leaves only the channels added before it. Missing
								// keys become empty strings through optString.
								JSONObject object = (JSONObject) arr.get(i);

								ChannelInfo channel = new ChannelInfo(this);
								channel.description = object.optString("description");
								channel.title = object.optString("name");
								channel.imageUrl = object.optString("image");

								channels.add(channel);
							}
						}
					}
				}
			} else {
				result = "offline";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void confirmFollow(ChannelActivity channelA, String string,
			String username) {
		channelA.showFollowDialog(string, username);
	}

	/**
	 * username receives whatever name the caller passes; the follow button passes the typed
	 * channel name. Only the yes button switches channels, and the no button dismisses the dialog.
	 */
	private void showFollowDialog(String string, final String username) {
		final ActionDialog dialog = new ActionDialog(this);
		dialog.showMessage(
				getResources().getString(R.string.ok), 
				getResources().getString(R.string.no_thanks),
				string,
				getResources().getString(R.string.systemmessage),
				false);

		dialog.getYesButton().setOnClickListener(
				new ChannelSwitchClickListener(this, username, dialog));

		dialog.getNoButton().setOnClickListener(
				new DialogDismissClickListener(this, dialog));
	}
}
