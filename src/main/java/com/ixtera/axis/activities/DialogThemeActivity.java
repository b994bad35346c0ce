/*
 * Builds a dialog-styled screen from intent extras (title, description, numeric type, id and an
 * optional image URL), and the type code chooses the button captions, whether one OK button or a
 * two-button row is shown, and the message text. Clicks go to three listener objects built at the
 * end of onCreate, and static accessors expose the header and type. Some type codes register the
 * activity in shared AppState collections (dialogQueue, pendingDialogs, dialogStack), and
 * showDownloadStatus does the same for download results. launchNextActivity opens the settings or
 * list screen and passes the content id when one was found. onDestroy sends a local broadcast for
 * types 9 and 19, and type 9 also stops the background content service.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.services.BackGroundContentReciever;
import com.ixtera.axis.vo.DataVO;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.DialogActionClickListener;
import unnamed.DialogCloseClickListener;
import unnamed.DialogOkClickListener;
import unnamed.InfoImageLoader;
import unnamed.ServerRequest;
import unnamed.StorageConstants;

public class DialogThemeActivity extends Activity {
	/**
	 * Stays -1 when the intent carries no extras, so onCreate then falls through to the final else
	 * branch.
	 */
	private int type = -1;
	private int contentId;
	private DataVO data;
	private String header = "";
	private Typeface typeface;
	private ServerRequest dialogHelper; 
	public static String getHeader(DialogThemeActivity activity) {
		return activity.header;
	}

	public static int getType(DialogThemeActivity activity) {
		return activity.type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogHelper = new ServerRequest(this);
		String title = "";
		String description = "";
		String imageUrl = null;
		// Without extras, title and description stay empty strings and contentId stays 0.
		if (getIntent().getExtras() != null) {			
			title = getIntent().getExtras().getString("title");
			description = getIntent().getExtras().getString("description");
			type = getIntent().getExtras().getInt("type");
			contentId = getIntent().getExtras().getInt("id");
			if (getIntent().getExtras().containsKey("image_url")) 
				imageUrl = getIntent().getExtras().getString("image_url");
			setTitle(title);
		}
		// The asset font is loaded on every creation and applied to both text views and all three
		// buttons.
		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		// Unescaping happens before the type branches, so the backtick parsing and content lookups
		// below see the unescaped text.
		description = AppUtils.unescapeUnicode(description); 
		// Android requires window features to be requested before setContentView; the icon
		// drawable can only be set after the layout exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.dialog);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);

		Button btnAction = (Button) findViewById(R.id.yes);
		Button btnClose = (Button) findViewById(R.id.no);
		Button btnOk = (Button) findViewById(R.id.ok);

		RelativeLayout imgLayout = (RelativeLayout) findViewById(R.id.imagelayout);
		ImageThumbLayout imgThumbImp = (ImageThumbLayout) findViewById(R.id.image);
		ProgressBar progress = (ProgressBar) findViewById(R.id.progressbar);
		TextView infoText = (TextView) findViewById(R.id.description);
		infoText.setTypeface(typeface);
		TextView msgText = (TextView) findViewById(R.id.message);
		msgText.setTypeface(typeface);

		btnAction.setTypeface(typeface);
		btnClose.setTypeface(typeface);
		btnOk.setTypeface(typeface);

		TableLayout twoBtnLayout = (TableLayout) findViewById(R.id.twobtnlayout);
		RelativeLayout okbtnLayout = (RelativeLayout) findViewById(R.id.okbtnlayout);

		if (type == 284 || type == 286) {
			// description is split at backticks into header, link text and message
			header = description.substring(0, description.indexOf("`"));
			// Example: "Title`Get it`Body" gives header "Title" (5 chars), linkText from index 6
			// up to the next backtick at 12, "Get it", and body from 5+6+2=13, "Body"; the +1 and
			// +2 skip the backticks.
			String linkText = description.substring(header.length() + 1, description.indexOf("`", header.length() + 1));
			infoText.setText(description.substring(header.length() + linkText.length() + 2, description.length()));
			btnAction.setText(getResources().getString(R.string.Install)); 
			btnClose.setText(getResources().getString(R.string.no_thanks));
		} else if (type == 5) {
				btnAction.setText(getResources().getString(R.string.yes));
				btnClose.setText(getResources().getString(R.string.no_thanks));
				infoText.setText(description);
		} else if (type == 25) {
			btnAction.setText(getResources().getString(R.string.gotosettings));
			btnClose.setText(getResources().getString(R.string.ignore));
			infoText.setText(description);
		} else if (type == 6) {
			btnAction.setText(getResources().getString(R.string.subscribe));
			btnClose.setText(getResources().getString(R.string.no_thanks));
				infoText.setText(description);
		} else if (type == 21) {
			btnAction.setText(getResources().getString(R.string.launch));
			btnClose.setText(getResources().getString(R.string.try_again));
			infoText.setText(getResources().getString(R.string.invalid_channel_name));
		} else if (type == 1 || type == 17 || type == 175 || type == 9006 || type == 285 || type == 282
				|| type == 9 || type == 19 || type == 20 || type == 26) {
			// These types show the single OK button and hide the two-button table.
			okbtnLayout.setVisibility(View.VISIBLE);
			twoBtnLayout.setVisibility(View.GONE);
			infoText.setText(description);

		} else if (type == 11) {
			if (imageUrl != null) {
				imgLayout.setVisibility(View.VISIBLE);
				// Example: a URL ending "/img/pic.jpg" gives fileName "pic", and the image is
				// looked for at the external-storage path ending "APP_DATA/Images/pic.png". A URL
				// with no dot after the slash throws in substring, which is caught and printed,
				// and the dialog still shows its text.
				int index = imageUrl.lastIndexOf("/");
				if (index != -1) {
					try {
						String fileName = imageUrl.substring(index + 1, imageUrl.lastIndexOf("."));
						imgThumbImp.setImagePath(StorageConstants.externalStorageDir + "/APP_DATA/Images/" + fileName +  ".png");
						imgThumbImp.setProgressBar(progress);
						InfoImageLoader imageLoader = new InfoImageLoader(this);						
						imageLoader.requestImage(imgThumbImp, fileName, imageUrl, 0, 200, 200, 9093, false, 0, false);
					} catch (Exception e) {
						System.out.println(e.toString());
					}
				}
			}
			okbtnLayout.setVisibility(View.VISIBLE);
			twoBtnLayout.setVisibility(View.GONE);
			infoText.setText(description);

		} else if (type == 14) {
			try {
				// The parse only checks that the description is numeric. A NumberFormatException,
				// or any other exception in this block, falls to the catch, which shows the raw
				// description.
				Integer.parseInt(description);
				data = AppUtils.findContent(description, true); 
				String tempTitle = AppUtils.unescapeUnicode(data.getTitle()); 
				if (data != null) {
					infoText.setText(getResources().getString(R.string.remindermessage) + " " + tempTitle + " " + getResources().getString(R.string.author) + ":" + data.getSpeaker());
					// The activity joins dialogQueue on both the lookup path and the fallback
					// path.
					AppState.getInstance().dialogQueue.add(this);
				}
			} catch(Exception e) {
				infoText.setText(description);
				AppState.getInstance().dialogQueue.add(this);
			}
		} else if (type == 15) {
			okbtnLayout.setVisibility(View.VISIBLE);
			twoBtnLayout.setVisibility(View.GONE);
			infoText.setText(description);
		} else if (type == 12 || type == 22) {
			// Types 22 and 23 use the single OK button, while 12 and 13 keep the two-button row.
			// All four share showDownloadStatus.
			if (type == 22) {
				okbtnLayout.setVisibility(View.VISIBLE);
				twoBtnLayout.setVisibility(View.GONE);
			} 
			showDownloadStatus(description, title, infoText);
		} else if (type == 13 || type == 23) {
			if (type == 23) {
				okbtnLayout.setVisibility(View.VISIBLE);
				twoBtnLayout.setVisibility(View.GONE);
			}
			showDownloadStatus(description, title, infoText);
		} else if (type == 10) {
			data = AppUtils.findContent(description, true);
			if (data != null) {
				infoText.setText(AppUtils.unescapeUnicode(data.getTitle()));
				msgText.setVisibility(View.VISIBLE);
				msgText.setText(getResources().getString(R.string.open_content));
			} 
			// The activity is added to pendingDialogs even when no content matches the
			// description.
			AppState.getInstance().pendingDialogs.add(this);
		} else if (type == 16) {
				btnAction.setText(getResources().getString(R.string.edit));
				infoText.setText(description);
			
		} else {
				infoText.setText(description);
		}
		// All three listeners are attached whichever row is visible. The action listener receives
		// the whole unescaped description, including the backtick parts for types 284 and 286.
		btnOk.setOnClickListener(new DialogOkClickListener(this));
		btnAction.setOnClickListener(new DialogActionClickListener(this, description));
		btnClose.setOnClickListener(new DialogCloseClickListener(this));
	}

	/**
	 * Looks up content by the description. A title containing "Complete" takes priority over the
	 * contentId checks. When nothing is found, infoText keeps its layout text, but the activity is
	 * still pushed onto dialogStack.
	 */
	private void showDownloadStatus(String description, String title, TextView infoText) {
		data = AppUtils.findContent(description, true);
		if (data != null) {
			String contentTitle = AppUtils.unescapeUnicode(data.getTitle());
			// This local shadows the type field and holds the translated media label. It stays
			// empty unless the content type is "v", "audio" or "pdf", ignoring case.
			String type = "";
			if (data.getType().equalsIgnoreCase("v")) {
				type = getResources().getString(R.string.video);
			} else if (data.getType().equalsIgnoreCase("audio")) {
				type = getResources().getString(R.string.audio);
			} else if (data.getType().equalsIgnoreCase("pdf")) {
				type = getResources().getString(R.string.pdf);
			}
			if (title.contains("Complete")) {
				infoText.setText(getResources().getString(R.string.successfull_download) + " "+type +"." +"\n"+ getResources().getString(R.string.title)+":" + contentTitle + "\n " + getResources().getString(R.string.author) + ":" + data.getSpeaker());
			} else if (contentId == 9008 || contentId == 265) {
				if (contentId == 9008)
					infoText.setText(contentTitle + "\n" + getResources().getString(R.string.sdcardabsent_lowcache));
				else
					infoText.setText(contentTitle + "\n" + getResources().getString(R.string.nospace_sdcard));
			} else if (contentId == 9006) {
				infoText.setText(contentTitle + "\n" + getResources().getString(R.string.sdcardabsent));
			} else {
				infoText.setText(getResources().getString(R.string.download_error) + " "+type+"." + "\n" +getResources().getString(R.string.title) + ":" + contentTitle + "\n " + getResources().getString(R.string.author) + ":" + data.getSpeaker());
			}
		}
		AppState.getInstance().dialogStack.add(this);
	} 

	public static void launchNextActivity(DialogThemeActivity dialogActivity, boolean settings) {
		Intent intent;
		// Java evaluates && before ||, so type 25 always opens settings and type 16 does so only
		// while isTaskRunning is set.
		if (AppState.getInstance().isTaskRunning && dialogActivity.type == 16 || dialogActivity.type == 25) {
			intent = new Intent(dialogActivity, SettingsActivity.class);
			intent.putExtra("splashscreen", true);
		} else {
			intent = new Intent(dialogActivity, ListActivity.class);
		}
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the back stack
		// and finishes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Found content with getIsLock() other than 1 passes its cid and resets selectedCategory
		// and isSplashShown. Locked content adds no extra, and only the no-content case passes the
		// settings flag.
		if (dialogActivity.data != null) {
			if (dialogActivity.data.getIsLock() != 1) {
				intent.putExtra("activitytolaunch", dialogActivity.data.getCid());
				AppState.getInstance().selectedCategory = ""; 
				AppState.getInstance().isSplashShown = true;
			}
		} else {
			intent.putExtra("settings", settings);
		}
		dialogActivity.startActivity(intent);
	}

	/**
	 * Leaving this empty disables back; the dialog closes only through its buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onDestroy() {
		if (type == 9) {
			stopService(new Intent(this, BackGroundContentReciever.class));
            AppUtils.sendLocalBroadcast("finish_grid_activity", this, null);
		} else if(type == 19) {
                                AppUtils.sendLocalBroadcast("finish_activity", this, null);
                   } 
		
		super.onDestroy();
	}

}
