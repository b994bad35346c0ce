package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountActionClickListener;
import unnamed.AccountActionTask;
import unnamed.AccountFieldWatcher;
import unnamed.AccountInfoLoader;
import unnamed.AccountItem;
import unnamed.AccountItemClickListener;
import unnamed.AccountOptionClickListener;
import unnamed.AccountUpdateReceiver;
import unnamed.AccountViewHolder;
import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BitmapQueue;
import unnamed.DismissClickListener;
import unnamed.FocusDismissClickListener;
import unnamed.LocalDataStore;
import unnamed.RecommendationClickListener;
import unnamed.ServerRequest;

/**
 * Manages User Details Section
 * 
 */

public class MyAccountActivity extends Activity implements View.OnClickListener
{
	/**
	 * Used by saveAccountDetails, which is static and so reaches it through the activity instance.
	 */
	private ServerRequest apiClient;
	private TextView categoryName;

	BitmapQueue imageLoader;

	private LinearLayout channelList;
	private ImageView backButton;
	private String accountKey;
	private Typeface typeface;
	/**
	 * Index i here must match child i of channelList. Save and apply code treat index 0 as name, 1
	 * as designation and 4 as the recommendation toggle.
	 */
	private ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
	/**
	 * Starts at 0 and changes only in selectItem. onClick reads accountItems.get(selectedIndex),
	 * so it needs at least one item loaded.
	 */
	private int selectedIndex;
	/**
	 * Changes only through setEditMode. While true, the edit/save button saves instead of
	 * resetting the selection.
	 */
	private boolean editMode;
	private ImageView editSaveButton;
	private RelativeLayout editLayout;
	private AccountUpdateReceiver accountsUpdateReceiver;

	/**
	 * These static accessors return the live fields, not copies, so callers can change the list
	 * and the views this screen paints.
	 */
	public static LinearLayout getChannelList(MyAccountActivity mainAct)
	{
		return mainAct.channelList;
	}

	public static String getAccountKey(MyAccountActivity mainAct)
	{
		return mainAct.accountKey;
	}

	public static ArrayList getAccountItems(MyAccountActivity mainAct)
	{
		return mainAct.accountItems;
	}

	public static int getSelectedIndex(MyAccountActivity mainAct)
	{
		return mainAct.selectedIndex;
	}

