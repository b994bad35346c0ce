/*
 * Shows the detail page for one content item (a presentation, a survey or form, or a quiz) taken
 * from the shared content map by position, and lets the user bookmark, like, share, unlock or
 * start it. onCreate reads position, uid and the search and cascade flags from the launch extras
 * or from preferences, binds and styles the views, then fills them from the item. onResume sets
 * the start button's label and registers the update receiver, onPause unregisters it, and onStop
 * saves the launch values so a later onCreate without extras can restore them. In search mode each
 * action goes to SurveyActionTask; otherwise the item is changed here, persisted through
 * LocalDataStore and announced with a "refresh_view" broadcast.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.RecommendedByVO;

import unnamed.ActionDialog;
import unnamed.ActionListener;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LocalDataStore;
import unnamed.PauseResumeDialog;
import unnamed.ServerRequest;
import unnamed.SurveyActionTask;
import unnamed.SurveyQuizOpenListener;
import unnamed.SurveyUpdateReceiver;

/**
 * Receives clicks for its own views and share, recommend and email callbacks from ActionListener,
 * which the share dialog is given this activity to call.
 */
public class SurveyActivity extends Activity implements View.OnClickListener,
		ActionListener {

	private TextView titleView, categoryView, slideCountView, speakerView,
			descriptionView, likesView, aboutAuthorView, authorDescriptionView,
			authorDesignationView, aboutVideoView, categoryNameView,
			attemptsView;
	ImageView backButton, bookmarkButton;
	private Button shareButton, likeButton, startButton, unlockButton;
	private LinearLayout recommendersLayout;
	/**
	 * The item on screen. With isCascadeQuiz it can be the nested quiz rather than the map entry,
	 * so every write then persists the map entry found at position instead.
	 */
	private DataVO item;
	private Typeface typeface;
	/**
	 * search sends bookmark, share, like and start to SurveyActionTask instead of handling them
	 * here; isCascadeQuiz swaps in the nested quiz VO.
	 */
	private boolean isCascadeQuiz, search;
	/**
	 * cid is taken from the item in onCreate, replacing any value read from preferences; type is
	 * copied from the item and passed to the share dialog.
	 */
	private String type, cid, uid;
	/**
	 * Key into AppState's content map; openScreen and RecommendActivity receive it so they can
	 * look up the same entry.
	 */
	private int position;
	/**
	 * Registered in onResume and unregistered in onPause, so likes and views updates arrive only
	 * while the screen is in front.
	 */
	private SurveyUpdateReceiver updateReceiver;
	private ServerRequest apiClient;

	// Accessors used by the helper classes of this screen
	public static String getCid(SurveyActivity activity) {
		return activity.cid;
	}

	public static String getUid(SurveyActivity activity) {
		return activity.uid;
	}

	public static DataVO getItem(SurveyActivity activity) {
		return activity.item;
	}

	public static ServerRequest getApiClient(SurveyActivity activity) {
		return activity.apiClient;
	}

	public static boolean isSearch(SurveyActivity activity) {
		return activity.search;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			apiClient = new ServerRequest(this);
			updateReceiver = new SurveyUpdateReceiver(this, (byte) 0);
			// Launch extras take priority. Without extras, the values onStop saved are read back.
			// In this branch cid comes from preferences with "n/a" as the default, and uid is read
			// back as well.
			if (intent.getExtras() != null) {
				// The extra is read through toString, so an int or a string both parse. If the key
				// is missing, get returns null and toString throws; the catch below then finishes
				// the screen because item is still null.
				position = Integer.parseInt(intent.getExtras().get("position")
						.toString());
				uid = intent.getExtras().get("uid").toString();
				// Bundle.getBoolean returns false when the key is missing, so absent flags mean
				// normal, non-cascade mode.
				search = intent.getExtras().getBoolean("search");
				isCascadeQuiz = intent.getExtras().getBoolean("isCascadeQuiz");
			} else {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				cid = preferences.getString("cid", "n/a");
				uid = preferences.getString("uid", null);
				// With nothing saved, -1 is the key looked up in the content map; if that gives no
				// item the screen finishes.
				position = preferences.getInt("position", -1);
				search = preferences.getBoolean("search", false);
				isCascadeQuiz = preferences.getBoolean("isCascadeQuiz", false);
			}

			setContentView(R.layout.presentationscreen);

			// createFromAsset throws if the font asset is missing; that lands in the catch before
			// item is set, so the screen closes.
			typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

			titleView = (TextView) findViewById(R.id.title);
			categoryView = (TextView) findViewById(R.id.category);
			slideCountView = (TextView) findViewById(R.id.noofslides);
			speakerView = (TextView) findViewById(R.id.speaker);
			descriptionView = (TextView) findViewById(R.id.description);
			startButton = (Button) findViewById(R.id.start);

			backButton = (ImageView) findViewById(R.id.back);
			bookmarkButton = (ImageView) findViewById(R.id.bookmark);
			unlockButton = (Button) findViewById(R.id.unlock);

			likeButton = (Button) findViewById(R.id.imagelikes);
			shareButton = (Button) findViewById(R.id.share);

			likesView = (TextView) findViewById(R.id.likes);
			aboutAuthorView = (TextView) findViewById(R.id.aboutauthor);
			aboutVideoView = (TextView) findViewById(R.id.aboutvideo);
			authorDescriptionView = (TextView) findViewById(R.id.authordescription);
			authorDesignationView = (TextView) findViewById(R.id.authordesgnation);
			attemptsView = (TextView) findViewById(R.id.attempts);

			RelativeLayout topview = (RelativeLayout) findViewById(R.id.topBar);
			findViewById(R.id.homeBar);
			RelativeLayout questionBar = (RelativeLayout) findViewById(R.id.questionBar);
			RelativeLayout videolayout = (RelativeLayout) findViewById(R.id.videolayout);
			recommendersLayout = (LinearLayout) findViewById(R.id.recommenders);
			TextView recommendedByText = (TextView) findViewById(R.id.recommendedtext);
			categoryNameView = (TextView) findViewById(R.id.categoryname);

			backButton.setScaleType(ImageView.ScaleType.FIT_START);

			AppUtils.syncLayoutHeight(topview, this);

			bookmarkButton.getLayoutParams().height = (int) AppState
					.getInstance().navBarHeight;

			questionBar.getLayoutParams().height = AppState.getInstance().navBarHeight;

			// Sizes the video area to a 16:9 frame minus the nav bar. With a width of 1080 and a
			// nav bar of 96: 1080 * 9 = 9720, divided by 16 is 607, and 607 - 96 = 511 px.
			// Multiplying before dividing keeps the integer result from losing more.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = width * 9 / 16 - AppState.getInstance().navBarHeight;
			videolayout.getLayoutParams().height = height;

			// Sizes are given in raw pixels because AppState already holds pixel values; the
			// default sp unit would scale them again.
			categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			authorDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			authorDesignationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			slideCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().smallSize);
			speakerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			likesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			aboutAuthorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			aboutVideoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);

			bookmarkButton.getLayoutParams().width = AppState.getInstance().navBarHeight;

			recommendedByText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);

			// The like button is left out here on purpose; it only gets a listener below when the
			// item is not yet liked.
			startButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			bookmarkButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			unlockButton.setOnClickListener(this);

			startButton.setTypeface(typeface);
			descriptionView.setTypeface(typeface);
			authorDesignationView.setTypeface(typeface);
			speakerView.setTypeface(typeface);
			categoryView.setTypeface(typeface);
			titleView.setTypeface(typeface);
			slideCountView.setTypeface(typeface);
			attemptsView.setTypeface(typeface);
			attemptsView.setVisibility(View.VISIBLE);
			aboutAuthorView.setTypeface(typeface);
			authorDescriptionView.setTypeface(typeface);
			aboutVideoView.setTypeface(typeface);
			likesView.setTypeface(typeface);
			categoryNameView.setTypeface(typeface);
			unlockButton.setTypeface(typeface);
			recommendedByText.setTypeface(typeface);

			item = AppState.getInstance().content
					.getMap().get(position);
			if (item != null) {
				// In cascade mode the nested quiz replaces the entry, but the map still holds the
				// parent, which is why the persistence branches below fetch the parent by
				// position.
				if (isCascadeQuiz && item.getQuizVO() != null) {
					item = item.getQuizVO();
				}
				cid = item.getCid();
				// An item already liked keeps the selected background and gets no click listener,
				// so a second like is impossible.
				if (item.isFav()) {
					likeButton.setBackgroundResource(R.drawable.likeselected);
				} else {
					likeButton.setOnClickListener(this);
				}
				String title = AppUtils.unescapeUnicode(item.getTitle());
				titleView.setText(title);
				aboutAuthorView.setText(getResources().getString(R.string.about)
						+ " " + item.getSpeaker());
				categoryView.setText(getResources().getString(R.string.category) + " : "
						+ item.getCategory());
				speakerView.setText(getResources().getString(R.string.from) + " "
						+ item.getSpeaker());
				String description = AppUtils.unescapeUnicode(item.getInfo());
				descriptionView.setText(description);
				// Type "p" counts slides, any other type counts quiz questions. For example, 12
				// slides give "12 " followed by the item's optional sub name.
				if (item.getType().equalsIgnoreCase("p")) {
					slideCountView.setText(item.get_slideList().size() + " "
							+ item.getOptionalSubName());
				} else {
					slideCountView.setText(item.get_quizList().size() + " "
							+ item.getOptionalSubName());
				}
				showViewsAndLikes();
				// A lock value of 1 means locked; any other value hides the unlock button.
				if (item.getIsLock() != 1) {
					unlockButton.setVisibility(View.GONE);
				} else {
					unlockButton.setVisibility(View.VISIBLE);
				}

				// With no designation, author data is filled from the meta author array. When
				// applyAuthorInfo returns true, the changed item is persisted and other screens
				// are told to refresh.
				if (item.getAuthorDesignation().equals("")) {
					if (AppUtils.applyAuthorInfo(AppState.getInstance().meta
							.getAuthorarray(), item)) {
						// The nested quiz has no own map slot, so the parent entry is saved under
						// the parent's cid.
						if (isCascadeQuiz) {
							DataVO vo = AppState.getInstance().content
									.getMap().get(position);
							if (vo != null) {
								LocalDataStore.getInstance().updateData(
										vo.getCid(), vo);
							}
						} else {
							LocalDataStore.getInstance().updateData(cid, item);
						}
						AppUtils.sendLocalBroadcast(
								"refresh_view", this, null);
					}
				}

				// Also covers a missing description. Only when filling succeeds here are both
				// author labels set from the item.
				if (item.getAuthorDesignation().equals("")
						|| item.getAuthorDescription().equals("")) {
					if (AppUtils.applyAuthorInfo(AppState.getInstance().meta
							.getAuthorarray(), item)) {
						if (isCascadeQuiz) {
							DataVO vo = AppState.getInstance().content
									.getMap().get(position);
							if (vo != null) {
								LocalDataStore.getInstance().updateData(
										vo.getCid(), vo);
							}
						} else {
							LocalDataStore.getInstance().updateData(cid, item);
						}
						AppUtils.sendLocalBroadcast(
								"refresh_view", this, null);
						authorDesignationView.setText(AppUtils
								.unescapeUnicode(item.getAuthorDesignation()));
						authorDescriptionView.setText(AppUtils
								.unescapeUnicode(item.getAuthorDescription()));
					} else {
						// The author section is hidden only when both fields are still empty; if
						// one is filled, the section stays with the other label blank.
						if (item.getAuthorDesignation().equals("")
								&& item.getAuthorDescription().equals("")) {
							((RelativeLayout) findViewById(R.id.authorlayout))
									.setVisibility(View.GONE);
						}
					}
				} else {
					authorDesignationView.setText(AppUtils.unescapeUnicode(item
							.getAuthorDesignation()));
					authorDescriptionView.setText(AppUtils.unescapeUnicode(item
							.getAuthorDescription()));
				}

				if (item.isBookMarked()) {
					bookmarkButton
							.setImageResource(R.drawable.bookmark_activebuttonpressed);
				} else {
					bookmarkButton
							.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
				}
				aboutVideoView.setText(getResources().getString(R.string.about)
						+ " " + item.getOptionalName());
				categoryNameView.setText(item.getOptionalName() + " "
						+ getResources().getString(R.string.details));
				// Must run after the typeface is loaded, since each inflated row uses it.
				populateRecommenders();
				type = item.getType();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (item == null) {
				finish();
			}
		}

	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume; unregistering here keeps the receiver from
		// being registered twice on the next resume.
		AppUtils.unregisterLocalReceiver(this, updateReceiver);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent for this running instance calls AppUtils.finishAllActivities before the
		// default handling.
		AppUtils.finishAllActivities(this);
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bookmark:
			// Locked items show the subscribe notice instead. Otherwise the flag and icon flip
			// first, so the screen reflects the new state before the task or the local save runs.
			if (item.getIsLock() != 1) {
				if (item.isBookMarked()) {
					bookmarkButton
							.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
					item.setBookMarked(false);
				} else {
					bookmarkButton
							.setImageResource(R.drawable.bookmark_activebuttonpressed);
					item.setBookMarked(true);
				}
				if (search) {
					new SurveyActionTask(SurveyActivity.this, this, (byte) 0)
							.execute(new String[] {"bookmark"});
				} else {
					if (isCascadeQuiz) {
						DataVO vo = AppState.getInstance().content
								.getMap().get(position);
						if (vo != null) {
							LocalDataStore.getInstance().updateData(
									vo.getCid(), vo);
						}
					} else {
						LocalDataStore.getInstance().updateData(cid, item);
					}
					AppUtils.sendLocalBroadcast("refresh_view",
							this, null);
				}
			} else {
				AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
						getResources().getString(R.string.subscribe_permission),
						6, 0, false);
			}
			break;
		case R.id.share:
			// In search mode sharing is handed to SurveyActionTask with "share"; otherwise the
			// share dialog opens here.
			if (item.getIsLock() != 1) {
				if (search) {
					new SurveyActionTask(SurveyActivity.this, this, (byte) 0)
							.execute(new String[] {"share"});
				} else {
					showShareDialog();
				}
			} else {
				AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
						getResources().getString(R.string.subscribe_permission),
						6, 0, false);
			}
			break;
		case R.id.imagelikes:
			// A like counts only once per item and only when unlocked. The count rises locally at
			// once, for example from 41 to 42, before persisting and sending uid and cid to
			// "Likes.aspx". An already liked, unlocked item does nothing.
			if (!item.isFav() && item.getIsLock() != 1) {
				item.setLikes(item.getLikes() + 1);
				showViewsAndLikes();
				item.setFav(true);
				likeButton.setBackgroundResource(R.drawable.likeselected);
				if (search) {
					new SurveyActionTask(SurveyActivity.this, this, (byte) 0)
							.execute(new String[] {"like"});
				} else {
					if (isCascadeQuiz) {
						DataVO vo = AppState.getInstance().content
								.getMap().get(position);
						if (vo != null) {
							LocalDataStore.getInstance().updateData(
									vo.getCid(), vo);
						}
					} else {
						LocalDataStore.getInstance().updateData(cid, item);
					}
					// The request parameters are built from uid and cid under the keys "uid" and
					// "cid".
					String params = apiClient.buildKeyed(uid, cid, "uid", "cid")
							.toString();
					AppUtils.startSurveyTask(item, this, params,
							"Likes.aspx");
				}
			} else {
				if (item.getIsLock() == 1) {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
							getResources().getString(R.string.subscribe_permission),
							6, 0, false);
				}
			}
			break;
		case R.id.start:
			// Outside search mode this goes to startSurvey, which picks the screen by item type.
			if (item.getIsLock() != 1) {
				if (search) {
					new SurveyActionTask(SurveyActivity.this, this, (byte) 0)
							.execute(new String[] {"sync"});
				} else {
					startSurvey();
				}
			} else {
				AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
						getResources().getString(R.string.subscribe_permission),
						6, 0, false);
			}
			break;
		case R.id.unlock:
			// The unlock button only shows the subscribe notice; it never changes the lock state.
			AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
					getResources().getString(R.string.subscribe_permission),
					6, 0, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes position, uid and the cascade flag so the next screen can find the same item in the
	 * content map. After launch, an exclamation marker is cleared once and persisted, and the list
	 * screens are told to refresh.
	 */
	private void openScreen(Class<?> clz) {
		Intent intent = new Intent(this, clz);
		intent.putExtra("position", position);
		intent.putExtra("uid", uid);
		intent.putExtra("isCascadeQuiz", isCascadeQuiz);
		startActivityForResult(intent, 200);
		if (item.isExclaimOn()) {
			item.setExclaimOn(false);
			if (isCascadeQuiz) {
				DataVO vo = AppState.getInstance().content.getMap()
						.get(position);
				if (vo != null) {
					LocalDataStore.getInstance().updateData(vo.getCid(), vo);
				}
			} else {
				LocalDataStore.getInstance().updateData(cid, item);
			}
			AppUtils.sendLocalBroadcast("refresh_view", this,
					null);
		}
	}

	/**
	 * Recomputes the start button each time the screen returns, because a child screen may have
	 * changed the last viewed slide or the attempts left.
	 */
	@Override
	protected void onResume() {
		if (item != null) {
			// Surveys and forms: "resume" once any slide has been viewed (last slide is not -1),
			// otherwise "start"; locked items show "subscribe".
			if (item.getType().equalsIgnoreCase("s")
					|| item.getType().equalsIgnoreCase("form")) {
				if (item.getIsLock() != 1) {
					if (item.getLastViewdImageSlide() != -1) {
						startButton.setText(getResources().getString(R.string.resume));
					} else {
						startButton.setText(getResources().getString(R.string.start));
					}
				} else {
					startButton.setText(getResources().getString(R.string.subscribe));
				}
			} else if (item.getType().equalsIgnoreCase("q")) {
				if (item.getIsLock() != 1) {
					// Quiz rules: "resume" when attempts are set and more than zero remain, when
					// the quiz type is "p", or when attemps is "0". Otherwise start is disabled;
					// for example attemps "3", attempts left "0", type "s", last slide 4 gives a
					// disabled start. parseInt throws on a non-numeric attempts left.
					if (item.getLastViewdImageSlide() == -1) {
						startButton.setText(getResources().getString(R.string.start));
					} else if ((!"".equals(item.getAttemps()) && Integer
							.parseInt(item.getAttemptsLeft()) > 0 && item
							.getLastViewdImageSlide() != -1)
							|| item.getQuizType().equalsIgnoreCase("p")
							|| item.getAttemps().equalsIgnoreCase("0")) {
						startButton.setText(getResources().getString(R.string.resume));
					} else {
						startButton.setText(getResources().getString(R.string.start));
						startButton.setEnabled(false);
					}
				} else {
					// Locked quizzes re-enable the button, since an earlier resume may have
					// disabled it and "subscribe" must stay tappable.
					startButton.setText(getResources().getString(R.string.subscribe));
					startButton.setEnabled(true);
				}
				// The remaining-attempts text appears only for type "s" quizzes with a non-empty
				// attemps that is not "0", for example "2 " followed by the attempt_remaining
				// string.
				if (!"".equals(item.getAttemps())
						&& item.getQuizType().equalsIgnoreCase("s")
						&& !item.getAttemps().equalsIgnoreCase("0")) {
					String attemps = item.getAttemptsLeft() + " "
							+ getResources().getString(R.string.attempt_remaining);
					attemptsView.setText(attemps);
					if (item.getAttemptsLeft().equalsIgnoreCase("0")) {
						if (item.getIsLock() != 1) {
							startButton.setEnabled(false);
						}
					}
				}
			} else {
				if (item.getIsLock() != 1) {
					if (item.getLastViewdImageSlide() != -1) {
						startButton.setText(getResources().getString(R.string.resume));
					} else {
						startButton.setText(getResources().getString(R.string.start));
					}
				} else {
					startButton.setText(getResources().getString(R.string.subscribe));
				}
			}
		}
		// Registered after the labels are set so that incoming likes and views updates find the
		// views ready; the priority of 1 orders this receiver among others for the same action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		intentFilter.addAction("action_update_likes_views");
		AppUtils.registerLocalReceiver(this, intentFilter, updateReceiver);
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Saves the launch values so that onCreate without extras can restore this screen. cid is
		// not written here. commit writes synchronously before the stop completes.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("position", position);
		editor.putString("uid", uid);
		editor.putBoolean("search", search);
		editor.putBoolean("isCascadeQuiz", isCascadeQuiz);
		editor.commit();
		// The session timer stops only when the top package name lacks the app's package prefix,
		// so moving between this app's own screens keeps it running.
		String packageName = AppUtils.getTopPackageName(this);
		if (!packageName.contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public final void onEmailClicked() {
	}

	/**
	 * Builds the counts line, for example views 120 and likes 42 give "<views> : 120 , <likes> :
	 * 42" with the localized labels.
	 */
	private void showViewsAndLikes() {
		String likes = getResources().getString(R.string.views) + " : " + item.getViews()
				+ " , " + getResources().getString(R.string.likes) + " : " + item.getLikes();
		likesView.setText(likes);
	}

	/**
	 * Inflates one row per recommender showing its name and message. An empty list hides both the
	 * header layout and the container.
	 */
	private void populateRecommenders() {
		LayoutInflater layoutInflator = LayoutInflater.from(this);
		if (item.getRecommendedBYList().size() > 0) {
			for (int index = 0; index < item.getRecommendedBYList().size(); index++) {
				RecommendedByVO recommdvo = item.getRecommendedBYList().get(
						index);
				View view = layoutInflator.inflate(R.layout.authorlayout, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView description = (TextView) view
						.findViewById(R.id.headerdesc);
				title.setTypeface(typeface);
				description.setTypeface(typeface);
				title.setText(recommdvo.getName());
				description.setText(recommdvo.getMessage());
				recommendersLayout.addView(view);
			}
		} else {
			((RelativeLayout) findViewById(R.id.recommended_by_layout))
					.setVisibility(View.GONE);
			recommendersLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Type "p" (case-sensitive here) first opens DynamicSurveyActivity with cid and title. When it
	 * returns result code 15, onActivityResult calls launchByType, so the presentation opens after
	 * that step.
	 */
	private void startSurvey() {
		if (item.getType().equals("p")) {
			Intent dynamicSurveyActivityIntent = new Intent(this,
					DynamicSurveyActivity.class);
			dynamicSurveyActivityIntent.putExtra("cid", item.getCid());
			dynamicSurveyActivityIntent.putExtra("title", item.getTitle());
			startActivityForResult(dynamicSurveyActivityIntent, 15);
		} else {
			launchByType();
		}
	}

	/**
	 * Surveys and forms go to SurveyPagesActivity. Presentations go to the contents screen or
	 * straight to the slides, depending on isShowTOC. Any other type is treated as a quiz.
	 */
	private void launchByType() {
		if (item.getType().equalsIgnoreCase("s")
				|| item.getType().equalsIgnoreCase("form")) {
			openScreen(SurveyPagesActivity.class);
		} else {
			if (item.getType().equalsIgnoreCase("p")) {
				if (item.isShowTOC()) {
					openScreen(PresentationTOCActivity.class);
				} else {
					openScreen(PresentationSlidesActivity.class);
				}
			} else {
				// A quiz opens only under the same rules that give "resume" in onResume. If none
				// holds, for example attempts left "0" with quiz type "s", nothing is launched.
				if ((!"".equals(item.getAttemps()) && Integer.parseInt(item
						.getAttemptsLeft()) > 0)
						|| item.getQuizType().equalsIgnoreCase("p")
						|| item.getAttemps().equalsIgnoreCase("0")) {
					// On the last attempt of a type "s" quiz, a confirmation dialog appears first,
					// and its OK button hands the opening to SurveyQuizOpenListener.
					if (Integer.parseInt(item.getAttemptsLeft()) == 1
							&& item.getQuizType().equalsIgnoreCase("s")) {
						String message = getResources().getString(R.string.last_attempt);
						ActionDialog actiondailog = new ActionDialog(this);
						actiondailog.showMessage(null, null, 
								message, getResources().getString(R.string.systemmessage),
								true);
						actiondailog.getOkButton().setOnClickListener(
								new SurveyQuizOpenListener(this, actiondailog));
					} else {
						openScreen(QuizPagesActivity.class);
					}
				}
			}
		}
	}

	@Override
	public final void onShareClicked() {
		// Items marked "n" in any case cannot be shared. Otherwise the title reads "speaker :
		// title | content_on", and the image name is the trimmed speaker with spaces removed, so
		// "A B" becomes "AB.png".
		if (item.getSharable().equalsIgnoreCase("n")) {
			AppUtils.showNotification(this, getResources().getString(R.string.systemmessage),
					getResources().getString(R.string.unsharable_message),
					11, 0, false);
		} else {
			String shareTitle = item.getSpeaker() + " : "
					+ titleView.getText() + " | " +
							getResources().getString(R.string.content_on);
			String imageName = "http://images.example/images/speakers/"
			+ item.getSpeaker().trim().replaceAll(" ", "") + ".png";
			AppUtils.startFacebookShare(descriptionView.getText().toString(),
					shareTitle, imageName, this);
		}
	}

	@Override
	public final void onRecommendClicked() {
		// Opens the recommend screen with position and cid; no result is expected.
		Intent intent = new Intent(this, RecommendActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("cid", cid);
		startActivity(intent);
	}

	/**
	 * requestWindowFeature must come before setContentView, or Android throws. The dialog's show
	 * builds its layout before that layout becomes the content.
	 */
	private void showShareDialog() {
		Dialog pauseDialog = new Dialog(this, android.R.style.Theme_Dialog);
		pauseDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				0xFF000000);
		pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		PauseResumeDialog pauseResumeDialog = new PauseResumeDialog(this, this,
				pauseDialog, titleView.getText().toString(), type);
		pauseResumeDialog.show();
		pauseDialog.setContentView(pauseResumeDialog.layout);
		pauseDialog.show();
	}

	/**
	 * Shorter form of the onResume label logic that ignores quiz attempts and never touches the
	 * enabled state.
	 */
	public static void updateStartButton(SurveyActivity activity) {
		if (activity.item.getIsLock() != 1) {
			if (activity.item.getLastViewdImageSlide() != -1) {
				activity.startButton.setText(activity.getResources().getString(
						R.string.resume));
			} else {
				activity.startButton.setText(activity.getResources().getString(
						R.string.start));
			}
		} else {
			activity.startButton.setText(activity.getResources().getString(
					R.string.subscribe));
		}
	}

	/**
	 * Static wrappers give outside callers a way into the private launch methods.
	 */
	public static void startSurveyFor(SurveyActivity activity) {
		activity.startSurvey();
	}

	public static void openScreenFor(SurveyActivity activity, Class clz) {
		activity.openScreen(clz);
	}

	public static void showShareDialogFor(SurveyActivity activity) {
		activity.showShareDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code. Codes 5 and 200 close this screen as
		// well, 15 continues into launchByType, and any other code leaves the screen open.
		switch (resultCode) {
		case 5:
			finish();
			break;
		case 200:
			finish();
			break;
		case 15:
			launchByType();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
