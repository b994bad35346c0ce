/*
 * Pages through the slides of one presentation, found by its position in the shared content map,
 * using a horizontal pager, a seek bar and an "n/total" label. PresentationPageListener and
 * PresentationSeekListener keep these in step through the static accessors and
 * refreshSubmitVisibility. The submit button shows only on the last slide and, when the
 * presentation has a quiz, asks whether to start it. exitPresentation saves the resume slide and
 * slide count once, and onDestroy reports the slide count and the reading time gathered between
 * onStart and onStop.
 */
package com.ixtera.axis.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.SlidesDialogDismissListener;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.PresentationPageListener;
import unnamed.PresentationPagerAdapter;
import unnamed.PresentationSeekListener;
import unnamed.QuizStartClickListener;
import unnamed.ServerRequest;
import unnamed.StopWatch;

public class PresentationSlidesActivity extends FragmentActivity implements
		View.OnClickListener {

	ImageView saveButton;
	private int position, currentSlide;
	private String uid, timeSpent,cid;
	private DataVO presentation;
	/**
	 * Index of the furthest slide seen, set by the listeners; it is reported plus one as a count.
	 */
	private int slidesWatched = 0;
	private DirectionalViewPager slidesPager;

	private InfoImageLoader imageLoader;
	private TextView progressView;
	private ServerRequest requestHelper;
	private StopWatch readingTimer;
	private long watchedTime;
	private ImageView backButton;
	private SeekBar seekBar;
	/**
	 * Set on the first exitPresentation call so that later calls neither save nor finish again.
	 */
	private boolean finished;
	private Button submitButton;

	public static int getPosition(PresentationSlidesActivity activity) {
		return activity.position;
	}

	public static DirectionalViewPager getSlidesPager(PresentationSlidesActivity activity) {
		return activity.slidesPager;
	}

	public static DataVO getPresentation(PresentationSlidesActivity activity) {
		return activity.presentation;
	}

	public static void setCurrentSlide(PresentationSlidesActivity activity, int currentSlide) {
		activity.currentSlide = currentSlide;
	}

	public static int getCurrentSlide(PresentationSlidesActivity activity) {
		return activity.currentSlide;
	}

	public static void setSlidesWatched(PresentationSlidesActivity activity, int slidesWatched) {
		activity.slidesWatched = slidesWatched;
	}

	public static int getSlidesWatched(PresentationSlidesActivity activity) {
		return activity.slidesWatched;
	}

	public static SeekBar getSeekBar(PresentationSlidesActivity activity) {
		return activity.seekBar;
	}

	public static TextView getProgressView(PresentationSlidesActivity activity) {
		return activity.progressView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			
			readingTimer = new StopWatch();
			
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			position = Integer.parseInt(intent.getExtras().get("position").toString());
			// Both extras must be present; a missing uid throws, and the catch below closes the
			// screen only if the presentation was never found.
			uid = intent.getExtras().get("uid").toString();  
		}
		
		requestHelper = new ServerRequest(this);
		imageLoader = new InfoImageLoader(this);
		setContentView(R.layout.sliderui);
		presentation = (DataVO) AppState.getInstance().content.getMap().get(position);
		
		if(presentation!=null){
			cid = presentation.getCid();
			
		Typeface typeface = Typeface.createFromAsset(getAssets(),"myriad.otf");
		saveButton = (ImageView) findViewById(R.id.saveandexit);
		progressView = (TextView) findViewById(R.id.progresss);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		TextView categoryNameView = (TextView) findViewById(R.id.categoryname);

		View bottomBar = findViewById(R.id.bottombar);
		
		backButton = (ImageView) findViewById(R.id.back);
		seekBar = (SeekBar) findViewById(R.id.progressBar1);
		
		slidesPager = (DirectionalViewPager) findViewById(R.id.imagesgallery);

		submitButton = (Button) findViewById(R.id.submit);
		
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		saveButton.setScaleType(ImageView.ScaleType.FIT_END);
		AppUtils.syncLayoutHeight(topBar, this);

		slidesPager.setOrientation(DirectionalViewPager.HORIZONTAL);
		categoryNameView.setText(presentation.getTitle());

		progressView.setTypeface(typeface);
		categoryNameView.setTypeface(typeface);
		submitButton.setTypeface(typeface);
		// The label starts on the first slide, for example "1/7" for seven slides.
		progressView.setText("1/"
				+ presentation.get_slideList().size());
		
		// Submit is visible from the start only when there is a single slide, since index 1 then
		// equals the total.
		updateSubmitVisibility(1, presentation.get_slideList().size());
		
		if (presentation.get_slideList().size() > 1) {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.seekbar_thumb);
		// fewer than five slides: size the bar to the thumbs it holds
		if(presentation.get_slideList().size()<5){
			int width = drawable.getIntrinsicWidth()*presentation.get_slideList().size();
			seekBar.getLayoutParams().width = width;
		}
		// The range 0 to size-1 matches slide indices one to one, so seven slides give a maximum
		// of 6.
		seekBar.setMax(presentation.get_slideList().size() - 1);
			seekBar.setOnSeekBarChangeListener(new PresentationSeekListener(this));
		} else {
			// With one slide there is nothing to seek, so the bar is hidden.
			seekBar.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		slidesPager.setAdapter(new PresentationPagerAdapter(this, getSupportFragmentManager()));
		slidesPager
				.setOnPageChangeListener(new PresentationPageListener(this));

			// Opens at the slide saved by a previous save-and-exit.
			slidesPager.setCurrentItem(presentation.getLastViewdImageSlide());
		} else {
			finish();
		}
		}catch(Exception e){
			e.printStackTrace();
			if(presentation==null){
				finish();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Plain back discards the resume point, while save-and-exit stores the current slide.
			exitPresentation(-1, false);
			break;

		case R.id.saveandexit:
			exitPresentation(currentSlide, true);
			break;
			
		case R.id.submit:
			// With a quiz, a yes/no dialog decides: yes goes to QuizStartClickListener and no to
			// SlidesDialogDismissListener; without a quiz, submit simply closes.
			if (presentation.getQuizVO() != null) {
				String title = getResources().getString(
						R.string.start_quiz_message);
				String message = getResources().getString(
						R.string.start_quiz_title);
				String okButton = getResources().getString(R.string.yes);
				String cancelButton = getResources().getString(R.string.no);
				
				final ActionDialog actionDialog = new ActionDialog(this);				
				actionDialog.showMessage(okButton,cancelButton,title,message,false);	
				actionDialog.getYesButton().setOnClickListener(new QuizStartClickListener(this, actionDialog));				
				actionDialog.getNoButton().setOnClickListener(new SlidesDialogDismissListener(this, actionDialog));					
			} else {
				exitPresentation(-1, false);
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
		// The furthest index is sent plus one, so having reached index 4 reports "5", along with
		// timeSpent from onStop.
		String url = requestHelper.buildWatched(
				uid,
				cid, 
				(slidesWatched + 1)+"",
						timeSpent).toString();
		requestHelper.sendServerRequest(this, url,
				"PresentationAccessed.aspx", true,
				276);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		readingTimer.stop();
		// The stored total plus this visible period, e.g. 100 + 25 = 125 seconds, formatted as
		// "2.5".
		watchedTime = presentation.getSlideWatchedTime()
				+ readingTimer.elapsedSeconds();
		timeSpent = (watchedTime / 60) + "." + (watchedTime % 60);
		presentation.setSlideWatchedTime(watchedTime);
		
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		readingTimer.start();
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// Because the save flag is false, the 0 is ignored and the resume point is cleared, just
		// as with the back button.
		exitPresentation(0, false);
	}

	public static void refreshSubmitVisibility(
			PresentationSlidesActivity presentationSlidesActivity, int progessIndex,
			int max) {
		presentationSlidesActivity.updateSubmitVisibility(progessIndex,max);
	}

	/**
	 * Shows submit only when the index equals the slide total, touching the view only if its
	 * visibility actually changes.
	 */
	private void updateSubmitVisibility(int index, int maxvalue) {
		int visbility = submitButton.getVisibility();
		if(index==maxvalue){
			if(visbility!=View.VISIBLE){
				submitButton.setVisibility(View.VISIBLE);
			}
		}else{
			if(visbility!=View.GONE){
				submitButton.setVisibility(View.GONE);
			}
		}
		
	}

	public static void closeWithoutSaving(
			PresentationSlidesActivity presentationSlidesActivity) {
		presentationSlidesActivity.exitPresentation(-1, false);
		
	}
	/**
	 * When bool is true, slideIndex is saved as the resume slide; otherwise -1 is saved. The
	 * watched time resets to 0, and the slide count and presentation are saved before finishing.
	 */
	private void exitPresentation(int slideIndex, boolean bool) {
		if (!finished) {
			finished = true;
			if(bool){
				presentation.setLastViewdImageSlide(slideIndex);
			}else{
				presentation.setLastViewdImageSlide(-1);
			}
			presentation.setSlideWatchedTime(0);
			presentation.setSlidesWatched(slidesWatched);
			LocalDataStore.getInstance().updateData(cid,presentation);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}
}
