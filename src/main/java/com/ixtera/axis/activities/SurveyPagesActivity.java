/*
 * Shows one survey or form from the loaded content as pages of questions, and tracks where the
 * user stopped and how long they stayed. onCreate finds a position, either from the intent or,
 * when AppState content is gone, from preferences. It reads that DataVO from AppState content and
 * wires up the pager, seek bar, page listener and submit listener. onStart and onStop run a
 * stopwatch and add the elapsed seconds to the item's watched time. Back, save-and-exit and
 * finishWithoutSaving all go through saveProgressAndFinish, which stores the last slide in
 * LocalDataStore once and then finishes. buildAnswerString and getSubAnswer turn the questions'
 * answers into strings.
 */
package com.ixtera.axis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.QuizPagesVO;

import unnamed.ActionDialog;
import unnamed.AppDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.PageChangeListener;
import unnamed.ServerRequest;
import unnamed.SlideSeekBarListener;
import unnamed.StopWatch;
import unnamed.SurveyDoneClickListener;
import unnamed.SurveyPagerAdapter;
import unnamed.SurveySubmitClickListener;

public class SurveyPagesActivity extends FragmentActivity implements View.OnClickListener{

	
	private DirectionalViewPager viewPager;
	private String uid;
	/**
	 * Index into AppState content's map for the item shown; it comes from the intent, or from
	 * preferences, where -1 is the default.
	 */
	private int position;
	private InfoImageLoader accessLogger;
	private ImageView saveAndExitIcon,backIcon;
	private SurveyPagerAdapter pagerAdapter;
	private TextView progressLabel;
	private DataVO slideData;
	private Button submitButton;
	private StopWatch timer;
	/**
	 * Total watched seconds: the item's stored time plus the stopwatch time, worked out in onStop.
	 */
	private long slideWatchedTime;
	private String  watchedTimeText;
	private SeekBar progressBar;
	private ServerRequest serverClient;
	private String cid;
	/**
	 * Set by the first saveProgressAndFinish call so that later calls do nothing.
	 */
	private boolean finished;
	/**
	 * Starts at 0 and changes only through setCurrentSlide; back and save-and-exit store it as the
	 * last viewed slide.
	 */
	private int currentSlide;
	
	/**
	 * These static accessors let code outside the class read or write the activity's private
	 * fields, given the instance.
	 */
	public static int getPosition(SurveyPagesActivity activity) {
		return activity.position;
	}
	
	public static String getCid(SurveyPagesActivity activity) {
		return activity.cid;
	}
	
	public static String getUid(SurveyPagesActivity activity) {
		return activity.uid;
	}
	
	public static DirectionalViewPager getViewPager(SurveyPagesActivity activity) {
		return activity.viewPager;
	}
	
	public static DataVO getSlideData(SurveyPagesActivity activity) {
		return activity.slideData;
	}
	
	public static ServerRequest getServerClient(SurveyPagesActivity activity) {
		return activity.serverClient;
	}
	
	public static void setCurrentSlide(SurveyPagesActivity activity, int currentSlide) {
		activity.currentSlide = currentSlide;
	}
	
	public static void setWatchedTimeText(SurveyPagesActivity activity, String watchedTimeText) {
		activity.watchedTimeText = watchedTimeText;
	}
	
	public static String getWatchedTimeText(SurveyPagesActivity activity) {
		return activity.watchedTimeText;
	}
	
	public static void setSlideWatchedTime(SurveyPagesActivity activity, long slideWatchedTime) {
		activity.slideWatchedTime = slideWatchedTime;
	}
	
	public static long getSlideWatchedTime(SurveyPagesActivity activity) {
		return activity.slideWatchedTime;
	}
	
	public static SeekBar getProgressBar(SurveyPagesActivity activity) {
		return activity.progressBar;
	}
	
	public static TextView getProgressLabel(SurveyPagesActivity activity) {
		return activity.progressLabel;
	}
	
	public static Button getSubmitButton(SurveyPagesActivity activity) {
		return activity.submitButton;
	}
	
