package com.ixtera.axis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.OptionsVO;
import com.ixtera.axis.vo.QuizPagesVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.AppDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.QuizCloseClickListener;
import unnamed.QuizPageListener;
import unnamed.QuizPagerAdapter;
import unnamed.QuizSeekListener;
import unnamed.QuizSubmitClickListener;
import unnamed.ServerRequest;
import unnamed.StopWatch;

/**
 * Screen for displaying the quiz pages of the selected title.
 */
public class QuizPagesActivity extends FragmentActivity implements
		OnClickListener {

	private ViewPager viewPager;
	private InfoImageLoader helper;
	private QuizPagerAdapter imagePagerAdapter;
	private ServerRequest slideAdapter;
	private DataVO dataVO;
	private String cid, uid;
	private int currentSlide, position;
	private String timeText;
	private long watchedTime;
	private TextView progressText;
	private SeekBar progressBar;
	private Button submitButton;
	private StopWatch timer;
	private ImageView backButton, saveButton;
	private boolean cascadeQuiz;
	private boolean finished;

	/**
	 * Getter method for getting the position of the slide from its class
	 * instance.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return position of the slide of type integer.
	 */
	public static int getPosition(QuizPagesActivity arg0) {
		// These static accessors and setters let the listener and adapter classes, which receive
		// this activity, read and change its private state.
		return arg0.position;
	}

	/**
	 * Getter method for getting the cid of the title from its class instance.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return cid of the title of type String.
	 */
	public static String getCid(QuizPagesActivity arg0) {
		return arg0.cid;
	}

	/**
	 * Getter method for getting the uid of the title from its class instance.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return uid of the title of type String.
	 */
	public static String getUid(QuizPagesActivity arg0) {
		return arg0.uid;
	}

	/**
	 * Getter method for getting the view pager of the slides from its class
	 * instance. View pager is used as fragment holder for transition from one
	 * slide to the other.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return view pager of the slides of type ViewPager.
	 */
	public static ViewPager getViewPager(QuizPagesActivity arg0) {
		return arg0.viewPager;
	}

	/**
	 * Getter method for retrieving the dataVO for this Class
	 * 
	 * @param image
	 *            instance of this class
	 * @return DataVo for this class
	 */
	public static DataVO getDataVO(QuizPagesActivity image) {
		return image.dataVO;
	}

	/**
	 * Getter method for getting slide adapter to make calls to server.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return slide adapter to make calls to server of type ServerRequest.
	 */
	public static ServerRequest getSlideAdapter(QuizPagesActivity arg0) {
		return arg0.slideAdapter;
	}

	/**
	 * Setter method to set the current position of the slide viewed currently
	 * in the given quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @param current
	 *            position of the slide to be set as current slide in the given
	 *            quiz.
	 * @return void.
	 */
	public static void setCurrentSlide(QuizPagesActivity instance,
			int currentSlide) {
		instance.currentSlide = currentSlide;
	}

	/**
	 * Getter method to get the current slide in the quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return current slide in the quiz of type integer.
	 */
	public static int getCurrentSlide(QuizPagesActivity instance) {
		return instance.currentSlide;
	}

	/**
	 * Setter method to set time in the form of String as a watched time on this
	 * quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @param time
	 *            in the form of string to be set as approximated time watched
	 *            on this quiz.
	 * @return void.
	 */
	public static void setTimeText(QuizPagesActivity instance, String timeText) {
		instance.timeText = timeText;
	}

	/**
	 * Getter method to get the time in the form of string for the time watched
	 * on this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return time in the form of string for the watched time.
	 */
	public static String getTimeText(QuizPagesActivity instance) {
		return instance.timeText;
	}

	/**
	 * Setter method to set the time in seconds to calculate the watched time of
	 * this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @param watched
	 *            time in seconds to be set to calculate the watched time of
	 *            this quiz.
	 * @return void.
	 */
	public static void setWatchedTime(QuizPagesActivity instance,
			long watchedTime) {
		instance.watchedTime = watchedTime;
	}

	/**
	 * Getter method to get the watched time in seconds of the this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return watched time in seconds of the this quiz of type long.
	 */
	public static long getWatchedTime(QuizPagesActivity instance) {
		return instance.watchedTime;
	}

	/**
	 * Getter method to get the progress bar of the this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return progress bar of the this quiz of type SeekBar.
	 */
	public static SeekBar getProgressBar(QuizPagesActivity instance) {
		return instance.progressBar;

	}

	/**
	 * Getter method to get the progress text of the this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return progress text of the this quiz of type TextView.
	 */
	public static TextView getProgressText(QuizPagesActivity instance) {
		return instance.progressText;
	}

	/**
	 * Getter method to get the submit button of the this quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return submit button of the this quiz of type Button.
	 */
	public static Button getSubmitButton(QuizPagesActivity instance) {
		return instance.submitButton;
	}

	/**
	 * Getter method to get the timer set on the instance of this class.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return timer on the instance of this class of type StopWatch.
	 */
	public static StopWatch getTimer(QuizPagesActivity instance) {
		return instance.timer;
	}

	/**
	 * Getter method to check whether this quiz has cascading quizzes.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object
	 * @return true if it has cascading quizzes false otherwise of type boolean.
	 */
	public static boolean isCascadeQuiz(QuizPagesActivity instance) {
		return instance.cascadeQuiz;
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
		Intent intent = getIntent();

		try {
			timer = new StopWatch();

			// Checking for the information passed in the Bundle
			if (intent.getExtras() != null) {
				// The extra is read through toString, so both int and String values are accepted.
				// A missing "position" or "uid" throws, and the catch below then finishes the
				// screen because dataVO is still null.
				this.position = Integer.parseInt(intent.getExtras()
						.get("position").toString());
				this.uid = intent.getExtras().get("uid").toString();
				cascadeQuiz = intent.getExtras().getBoolean("isCascadeQuiz",
						false);
			}

			slideAdapter = new ServerRequest(this);
			helper = new InfoImageLoader(this);

			// When content is null, uid and position come from default shared preferences and
			// replace any intent values. The position is -1 when it was never saved. The content
			// is then reloaded from LocalDataStore.
			if (AppState.getInstance().content == null) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				this.uid = prefs.getString("uid", "n/a");
				this.position = prefs.getInt("position", -1);
				AppDatabaseHelper.getInstance(this);
				AppState.getInstance().currentActivity = this;
				AppState.getInstance().content = LocalDataStore.getInstance()
						.getContent();
			}

			setContentView(R.layout.sliderui);

			// Getting the related information for the title.
			dataVO = AppState.getInstance().content.getMap().get(position);

			if (dataVO != null) {

				// With the cascade flag set and a nested quiz present, everything below, including
				// cid, works on the nested record instead of the title.
				if (cascadeQuiz && dataVO.getQuizVO() != null) {
					// Using the cascaded quiz of the title.
					dataVO = dataVO.getQuizVO();
				}
				cid = dataVO.getCid();

				Typeface typeface = Typeface.createFromAsset(getAssets(),
						"myriad.otf");

				// Retrieving related components
				progressText = (TextView) findViewById(R.id.progresss);
				backButton = (ImageView) findViewById(R.id.back);
				saveButton = (ImageView) findViewById(R.id.saveandexit);
				submitButton = (Button) findViewById(R.id.submit);
				progressBar = (SeekBar) findViewById(R.id.progressBar1);
				viewPager = (ViewPager) findViewById(R.id.imagesgallery);

				RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topBar);
				TextView categoryText = (TextView) findViewById(R.id.categoryname);

				backButton.setScaleType(ScaleType.FIT_START);
				saveButton.setScaleType(ScaleType.FIT_END);
				AppUtils.syncLayoutHeight(topbar, this);

				submitButton.getLayoutParams().height = AppState.getInstance().navBarHeight;

				progressText.setTypeface(typeface);
				categoryText.setTypeface(typeface);
				submitButton.setTypeface(typeface);

				progressText.setText("1" + "/" + dataVO.get_quizList().size());
				categoryText.setText(dataVO.getTitle());

				backButton.setOnClickListener(this);
				saveButton.setOnClickListener(this);
				submitButton
						.setOnClickListener(new QuizSubmitClickListener(this));

				// Setting up the seek bar.
				if (dataVO.get_quizList().size() > 1) {
					Drawable thumb = getResources().getDrawable(
							R.drawable.seekbar_thumb);
					if (dataVO.get_quizList().size() < 5) {
						// With fewer than 5 questions the bar is exactly one thumb wide per
						// question. For example, 3 questions and a 40 px thumb give 120 px.
						progressBar.getLayoutParams().width = (thumb
								.getIntrinsicWidth() * (dataVO.get_quizList()
								.size()));
					}

					// The maximum is size - 1, so seek positions 0..N-1 match question indexes.
					// For example, 4 questions give a maximum of 3.
					progressBar.setMax(dataVO.get_quizList().size() - 1);

					progressBar
							.setOnSeekBarChangeListener(new QuizSeekListener(
									this));
				} else {
					// With a single question no seek bar is shown.
					progressBar.setVisibility(View.GONE);
				}

				imagePagerAdapter = new QuizPagerAdapter(this, getSupportFragmentManager());
				viewPager.setAdapter(imagePagerAdapter);

				// Adding listener to the pager.
				viewPager.setOnPageChangeListener(new QuizPageListener(this));

				// For quiz type "p" (any case) the submit button is labelled and shown from the
				// start.
				if (dataVO.getQuizType().equalsIgnoreCase("p")
						|| viewPager.getCurrentItem() == dataVO.get_quizList().size() - 1) {
					submitButton.setText(getResources().getString(
							R.string.checkproxy));
					submitButton.setVisibility(View.VISIBLE);
				}
				viewPager.setCurrentItem(dataVO.getLastViewdImageSlide());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The screen closes only when no record was found. Other failures leave it open.
			if (dataVO == null) {
				finish();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			saveAndFinish(-1, false);
			break;

		case R.id.saveandexit:
			saveAndFinish(currentSlide, true);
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {

		// Seconds stored on the record plus the seconds since the matching start in onStart.
		timer.stop();
		watchedTime = dataVO.getSlideWatchedTime() + timer.elapsedSeconds();

		// Minutes, a dot, then seconds without zero padding. For example, 125 s gives "2.5".
		timeText = watchedTime / 60 + "." + watchedTime % 60;

		dataVO.setSlideWatchedTime(watchedTime);

		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(QuizPagesActivity.this);

		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {

		// Paired with stop in onStop, so each visible period is added to the stored seconds once.
		timer.start();
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		saveAndFinish(-1, false);
	}

	/**
	 * Method to clear the given answers of all questions in the quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object.
	 * @return void.
	 */
	public static void clearAnswers(QuizPagesActivity quizPagesActivity) {

		// Empties every question's answer list in place. getAnswerString then yields "0" per
		// question, for example "0,0,0" for three questions.
		for (int i = 0; i < quizPagesActivity.dataVO.get_quizList().size(); i++) {

			quizPagesActivity.dataVO.get_quizList().get(i).getAnslist()
					.clear();
		}

	}

	/**
	 * This method is used to exit the quiz.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object.
	 * @return void.
	 */
	public static void exitQuiz(QuizPagesActivity quizPagesActivity) {
		quizPagesActivity.saveAndFinish(-1, false);
	}

	/**
	 * Method to save the last viewed slide, reset the watched time and close
	 * the screen. Runs only once.
	 * 
	 * @param lastViewedSlide
	 *            which is the last viewed slide, isQuitWithoutSubmit which is
	 *            to decide whether the last viewed slide is kept.
	 * @return void
	 */
	private void saveAndFinish(int lastViewedSlide, boolean isQuitWithoutSubmit) {

		// The finished flag makes this run only once, so a back press and a close listener
		// arriving together save and finish a single time.
		if (!finished) {
			finished = true;

			// Only save-and-exit keeps the current slide. Back and exitQuiz store -1.
			if (isQuitWithoutSubmit) {
				dataVO.setLastViewdImageSlide(lastViewedSlide);
			} else {
				dataVO.setLastViewdImageSlide(-1);
			}

			// Watched time is reset to 0 before the record is saved.
			dataVO.setSlideWatchedTime(0);
			if ((cascadeQuiz == true)) {

				// A cascaded quiz is saved through the top-level record at this position, which is
				// the record getQuizVO returned it from, under that record's cid.
				DataVO cQuiz = AppState.getInstance().content.getMap().get(
						position);
				if (cQuiz != null) {
					LocalDataStore.getInstance().updateData(cQuiz.getCid(),
							cQuiz);
				}
			} else {
				LocalDataStore.getInstance().updateData(cid, dataVO);
			}
			finish();
		}

	}

	/**
	 * Method to send details of the quiz to the server.
	 * 
	 * @param message
	 *            which is the string to be sent to the server.
	 * @return the server response as a string, or null on failure.
	 */
	public final String accessQuiz(String message) {

		String response = null;
		try {
			// Any exception, including a null response from postToApi, is logged and yields
			// null.
			response = slideAdapter.postToApi(message, "QuizAccessed.aspx",
					276).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Method to handle the configuration changes.
	 * 
	 * @param new configuration object.
	 * @return void.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Method to fill the given list with the shuffled question indexes.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object, which is used
	 *            to get the number of questions. arrayList to be filled with
	 *            the shuffled question indexes.
	 * @return the list of shuffled question indexes.
	 */
	public static ArrayList shuffleQuestions(
			QuizPagesActivity quizPagesActivity, ArrayList selectedIds) {

		// The list passed in is cleared, filled with 0..N-1 and shuffled; for example, 4 questions
		// give a permutation of [0, 1, 2, 3]. The same list object is also stored in
		// AppState.selectedIds.
		selectedIds.clear();
		for (int i = 0; i < quizPagesActivity.dataVO.get_quizList().size(); i++) {
			selectedIds.add(i);
		}
		Collections.shuffle(selectedIds);
		AppState.getInstance().selectedIds = selectedIds;

		return selectedIds;

	}

	/**
	 * Method to get answers to be sent to the server.
	 * 
	 * @param com
	 *            .ixtera.axis.activities.QuizPagesActivity object, which is used
	 *            to get the answers of each question.
	 * @return the answers of all questions as a string.
	 */
	public static String getAnswerString(QuizPagesActivity quizPagesActivity) {

		// Questions are separated by commas and answers within a question by a backtick. Answers
		// are option indexes plus one, and "0" marks an unanswered question. For example, answers
		// {0}, {}, {1, 2} give "1,0,2`3".
		String answerText = "";

		for (int i = 0; i < quizPagesActivity.dataVO.get_quizList().size(); i++) {

			QuizPagesVO vo = quizPagesActivity.dataVO.get_quizList().get(i);

			if (vo.getAnslist().size() == 0) {
				answerText = answerText + "0";
			}

			// We can add multiple answers separated by a backtick,
			// so iterate.
			for (int j = 0; j < vo.getAnslist().size(); j++) {

				// Do not add the separator before the first answer of a
				// question.
				if (answerText != "") {

					if (!(answerText
							.charAt(answerText.length() - 1) + "").equals(",")) {
						answerText = answerText + "`";
					}

				}
				answerText = answerText + (vo.getAnslist().get(j)+1);

			}

			// adding comma to separate answers between questions
			if (i < quizPagesActivity.dataVO.get_quizList().size() - 1) {
				answerText = answerText + ",";
			}

		}

		return answerText;
	}

	/**
	 * Method to display the score to the screen.
	 * 
	 * @param quizPages
	 *            which is the index of the question to be checked, or -1 to
	 *            check all questions.
	 * @return void.
	 */
	public static void showScore(QuizPagesActivity quizPagesActivity,
			int quizPages) {

		// -1 checks every question and shows one pass or fail dialog. Any other value is the index
		// of a single question.
		if (quizPages == -1) {

			boolean isCorrect = false;

			// Iterate through each question and get the score.
			for (int i = 0; i < quizPagesActivity.dataVO.get_quizList().size(); i++) {
				isCorrect = quizPagesActivity.isQuestionCorrect(isCorrect, i);
				if (!isCorrect) {
					break;
				}
			}

			if (isCorrect) {
				quizPagesActivity.showDialog(quizPagesActivity.getResources()
						.getString(R.string.score_pass), false);
			} else {
				quizPagesActivity.showDialog(quizPagesActivity.getResources()
						.getString(R.string.score_fail), false);
			}

		} else {

			QuizPagesVO vo = quizPagesActivity.dataVO.get_quizList().get(
					quizPages);

			// An unanswered single question gets its own message instead of a fail.
			if (vo.getAnslist().size() > 0) {

				boolean isCorrect = quizPagesActivity.isQuestionCorrect(false,
						quizPages);

				if (isCorrect)
					quizPagesActivity.showDialog(quizPagesActivity
							.getResources().getString(R.string.score_pass),
							false);
				else
					quizPagesActivity.showDialog(quizPagesActivity
							.getResources().getString(R.string.score_fail),
							false);
			} else {
				// Show not answered any one of the answer.
				quizPagesActivity.showDialog(quizPagesActivity.getResources()
						.getString(R.string.not_selected_any_answer), false);
			}
		}
	}

	/**
	 * Method called to check the question is correct or not.
	 * 
	 * @param isCorrect
	 *            which is the result so far, quizPages which is the index of
	 *            the question.
	 * @return true if the question is answered correctly, false otherwise.
	 */
	private boolean isQuestionCorrect(boolean isCorrect, int quizPages) {

		// The answer list holds indexes into getOptionList. An option counts as correct when its
		// get_O value matches, ignoring case, the get_R value of a correct option.
		QuizPagesVO vo = dataVO.get_quizList().get(quizPages);
		List<OptionsVO> votest = vo.getOptionList();

		for (int i = 0; i < votest.size(); i++) {

			// This for loop is for matching the correct answer, and also check
			// whether it contains other
			// wrong answers also.
			OptionsVO optionVo = votest.get(i);
			String _o = optionVo.get_O();
			List<OptionsVO> correctOptions = vo.getCorrectOptionList();

			// The number of given answers must match the number of correct
			// answers.
			if (correctOptions.size() != vo.getAnslist().size()) {
				// A different count of given and correct answers fails at once. With an empty
				// option list, the incoming isCorrect is returned unchanged.
				return false;
			}

			for (int j = 0; j < correctOptions.size(); j++) {
				// This matches user answers with correct answers.

				if (_o.equalsIgnoreCase(correctOptions.get(j).get_R())) {

					// Checks whether the given quiz answer matches to the
					// correct one; a correct option left out fails the question.
					if (!vo.getAnslist().contains(i)) {
						return false;
					}
					isCorrect = true;

				}
			}

		}
		return isCorrect;
	}

	public static void showMessage(QuizPagesActivity quizPagesActivity, String msg) {
		// The message dialog passes true as the content-check flag, while score dialogs pass
		// false. The flag is handed to the close listener.
		quizPagesActivity.showDialog(msg, true);
	}

	/**
	 * Method to display dialog with the message.
	 * 
	 * @param msg
	 *            which is the message to be displayed, isContentCheckDialog
	 *            which is true if the dialog is of that type.
	 * @return void.
	 */
	private void showDialog(String msg, boolean isContentCheckDialog) {
		final ActionDialog dialog = new ActionDialog(this);

		dialog.showMessage(null, null, msg, getResources().getString(
				R.string.systemmessage), true);
		// The OK button is handled by QuizCloseClickListener, which receives the dialog and the
		// content-check flag.
		dialog.getOkButton().setOnClickListener(
				new QuizCloseClickListener(this, isContentCheckDialog, dialog));
	}

}
