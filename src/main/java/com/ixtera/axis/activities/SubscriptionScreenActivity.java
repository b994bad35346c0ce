/*
 * Lets the user choose between two payment options, cash pickup (paymentOption 0) and paying
 * online (1), and then act on that choice. paymentOption starts at 0 by field default, and each
 * tap on an option layout switches it and calls updateViews. updateViews rewrites the description
 * text, the button label and which of the two arrows is visible. The payment button either opens
 * an external view intent or starts MakePaymentScreenActivity for a result, and result code 10
 * from it closes this screen.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import unnamed.AppState;
import unnamed.AppUtils;

public class SubscriptionScreenActivity extends Activity implements View.OnClickListener{
	private ImageView backButton;

	private Button paymentButton;
	private TextView titleView;
	private TextView belowText;
	private int paymentOption;
	private ImageView arrowGreen;
	private ImageView arrowRed;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		
		setContentView(R.layout.subscriptionscreen);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "myriad_bold.otf");
		TextView categoryName=(TextView)findViewById(R.id.categoryname);
		TextView uppertextView=(TextView)findViewById(R.id.uppertextview);
				
		belowText=(TextView)findViewById(R.id.belowTextView);
		TextView cashpickupText=(TextView)findViewById(R.id.cashpickuptext);
		TextView payOnlineText=(TextView)findViewById(R.id.payonlinetext);
		TextView paymentOptions=(TextView)findViewById(R.id.paymentOptions);
		RelativeLayout cashpickupkLayout=(RelativeLayout)findViewById(R.id.cashpickupkLayout);
		RelativeLayout payOnlineLayout=(RelativeLayout)findViewById(R.id.payonlineLayout);
		
		paymentButton=(Button)findViewById(R.id.makePaymentBtn);
		arrowGreen=(ImageView)findViewById(R.id.arrowgreen);
		arrowRed=(ImageView)findViewById(R.id.arrowred);
		
		
		titleView=(TextView)findViewById(R.id.title);
		

		backButton = (ImageView) findViewById(R.id.back);
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topBar);
		RelativeLayout homeBar=(RelativeLayout)findViewById(R.id.homeBar);
		backButton.setScaleType(ScaleType.FIT_START);

		AppUtils.syncLayoutHeight(topbar, this);
		
		
		
		// The home bar, the options header and the payment button all take the shared navigation
		// bar height from AppState, in pixels.
		homeBar.getLayoutParams().height=AppState.getInstance().navBarHeight;
		paymentOptions.getLayoutParams().height=AppState.getInstance().navBarHeight;
		paymentButton.getLayoutParams().height=AppState.getInstance().navBarHeight;
		
		
		// Text sizes are given in raw pixels (COMPLEX_UNIT_PX) because the AppState sizes are
		// pixel values.
		categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		
		uppertextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().smallSize);
		belowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().smallSize);
		
		cashpickupText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().mediumSize);
		
		paymentOptions.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		
		paymentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		
		payOnlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().mediumSize);
		
		
		categoryName.setTypeface(typeface);
		titleView.setTypeface(typeface);
		uppertextView.setTypeface(typeface);
		belowText.setTypeface(typeface);
		cashpickupText.setTypeface(boldTypeface);
		payOnlineText.setTypeface(boldTypeface);
		paymentOptions.setTypeface(typeface);
		paymentButton.setTypeface(typeface);
		
		
	
		backButton.setOnClickListener(this);
		cashpickupkLayout.setOnClickListener(this);
		payOnlineLayout.setOnClickListener(this);
		paymentButton.setOnClickListener(this);
		
		
		
		
		
		// Applies the initial option 0 state, so the screen opens on the cash pickup description
		// with the red arrow shown.
		updateViews();
		
	
	}
	
	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.makePaymentBtn:
			// Option 1 hands the online payment address to any app that handles ACTION_VIEW.
			// Option 0 opens the in-app payment screen with request code 5.
			if (paymentOption == 1) {
				String addr = "http://www.onlinepayment.example";
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(addr));

				startActivity(intent);
			} else {
				startActivityForResult(new Intent(SubscriptionScreenActivity.this,
						MakePaymentScreenActivity.class),
						5);
			}

			break;
		case R.id.cashpickupkLayout:
			// Tapping the option that is already selected changes nothing and skips the view
			// update.
			if (paymentOption != 0) {
				paymentOption = 0;
				updateViews();
			}
			break;
		case R.id.payonlineLayout:
			if (paymentOption != 1) {
				paymentOption = 1;
				updateViews();
			}

			break;
		
		}

	}
	
	@Override
	protected void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}
	
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		// Same check as on the other screens: the session timer stops only when the top package
		// name lacks the app's package string.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(this);
		super.onStop();
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	private void updateViews(){
		// Any value other than 0 is shown as the online option. The two arrows are toggled in
		// opposite directions, so exactly one is visible.
		if (paymentOption == 0) {
			belowText.setText(getResources().getString(
					R.string.cashpickup_description));
			arrowRed.setVisibility(View.VISIBLE);
			arrowGreen.setVisibility(View.INVISIBLE);

			paymentButton.setText(R.string.make_payment);

		} else {
			belowText.setText(getResources().getString(
					R.string.payonline_description));
			arrowRed.setVisibility(View.INVISIBLE);
			arrowGreen.setVisibility(View.VISIBLE);
			paymentButton.setText(R.string.go_online);

		}
	}
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 10 from a child closes this screen. The request code is not checked.
		switch (resultCode) {
		case 10:
			finish();
			break;
		
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