	public static StopWatch getTimer(SurveyPagesActivity activity) {
		return activity.timer;
	}
	
	
	public  void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		try {
			
		// Created first in the try, so onStart and onStop, which use it without a null check, find
		// it set even when later setup throws.
		timer=new StopWatch();//Intializing the stopwatch 
		
		/**
		 * here reading the uid and position of the sub contnet from the intent
		 * 
		 * */
		final Intent data = getIntent();
		if (data.getExtras() != null) {
			// Calling toString on the extra accepts it whether it was put as a number or as text,
			// e.g. 3 or "3"; a missing key throws and ends in the catch below.
			position = Integer.parseInt(data.getExtras().get("position").toString());
			uid = data.getExtras().get("uid").toString();
	
}
		serverClient=new ServerRequest(this);   //initlaizing the server client
		accessLogger=new InfoImageLoader(this);
		
		/**
		 * if the app state is lost, uid and position are read from the preferences and the content is reloaded*/
		if(AppState.getInstance().content==null){
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// These values replace any read from the intent; "n/a" and -1 are used when nothing
			// was saved.
			uid = prefs.getString("uid", "n/a");
			position = prefs.getInt("position", -1);
			
			AppDatabaseHelper.getInstance(this);
			AppState.getInstance().currentActivity = this;
			AppState.getInstance().content = LocalDataStore.getInstance().getContent();
		}
		
		
		
		setContentView(R.layout.sliderui);
		// When this lookup gives null, nothing below is wired and the activity stays open;
		// finish() runs only when an exception is thrown while slideData is still null.
		slideData=AppState.getInstance().content.getMap().get(position);	
		
		if(slideData!=null){
			
		cid=slideData.getCid();   //getting the cid from the list
	
		final Typeface typeFace = Typeface.createFromAsset(this.getAssets(),"myriad.otf");
		
		
		/**
		 * initlaizing the views:
		 * progressLabel shows the current question and the number of questions
		 * backIcon and saveAndExitIcon stop the survey and keep the last viewed slide
		 * categoryName shows the title
		 * */
		progressLabel = ((TextView) this.findViewById(R.id.progresss));
		backIcon = (ImageView) this.findViewById(R.id.back);
		saveAndExitIcon = (ImageView) this.findViewById(R.id.saveandexit);
		final RelativeLayout topBar =(RelativeLayout) this.findViewById(R.id.topBar);
		final TextView categoryName = (TextView) this.findViewById(R.id.categoryname);
		submitButton = (Button) findViewById(R.id.submit);		
		viewPager = (DirectionalViewPager) this.findViewById(R.id.imagesgallery);
		
		/**
		 * setting the icon scale types and the bar heights*/
		backIcon.setScaleType(ImageView.ScaleType.FIT_START);
		saveAndExitIcon.setScaleType(ImageView.ScaleType.FIT_END);
		AppUtils.syncLayoutHeight(topBar,this);
		submitButton.getLayoutParams().height=AppState.getInstance().navBarHeight;
		
		// Form items page vertically; other types keep the pager's default direction.
		if(slideData.getType().equalsIgnoreCase("form")){
			viewPager.setOrientation(DirectionalViewPager.VERTICAL);
			
		}
		
		/**
		 * setting the typefaces*/
		progressLabel.setTypeface(typeFace);
		submitButton.setTypeface(typeFace);
		categoryName.setTypeface(typeFace);
		
		/**
		 * setting the on clicklisteners for  back,save and exit icons*/
		backIcon.setOnClickListener(this);
		saveAndExitIcon.setOnClickListener(this);
		categoryName.setText(slideData.getTitle());
		// The label starts at the first question, e.g. "1/5" for five questions.
		progressLabel.setText("1/"+slideData.get_quizList().size()+"");
		submitButton.setOnClickListener(new SurveySubmitClickListener(this));
		progressBar = (SeekBar) this.findViewById(R.id.progressBar1);
		
		// With a single question the seek bar is hidden and no seek listener is set.
		if(slideData.get_quizList().size()>1){
		Drawable thumb = getResources().getDrawable(R.drawable.seekbar_thumb);
		
		/**
		 * here readind the  questions  size adjustnig the seekbar*/
		if(slideData.get_quizList().size()<5){
			// Below five questions the bar is made just wide enough for one thumb per question,
			// e.g. 3 questions with a 40px thumb give 120px.
			progressBar.getLayoutParams().width = thumb.getIntrinsicWidth()*slideData.get_quizList().size();
			}
		// Seek positions run 0 to size-1, one per question page, e.g. 0 to 4 for five questions.
		progressBar.setMax(slideData.get_quizList().size()-1);
		progressBar.setOnSeekBarChangeListener(new SlideSeekBarListener(SurveyPagesActivity.this));
		}else {
			progressBar.setVisibility(View.GONE);
		}
		/**
		 * setting the pageadapter and page change listener viewpager and reading the last view slide
		 * and setting it as the start page of the viewpag*/
		pagerAdapter = new SurveyPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		// This check runs before the slide is restored below, so at this point it shows the button
		// only for items whose last question is the current pager item, such as one-question
		// items.
		if(viewPager.getCurrentItem()==slideData.get_quizList().size()-1){
			submitButton.setVisibility(View.VISIBLE);
		}

		if(!slideData.getType().equalsIgnoreCase("form")){
		// Only non-form items reopen at the last viewed slide; forms always start at their first
		// page.
		viewPager.setCurrentItem(slideData.getLastViewdImageSlide());
		}
	
		} 
		}catch (Exception e) {
			e.printStackTrace();
			if(slideData==null){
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
		
		// Back and save-and-exit both keep the current slide.
		switch (v.getId()) {
		case R.id.back:
			saveProgressAndFinish(currentSlide,true);
			break;
		case R.id.saveandexit:
			saveProgressAndFinish(currentSlide,true);
			break;
		default:
			break;
		}
	
	}
	
	@Override
	protected void onResume() {
	
		// The session timer is started before super.onResume on every resume.
		AppUtils.startSessionTimer();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if (slideData != null) {
			// Resets the item's watched time, since onStop adds the stopwatch time into it before
			// this runs.
			slideData.setSlideWatchedTime(0);
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		timer.stop();
		if (slideData != null) {
			slideWatchedTime = slideData.getSlideWatchedTime()+timer.elapsedSeconds();
			// Minutes and leftover seconds joined with a dot and no zero padding, e.g. 125 seconds
			// gives "2.5" and 65 gives "1.5".
			watchedTimeText=slideWatchedTime/60+"."+slideWatchedTime%60+"";
			slideData.setSlideWatchedTime(slideWatchedTime);
		}
		
		// The session timer is stopped only when the app's package is no longer on top, so moving
		// between the app's own screens keeps it running.
		if (!(AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
	
	@Override
	public void onStart() {
		timer.start();
		super.onStart();
	}
	@Override
	public void onBackPressed() {
		// The system back key saves progress just as the back icon does.
		saveProgressAndFinish(currentSlide,true);
		return;
	}
	
	private void saveProgressAndFinish(int lastslide, boolean shouldSave) {
		if (finished==false) {
			finished = true;
			if (shouldSave) {
				slideData.setLastViewdImageSlide(lastslide);
			} else {
				// -1 is stored when progress is not kept, as in finishWithoutSaving.
				slideData.setLastViewdImageSlide(-1);
			}
			// Watched time is cleared before the item is stored through updateData under its cid.
			slideData.setSlideWatchedTime(0);
			
			LocalDataStore.getInstance().updateData(cid, slideData);
			
			finish();
		}
	}
	
	public static void finishWithoutSaving(SurveyPagesActivity surveyPagesActivity) {
		surveyPagesActivity.saveProgressAndFinish(0,false);
	}
	
	public static  void resetAnswers(SurveyPagesActivity view) {
		// Changes only the in-memory item: the last slide becomes -1 and each question's answer
		// list is emptied; nothing is stored here.
		view.slideData.setLastViewdImageSlide(-1);	
			for (int j = 0; j < view.slideData.get_quizList().size(); j++) {
				view.slideData.get_quizList().get(j).getAnslist().clear();
			}
		}

	public static String accessSurvey(SurveyPagesActivity view, String url) {
		return view.requestSurveyAccess(url);
	}

	private String requestSurveyAccess(String url) {
		String result=null;
		try {
		 // Posts the url to "SurveyAccessed.aspx"; if anything throws, including toString on a
		 // null reply, the method returns null.
		 result=serverClient.postToApi(url,"SurveyAccessed.aspx",276).toString();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	public static String buildAnswerString(SurveyPagesActivity view) {
		// Example: a "sub" question, then one with answers [0,2], then one with none, gives
		// "-1,1`3,0".
		String subans="";
		for (int i = 0; i < view.slideData.get_quizList().size(); i++) {
			QuizPagesVO aQuizPagesVO = view.slideData.get_quizList().get(i);
		
			if(aQuizPagesVO.getqType().equalsIgnoreCase("sub")){
				// Sub-type questions always add "-1", whatever their answer list holds.
				subans=subans+-1;
			}
			else {
				if(aQuizPagesVO.getAnslist().size()==0)
					subans=subans+0;
				for (int j = 0; j < aQuizPagesVO.getAnslist().size(); j++) {
				// A backtick is added before an answer unless the string ends with a comma, so
				// answers of one question are split by backticks and questions by commas.
				if(subans!="" && !(subans.charAt(subans.length()-1)+"").equals(",") )
					subans = subans + "`";
					// Stored answer indexes start at zero and are written plus one.
					subans = subans + (aQuizPagesVO.getAnslist().get(j)+1);
				}	
			}
			if (i < view.slideData.get_quizList().size() - 1)
					subans = subans + ",";
			}
	return subans;
	}
	public static String getSubAnswer(SurveyPagesActivity view) {
		// Joins the sub answers of the "sub" questions in order with backticks, e.g. "a`b";
		// returns "" when there are none.
		String subans=null;
		for (int i = 0; i < view.slideData.get_quizList().size(); i++) {
			QuizPagesVO aQuizPagesVO = view.slideData.get_quizList().get(i);
			if(aQuizPagesVO.getqType().equalsIgnoreCase("sub")){
				if(subans!=null){
					subans=subans+"`"+aQuizPagesVO.getSubAns();
				}else {
					subans=aQuizPagesVO.getSubAns();	
				}
			}
		}
		if(subans==null)
			subans="";
		return subans;
	}
	public static void showDialog(SurveyPagesActivity surveyActivity,String string,String comment) {
		final ActionDialog alertDialog =new ActionDialog(surveyActivity);
		alertDialog.showMessage(null, null, string, comment, true);
		// The dialog's OK button gets a SurveyDoneClickListener that holds both the activity and
		// the dialog.
		alertDialog.getOkButton().setOnClickListener(new SurveyDoneClickListener(surveyActivity,alertDialog));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Toast.makeText(this, "recieveddd"+data.getDataString(), Toast.LENGTH_SHORT).show();
	
		super.onActivityResult(requestCode, resultCode, data);
	
	}
}
