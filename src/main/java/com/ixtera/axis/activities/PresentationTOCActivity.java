package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.InfoImageLoader;
import unnamed.PresentationTocAdapter;

/**
 * Screen for displaying the slides of the selected title for the user to choose
 * the slide.
 */
public class PresentationTOCActivity extends Activity implements OnClickListener {

	/**
	 * Static accessors give helper classes such as the list adapter read access to private state.
	 * They return null until onCreate has set the field.
	 */
	InfoImageLoader helper;
	private String locale, cid;
	private Typeface typeface;
	private ListView listView;
	private TextView titleText;
	private DataVO dataVO;
	private TextView categoryText;
	private ImageView backButton;
	private int position;

	
	/**
	 * Getter method for getting the typeface for this class.
	 * 
	 * @param arg0
	 *            instance of this class.
	 * @return typeface for this class
	 */
	public static Typeface getTypeface(PresentationTOCActivity arg0) {
		return arg0.typeface;
	}

	/**
	 * Getter method for retrieving the dataVO for this Class
	 * 
	 * @param pres
	 *            instance of this class
	 * @return DataVo for this class
	 */
	public static DataVO getDataVO(PresentationTOCActivity pres) {
		return pres.dataVO;
	}

	/**
	 * This method is called on the creation of activity.The UI components are
	 * initialized and the related listeners are added.
	 * 
	 * @return void
	 * @param Bundle
	 *            object, which refers to the bundle information passed on to
	 *            this activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {

			locale = AppState.getInstance().getDeviceIdentifier(this);

			// Checking for the information passed in the Bundle
			if (getIntent().getExtras() != null) {
				// The cid from the extras is kept only when no record is found for the position. A
				// found record replaces it with its own cid.
				cid = getIntent().getExtras().getString("cid");
				// Bundle.getInt returns 0 when "position" is missing, so the first map entry is
				// used in that case.
				position = getIntent().getExtras().getInt("position");
				dataVO = AppState.getInstance().content.getMap().get(position);
				if (dataVO != null) {
					cid = dataVO.getCid();
				}
			}

			if (dataVO == null) {
				finish();
				return;
			}

			setContentView(R.layout.channellayout);
			helper = new InfoImageLoader(this);
			// A missing font asset makes createFromAsset throw. The catch below then leaves the
			// remaining views unset.
			typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

			// Retrieving related components
			backButton = (ImageView) findViewById(R.id.back);
			categoryText = (TextView) findViewById(R.id.categoryname);
			titleText = (TextView) findViewById(R.id.titlescreen);
			listView = (ListView) findViewById(R.id.channellist);

			RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topBar);
			AppUtils.syncLayoutHeight(topbar, this);

			backButton.setScaleType(ScaleType.FIT_START);

			// setting custom font
			titleText.setTypeface(typeface);
			categoryText.setTypeface(typeface);

			// setting text size for different device configurations.
			categoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			// Both sizes are raw pixels taken from largeSize, so neither density nor the user's
			// font scale changes them.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);

			backButton.setOnClickListener(this);

			// setting values to the UI widgets.
			categoryText.setText(AppUtils.unescapeUnicode(dataVO.getTitle()));
			titleText.setText(getResources().getString(R.string.select_slide));

			// Setting a custom adapter to list view.
			listView.setAdapter(new PresentationTocAdapter(this, this));

		} catch (Exception e) {
			// Any setup failure is only logged.
			// The screen stays open with whatever was set up before the failure.
			e.printStackTrace();

		}

	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Runs on every resume, so returning to this screen restarts the session timer.
		AppUtils.startSessionTimer();
		super.onResume();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onStop() {

		// The session timer stops only when the foreground package is outside this app, so moving
		// between the app's own screens keeps the session running.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(this);

		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Method to handle the click events of the UI widgets.
	 * 
	 * @param View
	 *            object.
	 * @return void.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		}

	}

	/**
	 * Method to start the activity with the slide number.
	 * 
	 * @return void.
	 * @param cls
	 *            which is the class to be activated.
	 */
	public static void launchForResult(PresentationTOCActivity parentObject,
			@SuppressWarnings("rawtypes") Class cls) {
		Intent intent = new Intent(parentObject, cls);
		// The same position goes on, so the next screen looks up the same record in the content
		// map. Results come back with request code 200.
		intent.putExtra("position", parentObject.position);
		intent.putExtra("uid", AppState.getInstance().userId);
		parentObject.startActivityForResult(intent, 200);
	}
}