	/**
	 * Sets up the account details screen and starts loading the account
	 * details.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			apiClient = new ServerRequest(this);
			accountKey = AppState.getInstance().getDeviceIdentifier(this);
			// Created once here so that onStart registers, and onStop unregisters, the same
			// receiver instance.
			accountsUpdateReceiver = new AccountUpdateReceiver(this, (byte) 0);
			setContentView(R.layout.myaccountlayout); // Sets a view
														// to be
														// displayed
			typeface = Typeface.createFromAsset(this.getAssets(),
					"myriad.otf");
			imageLoader = new BitmapQueue(this);
			backButton = (ImageView) this.findViewById(R.id.back);
			categoryName = (TextView) this.findViewById(R.id.categoryname);
			channelList = (LinearLayout) this.findViewById(R.id.channellist);
			editSaveButton = (ImageView) this.findViewById(R.id.editsave);
			RelativeLayout topBar = (RelativeLayout) this.findViewById(R.id.topBar);
			editLayout = (RelativeLayout) this.findViewById(R.id.editlayout);

			AppUtils.syncLayoutHeight(topBar, this);
			backButton.setScaleType(ImageView.ScaleType.FIT_START);
			editSaveButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			categoryName.setTypeface(typeface);
			// COMPLEX_UNIT_PX takes largeSize as raw pixels with no density scaling, so the
			// title matches the thumbnail size.
			categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			backButton.setOnClickListener(this);
			editSaveButton.setOnClickListener(this);
			categoryName.setText(getResources().getString(
					R.string.my_account)
					+ " "
					+ getResources().getString(R.string.details));
			// The screen starts in the non-edit look. setEditMode(true) later turns the bar orange
			// and shows the save icon.
			editLayout.setBackgroundColor(Color.TRANSPARENT);
			editSaveButton.setImageDrawable(getResources().getDrawable(
					R.drawable.editblack));

			// Started last, once every view field is assigned. Any failure during setup is only
			// printed, and the activity stays open with whatever was set up.
			new AccountInfoLoader(this, this, (byte) 0).execute("");// Loading Account Details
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
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		// This action string must match the one the broadcaster sends, or the receiver never
		// fires.
		intentFilter.addAction("action_accounts_update");
		AppUtils.registerLocalReceiver(this, intentFilter,
				accountsUpdateReceiver);

		super.onStart();
	}

	public void onStop()
	{
		AppUtils.unregisterLocalReceiver(this, accountsUpdateReceiver);
		// The timer stops only when the top package lies outside the app. Moving between the app's
		// own screens keeps the session running.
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
			case R.id.editsave:
				// Saves only when the selected row is editable and something changed. Otherwise it
				// clears item 0's enabled flag, because selectItem ignores rows that are already
				// enabled, and then reselects it.
				if (accountItems.get(selectedIndex).highlighted && editMode)// Checking
																			// whether
																			// in
																			// edit
																			// mode
																			// and
																			// calling
																			// server
																			// for
																			// updating
																			// account
																			// data
				{
					(new AccountActionTask(MyAccountActivity.this,
							MyAccountActivity.this, "hitapi", (byte) 0))
							.execute(new String[] { "hitapi" });
				}
				else
				// Selecting 0th position when it is not in the edit mode
				{
					accountItems.get(0).enabled = false;
					// Assumes child 0 of channelList is the view for accountItems[0].
					selectItem(0, accountItems.get(0), channelList.getChildAt(0));
				}

			default:
				break;
		}
	}

	/**
	 * Display alert dialog with two options(Yes or No) for any action performed
	 * on the account data
	 * 
	 * @param msg
	 *            message that need to be displayed in the dialog
	 * @param heading
	 *            title to the dialog
	 * @param positive
	 *            label of the positive button
	 * @param negative
	 *            label of the negative button
	 * @param actionType
	 *            type of action that needs to be done while clicking positive
	 *            button
	 */
	private void showConfirmDialog(String msg, String heading,
			String positive, String negative, String actionType)
	{
		final ActionDialog myDialog = new ActionDialog(this);
		myDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				0xFF000000);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.chnagepassword_dialog, null);
		// Window features must be requested before setContentView, or the platform throws. The
		// left icon is set only after the content.
		myDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		myDialog.setContentView(view);
		myDialog.setCancelable(false);
		myDialog.getWindow().setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON, R.drawable.icon);
		myDialog.setTitle(heading);
		Button yes = (Button) view.findViewById(R.id.yes);
		Button no = (Button) view.findViewById(R.id.no);
		TextView message = (TextView) view.findViewById(R.id.message);
		EditText oldPassword = (EditText) view
				.findViewById(R.id.edittext);
		EditText newPassword = (EditText) view.findViewById(R.id.edittext1);
		EditText confirmPassword = (EditText) view
				.findViewById(R.id.edittext2);
		// Setting up the view based on the action performed
		if (actionType
				.equalsIgnoreCase("deleteDataFromOtherDevices")
				|| actionType
						.equalsIgnoreCase("deleteAccount"))
		{
			// Case-insensitive checks: both delete actions show only the first field. Any other
			// type, including "changePassword", shows all three fields.
			newPassword.setVisibility(View.GONE);
			confirmPassword.setVisibility(View.GONE);
			oldPassword.setTypeface(typeface);
		}
		else if (actionType.equalsIgnoreCase("logout"))
		{
			oldPassword.setVisibility(View.GONE);
			newPassword.setVisibility(View.GONE);
			confirmPassword.setVisibility(View.GONE);
		}
		else
		{
			oldPassword.setTypeface(typeface);
			newPassword.setTypeface(typeface);
			confirmPassword.setTypeface(typeface);
		}
		yes.setTypeface(typeface);
		no.setTypeface(typeface);
		message.setTypeface(typeface);
		yes.setText(positive);
		no.setText(negative);
		message.setText(msg);
		// The listener always gets all three fields, even the ones hidden for this action.
		yes.setOnClickListener(new AccountActionClickListener(this, actionType, oldPassword, newPassword,
				confirmPassword, myDialog));
		no.setOnClickListener(new DismissClickListener(this, myDialog));
		myDialog.show();
	}

	/**
	 * Show system information to user
	 * 
	 * @param mainAct
	 *            current activity instance
	 * @param edittext
	 *            edit control in the view that has focus
	 * @param message
	 *            information to be displayed to user
	 */
	public static void showSystemMessage(MyAccountActivity mainAct, EditText edittext,
			String message)
	{
		// The OK button's listener is given the edit field and the dialog, so the message is tied
		// to the field that has focus.
		final ActionDialog myDialog = new ActionDialog(mainAct);
		myDialog.showMessage(null, null, message,
				mainAct.getResources().getString(R.string.systemmessage), true);
		myDialog.getOkButton().setOnClickListener(
				new FocusDismissClickListener(mainAct, edittext,
						myDialog));
	}

	/**
	 * Marks the given item as selected, clears the previous selection and
	 * paints the item in the selected style.
	 * 
	 * @param position
	 *            position of the view to be selected
	 * @param item
	 *            account item that has been selected
	 * @param selectedView
	 *            view of the item selected
	 */
	private void selectItem(int position, AccountItem item, View selectedView)
	{
		// Checking whether to select the item or not
		if (!item.enabled)
		{
			// This loop leaves at most one enabled row. Every row it clears is repainted in the
			// unselected style.
			for (int i = 0; i < accountItems.size(); i++)
			{
				AccountItem channelItem = accountItems.get(i);
				if (channelItem.enabled)
				{
					channelItem.enabled = false;
					applyItemStyle(channelList.getChildAt(i), accountItems.get(i));
				}
			}
			selectedIndex = position;
			item.enabled = true;
			// The recommendation row is identified by its value text. It keeps the blue fill even
			// when editable, while other editable rows turn white with blue text and take focus.
			if (item.highlighted
					&& !item.value.equalsIgnoreCase("Recommendations"))// Need
																		// to
																		// be
																		// reverse
																		// painted
			{
				((EditText) selectedView.findViewById(R.id.editabledesc))
						.setBackgroundColor(Color.WHITE);
				((EditText) selectedView.findViewById(R.id.editabledesc))
						.setFocusableInTouchMode(true);
				((EditText) selectedView.findViewById(R.id.editabledesc))
						.requestFocus();
				((EditText) selectedView.findViewById(R.id.editabledesc))
						.setTextColor(Color.parseColor("#018cc8"));
			}
			else
			// Selected style painting
			{
				((EditText) selectedView.findViewById(R.id.editabledesc))
						.setBackgroundColor(Color.parseColor("#018cc8"));

				((EditText) selectedView.findViewById(R.id.editabledesc))
						.setTextColor(Color.WHITE);

			}

			((TextView) selectedView.findViewById(R.id.title))
					.setTextColor(Color.WHITE);
			selectedView.setBackgroundColor(Color.parseColor("#018cc8"));
			// 0 means the item has no selected-state icon, so the black icon loaded by
			// applyItemStyle stays.
			if (item.retinaIconRes != 0)
			{
				imageLoader.enqueue(
						(ImageThumbLayout) selectedView.findViewById(R.id.imageicon),
						item.retinaIconRes,
						AppState.getInstance().largeSize,
						AppState.getInstance().largeSize, false);
			}
		}
	}

	/**
	 * Get a View that displays the data at the specified position in the
	 * account item list
	 * 
	 * @param position
	 *            The position of the item within the account item list
	 * @return A View corresponding to the data at the specified position
	 */
	public final View getItemView(int position)
	{
		final AccountItem item = accountItems.get(position);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The font is loaded from assets again on every call.
		Typeface bold = Typeface.createFromAsset(getAssets(),
				"myriad_bold.otf");
		View view = inflater.inflate(R.layout.authorlayout, null);
		AccountViewHolder accountHolder = new AccountViewHolder(this);
		accountHolder.thumbLayout = (ImageThumbLayout) view
				.findViewById(R.id.imageicon);

		accountHolder.icon = (ImageView) view.findViewById(R.id.bottomImage);
		accountHolder.button = (Button) view.findViewById(R.id.delete);
		accountHolder.titleView = (TextView) view.findViewById(R.id.title);
		accountHolder.subtitleView = (TextView) view
				.findViewById(R.id.headerdesc);
		accountHolder.editText = (EditText) view
				.findViewById(R.id.editabledesc);
		accountHolder.button.setText("");
		accountHolder.editText.setVisibility(View.VISIBLE);
		accountHolder.subtitleView.setVisibility(View.GONE);
		accountHolder.thumbLayout.setVisibility(View.VISIBLE);
		accountHolder.titleView.setSingleLine(false);
		accountHolder.titleView.setTypeface(typeface);
		accountHolder.editText.setTypeface(bold);
		accountHolder.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		// Only the first three rows (positions 0–2) show a title.
		if (position > 2)
		{
			accountHolder.titleView.setVisibility(View.GONE);
		}
		else
		{
			accountHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
		}
		// A zero resource means no toggle. For the recommendation row, the ON/OFF label comes from
		// the stored isRecommendable flag, not from toggleIconRes.
		if (item.toggleIconRes != 0)
		{
			accountHolder.button.setVisibility(View.VISIBLE);
			accountHolder.button.setBackgroundResource(item.toggleIconRes);
			if (item.value.equalsIgnoreCase("Recommendations"))
			{
				if (AppState.getInstance().meta.getApplicationVO()
						.isRecommendable())
				{
					accountHolder.button.setText("ON");
				}
				else
				{
					accountHolder.button.setText("OFF");
				}
			}
		}
		else
		{
			accountHolder.button.setVisibility(View.GONE);
		}
		// The row starts non-focusable. selectItem enables touch focus only for editable rows.
		accountHolder.editText.setClickable(false);
		accountHolder.editText.setFocusable(false);
		accountHolder.titleView.setText(item.label);
		accountHolder.editText.setText(item.value);
		accountHolder.icon.setVisibility(View.VISIBLE);
		view.setTag(accountHolder);
		applyItemStyle(view, item);
		accountHolder.editText
				.setOnClickListener(new AccountOptionClickListener(MyAccountActivity.this, position,
						item, view));
		accountHolder.button.setOnClickListener(new RecommendationClickListener(
				MyAccountActivity.this, item));
		view.setOnClickListener(new AccountItemClickListener(MyAccountActivity.this, position,
				item, view));
		// The watcher is added after setText, so filling in the stored value does not fire it.
		accountHolder.editText.addTextChangedListener(new AccountFieldWatcher(MyAccountActivity.this,
				item));

		return view;
	}

	/**
	 * Handles a click on an account item: launches the action that belongs to
	 * the item's icon and then selects the item.
	 * 
	 * @param mainAct
	 *            current activity instance
	 * @param position
	 *            position of the clicked item
	 * @param item
	 *            account item that was clicked
	 * @param view
	 *            view of the clicked item
	 */
	public static void onItemClicked(MyAccountActivity mainAct, int position,
			AccountItem item, View view)
	{
		// Each account item launches an action or shows the next view to the
		// user based on its icon

		if (item.blackIconRes == R.drawable.statsblack)
		{
			// The stats screen opens only when stats data exists. Otherwise a notification is
			// shown and the screen stays.
			if (AppState.getInstance().meta.getApplicationVO().getStatsVO() != null)
			{
				Intent intent = new Intent(mainAct, MyStatsActivity.class);
				mainAct.startActivity(intent);
			}
			else
			{
				AppUtils.showNotification(
						mainAct,
						mainAct.getResources().getString(
								R.string.systemmessage),
						mainAct.getResources().getString(
								R.string.no_stats_available), 11, 0, false);
			}
		}
		else if (item.blackIconRes == R.drawable.passwordblack)
		{
			mainAct.showConfirmDialog(
					mainAct.getResources().getString(R.string.confirm_change_password),
					mainAct.getResources().getString(R.string.change_password),
					mainAct.getResources().getString(R.string.change),
					mainAct.getResources().getString(R.string.ignore),
					"changePassword");
		}
		else if (item.blackIconRes == R.drawable.managedeviceblack)
		{
			mainAct.showConfirmDialog(
					mainAct.getResources().getString(R.string.confirm_logout),
					mainAct.getResources().getString(R.string.logout),
					mainAct.getResources().getString(R.string.logout),
					mainAct.getResources().getString(R.string.ignore),
					"logout");
		}
		else if (item.blackIconRes == R.drawable.deleteimage)
		{
			mainAct.showConfirmDialog(
					mainAct.getResources().getString(R.string.confirm_deleting_data),
					mainAct.getResources().getString(
							R.string.delete_data_from_others),
					mainAct.getResources().getString(R.string.delete),
					mainAct.getResources().getString(R.string.ignore),
					"deleteDataFromOtherDevices");
		}
		else if (item.blackIconRes == R.drawable.noactive)
		{
			mainAct.showConfirmDialog(
					mainAct.getResources().getString(R.string.confirm_deactivate),
					mainAct.getResources().getString(R.string.delete_account),
					mainAct.getResources().getString(R.string.deactivate),
					mainAct.getResources().getString(R.string.ignore),
					"deleteAccount");
		}
		else if (item.blackIconRes == R.drawable.sync)
		{
			// selectedCategory is cleared before the sync list opens.
			AppState.getInstance().selectedCategory = "";
			Intent listAct = new Intent(mainAct, ListActivity.class);
			listAct.putExtra("syncallcontents", true);
			AppUtils.startActivitySafe(mainAct, listAct, false);
		}

		// Runs after whichever action matched, and also for icons with no action, so every click
		// moves the selection.
		mainAct.selectItem(position, item, view);
	}

	/**
	 * Toggling recommendations
	 * 
	 * @param mainAct
	 *            current activity instance
	 * @param item
	 *            item that is clicked for toggling
	 * @param button
	 *            toggling button
	 */
	public static void toggleRecommend(MyAccountActivity mainAct,
			AccountItem item, View button)
	{
		// Edit mode turns on only when the new state differs from the stored flag. Example: stored
		// true, ON→OFF enters edit mode, and switching back OFF→ON does not leave it.
		if (item.toggleIconRes == R.drawable.on)
		{
			item.toggleIconRes = R.drawable.off;
			((Button) button)
					.setBackgroundResource(item.toggleIconRes);
			((Button) button).setText("OFF");
			if (AppState.getInstance().meta.getApplicationVO().isRecommendable())
			{
				mainAct.setEditMode(true);
			}
		}
		else
		{
			item.toggleIconRes = R.drawable.on;
			((Button) button)
					.setBackgroundResource(item.toggleIconRes);
			((Button) button).setText("ON");
			if (!AppState.getInstance().meta.getApplicationVO().isRecommendable())
			{
				mainAct.setEditMode(true);
			}
		}
	}

	/**
	 * Save the details as per the user input
	 * 
	 * @param mainAct
	 *            current activity instance
	 */
	public static void saveAccountDetails(MyAccountActivity mainAct)
	{
		JSONObject obj = null;
		JSONObject mainObj = null;
		// Defaults come from the stored user. Only rows marked highlighted at index 0, 1 or 4
		// override them.
		String name = AppState.getInstance().meta.getUserVO().getName();
		String designation = AppState.getInstance().meta.getUserVO().getDesignation();
		int recommendable = 1;
		for (int i = 0; i < mainAct.accountItems.size(); i++)
		{
			AccountItem item = mainAct.accountItems.get(i);
			View view = mainAct.channelList.getChildAt(i);
			if (item.highlighted)
			{
				if (i == 0)
				{
					name = ((EditText) view.findViewById(R.id.editabledesc))
							.getText().toString();
				}
				else if (i == 1)
				{
					designation = ((EditText) view
							.findViewById(R.id.editabledesc)).getText()
							.toString();
				}
				else if (i == 4)
				{
					recommendable = (item.toggleIconRes == R.drawable.off) ? 0
							: 1;
				}
			}
		}
		try
		{
			obj = new JSONObject();
			obj.put("uid", AppState.getInstance().userId);
			obj.put("name", name);
			obj.put("designation", designation);
			// Sent as the string "0" or "1", not as a number.
			obj.put("recommend_allowed", "" + recommendable);
			mainObj = new JSONObject();
			mainObj.put("type", "updateAccount");
			mainObj.put("data", obj);
			mainAct.apiClient.sendServerRequest(mainAct, mainObj.toString(),
					"UserAccount.aspx", false,
					276);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Apply all the changes to the view as well as in the model that has done
	 * through edit
	 * 
	 * @param mainAct
	 *            current activity instance
	 */
	public static void applyAccountEdits(MyAccountActivity mainAct)
	{
		// Uses the same index-to-field mapping as saveAccountDetails. Only highlighted rows change
		// the model.
		for (int i = 0; i < mainAct.accountItems.size(); i++)
		{
			AccountItem item = mainAct.accountItems.get(i);
			View view = mainAct.channelList.getChildAt(i);
			if (item.highlighted)
			{
				if (i == 0)
				{
					item.value = ((EditText) view
							.findViewById(R.id.editabledesc)).getText().toString();
					AppState.getInstance().meta.getUserVO().setName(item.value);
				}
				else if (i == 1)
				{
					item.value = ((EditText) view
							.findViewById(R.id.editabledesc)).getText().toString();
					AppState.getInstance().meta.getUserVO().setDesignation(item.value);
				}
				else if (i == 4)
				{
					if (item.toggleIconRes == R.drawable.off)
					{
						AppState.getInstance().meta.getApplicationVO()
								.setRecommendable(false);
					}
					else
					{
						AppState.getInstance().meta.getApplicationVO()
								.setRecommendable(true);
					}
				}
			}
		}
		// The whole meta object is saved once, after every edit is applied.
		LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);

	}

	/**
	 * Set edit mode to the current view, if any account data has been changed
	 * by the user
	 * 
	 * @param mainAct
	 *            current activity instance
	 * @param isEdit
	 *            true if we need to put the screen into edit mode
	 */
	public static void setEditModeFor(MyAccountActivity mainAct, boolean isEdit)
	{
		// Static entry point to the private setEditMode.
		mainAct.setEditMode(isEdit);
	}

	/**
	 * Method to set the account view to the edit state/normal state
	 * 
	 * @param isEdit
	 *            true if we need to put the screen into edit mode
	 */
	private void setEditMode(boolean isEdit)
	{
		if (isEdit)// Check for in edit mode or save mode
		{
			editLayout.setBackgroundColor(Color.parseColor("#ff7918"));
			editSaveButton.setImageDrawable(getResources().getDrawable(
					R.drawable.savenexit));
		}
		else
		{
			editLayout.setBackgroundColor(Color.TRANSPARENT);
			editSaveButton.setImageDrawable(getResources().getDrawable(
					R.drawable.editblack));
		}
		// The flag is updated after the visuals, so applyItemStyle sees the new value on its next
		// call.
		editMode = isEdit;
	}

	/**
	 * Applies the unselected style to the view of an account item
	 * 
	 * @param mainAct
	 *            current activity instance
	 * @param parentView
	 *            view that needs to be painted
	 * @param item
	 *            account item shown by the view
	 * @return view
	 */
	public static View bindItemView(MyAccountActivity mainAct, View parentView,
			AccountItem item)
	{
		return mainAct.applyItemStyle(parentView, item);
	}

	/**
	 * Method that defines the style to be applied to the view based on the
	 * state of the account item
	 * 
	 * @param item
	 *            which need to be styled to the view
	 * @return view
	 */
	private View applyItemStyle(View view, AccountItem item)
	{
		// This is the unselected look. selectItem paints the selected look over it.
		view.setBackgroundColor(Color.TRANSPARENT);
		((EditText) view.findViewById(R.id.editabledesc))
				.setBackgroundColor(Color.parseColor("#f0f0f0"));

		((EditText) view.findViewById(R.id.editabledesc))
				.setTextColor(Color.parseColor("#787878"));

		((TextView) view.findViewById(R.id.title))
				.setTextColor(Color.parseColor("#787878"));
		((EditText) view.findViewById(R.id.editabledesc))
				.setFocusable(false);
		imageLoader.enqueue(
				(ImageThumbLayout) view.findViewById(R.id.imageicon),
				item.blackIconRes, AppState.getInstance().largeSize,
				AppState.getInstance().largeSize, false);
		// The top bar is reset only outside edit mode, so repainting rows while editing keeps the
		// save icon.
		if (!editMode)
		{
			editLayout.setBackgroundColor(Color.TRANSPARENT);
			editSaveButton.setImageDrawable(getResources().getDrawable(
					R.drawable.editblack));
		}

		return view;
	}

}
