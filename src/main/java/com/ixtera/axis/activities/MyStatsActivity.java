package com.ixtera.axis.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BitmapQueue;
import unnamed.StatsItem;
import unnamed.StatsLoadTask;
import unnamed.StatsViewHolder;

/**
 * Shows the account statistics
 * 
 */

public class MyStatsActivity extends Activity implements View.OnClickListener
{

	private TextView categoryName;

	BitmapQueue imageLoader;

	private LinearLayout channelList;
	private ImageView backButton;
	private String accountKey;
	private Typeface typeface;
	private ArrayList<StatsItem> statItems = new ArrayList<StatsItem>();
	private RelativeLayout editLayout;

	public static LinearLayout getChannelList(MyStatsActivity mainAct)
	{
		return mainAct.channelList;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList getStatItems(MyStatsActivity mainAct)
	{
		return mainAct.statItems;
	}

	/**
	 * Sets up the account stats screen and starts loading the stats data.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			accountKey = AppState.getInstance().getDeviceIdentifier(this);
			// Reuses the account screen layout. Only the back button gets a listener here.
			setContentView(R.layout.myaccountlayout); // Sets a view
														// to be
														// displayed
			typeface = Typeface.createFromAsset(this.getAssets(),
					"myriad.otf");
			imageLoader = new BitmapQueue(this);
			backButton = (ImageView) this.findViewById(R.id.back);
			categoryName = (TextView) this.findViewById(R.id.categoryname);
			channelList = (LinearLayout) this.findViewById(R.id.channellist);
			RelativeLayout topBar = (RelativeLayout) this.findViewById(R.id.topBar);
			editLayout = (RelativeLayout) this.findViewById(R.id.editlayout);
			AppUtils.syncLayoutHeight(topBar, this);
			backButton.setScaleType(ImageView.ScaleType.FIT_START);
			categoryName.setTypeface(typeface);
			categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			backButton.setOnClickListener(this);
			categoryName.setText(getResources().getString(
					R.string.account_stats));
			new StatsLoadTask(this, this, (byte) 0).execute("");// Loading account stats data
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		// The session timer restarts on every return to this screen.
		AppUtils.startSessionTimer();
		super.onResume();
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	public void onStart()
	{
		super.onStart();
	}

	public void onStop()
	{
		// Same rule as the account screen: the session timer stops only when another package comes
		// to the front.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
		{
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	/**
	 * Callback is invoked when the Back button is pressed when the activity is
	 * in the foreground. The Call finish method of the activity.
	 */
	public void onBackPressed()
	{
		finish();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Get a View that displays the data at the specified position in the
	 * stats item list
	 * 
	 * @param position
	 *            The position of the item within the stats item list
	 * @return A View corresponding to the data at the specified position
	 */
	public final View getItemView(int position)
	{
		final StatsItem item = statItems.get(position);
		LayoutInflater inflater = LayoutInflater.from(this);
		Typeface bold = Typeface.createFromAsset(getAssets(),
				"myriad_bold.otf");
		// Reuses the account row layout. Views that are not looked up here keep their layout
		// defaults.
		View view = inflater.inflate(R.layout.authorlayout, null);
		StatsViewHolder accountHolder = new StatsViewHolder(this);
		accountHolder.thumbLayout = (ImageThumbLayout) view
				.findViewById(R.id.imageicon);
		accountHolder.icon = (ImageView) view.findViewById(R.id.bottomImage);
		accountHolder.titleView = (TextView) view.findViewById(R.id.title);
		accountHolder.valueView = (TextView) view
				.findViewById(R.id.headerdesc);
		accountHolder.titleView.setSingleLine(false);
		// Visible items are label/value rows sized by smallSize. Other items are bold headings
		// sized by largeSize, with the value hidden.
		if (item.visible)
		{
			accountHolder.titleView.setTypeface(typeface);
			accountHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
			accountHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
			accountHolder.valueView.setText(item.value);
			accountHolder.valueView.setTypeface(typeface);
		}
		else
		{
			accountHolder.titleView.setTypeface(bold);
			accountHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			accountHolder.valueView.setVisibility(View.GONE);
		}

		accountHolder.titleView.setText(item.label);
		// Compared case-insensitively against the localized string, so the bottom icon is hidden
		// only on the row whose label matches the current locale's text.
		if (item.label.equalsIgnoreCase(getResources().getString(
				R.string.content_interacted)))
		{
			accountHolder.icon.setVisibility(View.GONE);
		}
		else
		{
			accountHolder.icon.setVisibility(View.VISIBLE);
		}
		view.setTag(accountHolder);
		return view;
	}

}
