/*
 * Lets the user type a message and post it to their Facebook feed through FacebookSession, with a
 * fixed link and an optional name, description and picture taken from the launching intent.
 * onCreate restores the access token and expiry from the private "facebook-credentials"
 * preferences that saveSession writes. postToFeed starts authorization with the publish permission
 * when the session is invalid, and otherwise runs FacebookUpdateTask. publishToWall makes the
 * blocking request, and sendResultMessage hands a result string to the FacebookMessageHandler. A
 * "finish_activity" receiver is registered in onResume and removed in onPause.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import unnamed.AppUtils;
import unnamed.FacebookCloseListener;
import unnamed.FacebookFinishReceiver;
import unnamed.FacebookLoginListener;
import unnamed.FacebookMessageHandler;
import unnamed.FacebookSession;
import unnamed.FacebookSessionHandler;
import unnamed.FacebookUpdateTask;

public class FacebookAnotherExample extends Activity {

	public EditText postText;

	private static final String[] PUBLISH_PERMISSIONS = {
		"publish_stream"};
	private FacebookSession facebook;
	/**
	 * Receives the result strings sent by sendResultMessage.
	 */
	private Handler handler = new FacebookMessageHandler(this);
	/**
	 * Listens for finish_activity only between onResume and onPause.
	 */
	private FacebookFinishReceiver receiver;

	public static FacebookSession getFacebook(FacebookAnotherExample exampletwo) {
		return exampletwo.facebook;
	}

	/**
	 * Returns the commit result, so false means the credentials were not written. Mode 0 is
	 * MODE_PRIVATE, and the keys match those onCreate reads.
	 */
	public final boolean saveSession(FacebookSession session) {
		SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("facebook-credentials", 0);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("access_token", session.getAccessToken());
		editor.putLong("expires_in", session.getAccessExpires());
		return editor.commit();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		facebook = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		// restore the saved session
		SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("facebook-credentials", 0);
		facebook.setAccessToken(sharedpreferences.getString("access_token", null));
		// A missing token reads as null and a missing expiry as 0.
		facebook.setAccessExpires(sharedpreferences.getLong("expires_in", 0L));
		facebook.isSessionValid();
		receiver = new FacebookFinishReceiver(this, (byte) 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_test);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		postText = (EditText) findViewById(R.id.topost);
		TextView categoryNameView = (TextView) findViewById(R.id.categoryname);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.topBar);
		ImageView buttonView = (ImageView) findViewById(R.id.back);
		Button button = (Button) findViewById(R.id.post);
		buttonView.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(relativelayout, this);
		categoryNameView.setTypeface(typeface);
		postText.setTypeface(typeface);
		button.setTypeface(typeface);
		buttonView.setOnClickListener(new FacebookCloseListener(this));
		button.setOnClickListener(new FacebookLoginListener(this));
	}

	@Override
	protected void onResume() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.setPriority(1);
		intentfilter.addAction("finish_activity");
		AppUtils.registerLocalReceiver(this, intentfilter, receiver);
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onStop() {
		// stop the session timer once the app is no longer in the foreground
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onPause() {
		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onPause();
	}

	public final void postToFeed() {
		// Without a valid session nothing is posted on this call; FacebookSessionHandler receives
		// the authorization outcome.
		if (!facebook.isSessionValid()) {
			String[] strings = PUBLISH_PERMISSIONS;
			FacebookSessionHandler fbSessionHandler = new FacebookSessionHandler(this);
			facebook.authorize(this, strings, fbSessionHandler);
		} else {
			String text = postText.getText().toString();
			postInBackground(text);
		}
	}

	public final void postInBackground(String text) {
		(new FacebookUpdateTask(this, this, (byte) 0)).execute(new String[]{
			text
		});
	}

	/**
	 * Blocks on network calls. Any exception is printed and the method returns "timedout" instead
	 * of a response.
	 */
	public final String publishToWall(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("message", text);
		bundle.putString("link", "www.app.example");
		// Without extras only message and link are sent; the picturelink extra becomes the picture
		// field.
		if (getIntent().getExtras() != null) {
			bundle.putString("name", getIntent().getExtras().getString("name"));
			bundle.putString("description", getIntent().getExtras().getString("description"));
			bundle.putString("picture", getIntent().getExtras().getString("picturelink"));
		}
		try {
			facebook.fetch("me");
			String method = "me/feed";
			String param1 = "POST";
			String result = facebook.request(method, bundle, param1);
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return "timedout";
	}

	/**
	 * Stores the string under the "message" key of the message data so the handler can read it.
	 */
	public static void sendResultMessage(FacebookAnotherExample exampletwo, String s) {
		Bundle databundle = new Bundle();
		databundle.putString("message", s);
		Message message = new Message();
		message.setData(databundle);
		exampletwo.handler.sendMessage(message);
	}
}
