package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import unnamed.LocalDataStore;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.HelpQueryTask;
import unnamed.HelpListAdapter;
import unnamed.ServerRequest;

/**
 * Help request submission activity.
 * 
 * User can write query in the <i>EditText</i> and same is submitted to the server through phone.
 * Query category/ type can be selected through the drop list.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	private Button howToUseButton;
	private Button sendButton;
	/** help types */
	public String[] helpTypes;
	/** ImageView object for previous screen */
	ImageView backButton;
	/** auto complete selected text */
	private TextView autoCompleteText;
	/** to reset the query text */
	private Button resetButton;
	/** to enter the query */
	private EditText queryField;
	/** user id */
	private String suggestion;
	/** device identifier */
	private String category;
	/** font used on the screen */
	private Typeface typeface;
	/** help type list */
	private ListView helpTypeList;
	public ServerRequest helper;
	boolean listVisible = false;
	public int selectedIndex = 0;
	public int resultHeight;
	/** to submit the user query */
	private HelpQueryTask searchTask;

	/**
	 * These static accessors give code outside this class read access to private fields. They
	 * return whatever the field holds at call time, so they yield null before onCreate has run.
	 */
	public static String getCategory(HelpActivity activity) {
		return activity.category;
	}

	public static EditText getQueryField(HelpActivity activity) {
		return activity.queryField;
	}

	public static String getSuggestion(HelpActivity activity) {
		return activity.suggestion;
	}

	public static TextView getAutoCompleteText(HelpActivity activity) {
		return activity.autoCompleteText;
	}

	public static ListView getHelpTypeList(HelpActivity activity) {
		return activity.helpTypeList;
	}

	public static Typeface getTypeface(HelpActivity activity) {
		return activity.typeface;
	}

	/** 
	 * Method will be called at the beginning of the activity created..
	 * Inflates the layout, initializes all the views on the view, and create objects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		helper = new ServerRequest(this);
		// A task is created here so that the status check in onClick never meets a null task on
		// the first send.
		searchTask = new HelpQueryTask(this, this, (byte) 0);
		setContentView(R.layout.helplayout);

		// category receives the device identifier and is then the key for getUserId, so it must be
		// set before suggestion.
		category = AppState.getInstance().getDeviceIdentifier(this);
		suggestion = LocalDataStore.getInstance().getUserId(category);

		helpTypes = getResources().getStringArray(R.array.helptypes);

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

		resetButton = (Button) findViewById(R.id.resetbtn);
		autoCompleteText = (TextView) findViewById(R.id.autocompletetext);

		TextView categoryName = (TextView)findViewById(R.id.categoryname);
		howToUseButton = (Button) findViewById(R.id.howtouse);
		queryField = (EditText) findViewById(R.id.query);
		sendButton = (Button) findViewById(R.id.sendbtn);
		TableLayout layout = (TableLayout)findViewById(R.id.layout1);
		helpTypeList = (ListView)findViewById(R.id.helptypelist);
		
		RelativeLayout topBar = (RelativeLayout)findViewById(R.id.topBar);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(topBar, this);
		
		// The stored height sizes the table, and the selected-type box gets two thirds of it. The
		// cast truncates, so 300 gives 200 and 301 gives 200.
		int height = AppState.getInstance().navBarHeight;
		layout.getLayoutParams().height = height;
		
		resultHeight = (int)(height/(1.5));
		autoCompleteText.getLayoutParams().height = resultHeight;

		// The query box is a quarter of the display width, for example 720 gives 180.
		queryField.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth()/4;
		
		resetButton.setTypeface(typeface);
		howToUseButton.setTypeface(typeface);
		sendButton.setTypeface(typeface);
		queryField.setTypeface(typeface);
		autoCompleteText.setTypeface(typeface);
		categoryName.setTypeface(typeface);
		
		backButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		howToUseButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		autoCompleteText.setOnClickListener(this);
		// selectedIndex starts at 0, so the first entry of R.array.helptypes is shown. That array
		// must not be empty.
		autoCompleteText.setText(helpTypes[selectedIndex]);
		helpTypeList.setAdapter(new HelpListAdapter(this, (byte) 0));
	}
	
	/** 
	 * Called when the back soft key press occurred.
	 */
	@Override
	public void onBackPressed() {
		handleBack();
	}

	/** 
	 * Helps to exit from the activity, or collapses the help type list when it is open.
	 */
	private void handleBack() {
		// While the type list is open, back only collapses it. The screen finishes only when the
		// list is already closed.
		if(!listVisible)
			finish();
		else 
			collapseList();
	} 

	/** 
	 * Method will be called on clicking a view on the layout of activity.
	 * <BR>
	 * Handles to checks on click of the back/previous screen icon.<BR>
	 * Toggles the help type list on click of the selected help type.<BR>
	 * Opens the help slides on click of the how to use button.<BR>
	 * CLears the all the text in the edit text in case user wants to type new query on click
	 * reset button.<BR>
	 * Handles to form the server request and will initialize the async task.<BR>
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back: {
			handleBack();
		} break;
		case R.id.autocompletetext: {
			if(!listVisible) {
				listVisible = true;
				helpTypeList.setAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_top_to_bottom));
				helpTypeList.setVisibility(View.VISIBLE);
			} else {
				collapseList();
			}
		} break;
		case R.id.resetbtn: {
			queryField.setText("");
			queryField.setHint(getResources().getString(R.string.query));
		} break;
		case R.id.sendbtn: {
			// when query text box is empty, just show the notification
			if(queryField.getText().toString().equals("")){
				AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.query_cannot_b_empty), 11, 0, false);
			} else {
				// Each send needs a new task because an AsyncTask instance can be executed only
				// once. While one runs, further taps are ignored.
				if(searchTask.getStatus() != AsyncTask.Status.RUNNING){
					searchTask = new HelpQueryTask(this, this, (byte) 0);
					searchTask.execute(new String[]{""});
				}
			}
		} break;
		case R.id.howtouse: {
			Intent callSlideShow = new Intent(this, HelpSlidesActivity.class);
			startActivity(callSlideShow);
		} break;
		default:
			break;
		}
	}

	/** 
	 * Method will be called when the activities ready to interact with user.
	 * Will restart the session/ user track timer.<BR>
	 */
	@Override
	public void onResume() {
		// The timer is started before the superclass call on every return to this screen.
		AppUtils.startSessionTimer();
		super.onResume();
	}
	
	/** 
	 * Method will be called when the activity is becoming non visible to user.
	 * Will stop the session/ user track timer.
	 */
	@Override
	public void onStop() {
		// This is a substring match on the top package. Moving to another screen of this app keeps
		// the timer running, and only leaving the app stops it.
		if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")){
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
	
	/** 
	 * To collapse the help type selection list. 
	 */
	public static void collapseHelpList(HelpActivity activity) {
		activity.collapseList();
	}

	/** 
	 * Plays the collapse animation to hide the list on hiding list.
	 */
	private void collapseList() {
		// The flag is cleared before the animation so that a back press or tap during the slide-up
		// is treated as a closed list.
		listVisible = false;
		helpTypeList.setAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_bottom_to_top));
		helpTypeList.setVisibility(View.GONE);
	}
}
