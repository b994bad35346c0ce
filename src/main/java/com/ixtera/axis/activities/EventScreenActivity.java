/*
 * Shows one event, found by its position in the shared AppState content map, and lets the user
 * RSVP yes, no or maybe, like, bookmark, share, recommend or add it to the device calendar.
 * onCreate reads position, uid and the search flag from intent extras. When there are no extras,
 * it reads the values that onStop last wrote to default preferences, then binds and styles the
 * views. RSVP, like and bookmark actions change the in-memory DataVO or its stored row through
 * LocalDataStore, and RSVPs and likes also send a server request. updateRsvpState turns the stored
 * choice into button states on each resume, and static helpers give other classes the event, the
 * request helper, calendar export and view refresh.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import java.util.Calendar;
import java.util.Date;

import unnamed.ActionDialog;
import unnamed.ActionListener;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.EventCloseClickListener;
import unnamed.EventDismissClickListener;
import unnamed.EventSyncTask;
import unnamed.LocalDataStore;
import unnamed.PauseResumeDialog;
import unnamed.ServerRequest;

/**
 * Acts as the click listener for its own buttons and as the ActionListener for the email, share
 * and recommend callbacks.
 */
public class EventScreenActivity extends Activity implements View.OnClickListener, ActionListener {
    /**
     * Content id of the shown event; once the event is found it is overwritten with the event's
     * own id, so the preference default "n/a" does not outlive a successful lookup.
     */
    private String cid;
    private String uid;
    private TextView titleView;
    private TextView timeView;
    private TextView venueView;
    private TextView durationView;
    private TextView categoryView;
    private TextView speakerView;
    private TextView descriptionView;
    private TextView likesView;
    private TextView aboutAuthorView;
    private TextView authorDescriptionView;
    private TextView aboutVideoView;
    private TextView authorDesignationView;
    private TextView categoryNameView;
    private TextView yesLabel;
    private TextView noLabel;
    private TextView maybeLabel;
    private TextView addLabel;
    private TextView recievedText;
    private Button likesButton;
    private Button shareButton;
    private ImageView yesButton;
    private ImageView noButton;
    private ImageView maybeButton;
    private ImageView addButton;
    ImageView backButton;
    ImageView bookmarkButton;
    /**
     * The same object held in the shared content map, so field changes made here are visible
     * through that map too.
     */
    private DataVO event;
    /**
     * When true, onCreate starts an EventSyncTask instead of calling populateViews directly.
     */
    public boolean fromSearch;
    private ServerRequest helper;
    /**
     * Stays -1 until read from extras or preferences; onStop saves it so a re-created screen
     * without extras can look up the same event.
     */
    private int position;
    private Typeface typeface;
    private LinearLayout recommendersLayout;
    /**
     * Set at the end of populateViews and handed to the share dialog, so it is null until the
     * views have been populated.
     */
    private String eventType;

    public EventScreenActivity() {
        position = -1;
    }

    /**
     * Static accessor so classes outside this activity can reach the private event.
     */
    public static DataVO getEvent(EventScreenActivity eventscreenactivity) {
        return eventscreenactivity.event;
    }

    public static ServerRequest getServerRequest(EventScreenActivity eventscreenactivity) {
        return eventscreenactivity.helper;
    }

    @Override
    public final void onEmailClicked() {
    }

    @Override
    public final void onShareClicked() {
        String eventoid;
        if (event.getSharable().equalsIgnoreCase("n")) {
            AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.unsharable_message), 11, 0, false);
        } else {
            // Caption example: speaker "Dr X" and title "Intro" give "Dr X : Intro | " followed by
            // the content_on string.
            eventoid = (new StringBuilder(String.valueOf(event.getSpeaker()))).append(" : ").append(titleView.getText()).append(" | ").append(getResources().getString(R.string.content_on)).toString();
            // The image name is the trimmed speaker with every space removed, so " Dr X " becomes
            // "DrX.png".
            String source = (new StringBuilder("http://images.example/speakers/")).append(event.getSpeaker().trim().replaceAll(" ", "")).append(".png").toString();
            AppUtils.startFacebookShare(descriptionView.getText().toString(), eventoid, source, this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        try {
            helper = new ServerRequest(this);
            if (intent.getExtras() != null) {
                // position is required. A missing extra throws on toString and a non-number throws
                // in parseInt; both are caught below, event stays null and the screen finishes.
                position = Integer.parseInt(intent.getExtras().get("position").toString());
                Object uidExtra = intent.getExtras().get("uid");
                uid = uidExtra != null ? uidExtra.toString() : null;
                if (uid == null) {
                    // Without a uid extra, the id falls back to AppState.userId.
                    uid = AppState.getInstance().userId;
                }
                // getBoolean returns false when the extra is absent.
                fromSearch = intent.getExtras().getBoolean("search");
            } else {
                // No extras means the screen is being restored from preferences, using the keys
                // onStop writes; cid is not among them and is replaced by the event's id once
                // found.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                cid = sharedPreferences.getString("cid", "n/a");
                uid = sharedPreferences.getString("uid", null);
                position = sharedPreferences.getInt("position", -1);
                fromSearch = sharedPreferences.getBoolean("search", false);
            }
            setContentView(R.layout.eventscreen);
            typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "myriad_bold.otf");
            titleView = (TextView) findViewById(R.id.title);
            timeView = (TextView) findViewById(R.id.time);
            durationView = (TextView) findViewById(R.id.duration);
            venueView = (TextView) findViewById(R.id.venue);
            speakerView = (TextView) findViewById(R.id.speaker);
            categoryNameView = (TextView) findViewById(R.id.categoryname);
            descriptionView = (TextView) findViewById(R.id.description);
            categoryView = (TextView) findViewById(R.id.category);
            likesButton = (Button) findViewById(R.id.imagelikes);
            shareButton = (Button) findViewById(R.id.share);
            likesView = (TextView) findViewById(R.id.likes);
            aboutAuthorView = (TextView) findViewById(R.id.aboutauthor);
            aboutVideoView = (TextView) findViewById(R.id.aboutvideo);
            authorDescriptionView = (TextView) findViewById(R.id.authordescription);
            authorDesignationView = (TextView) findViewById(R.id.authordesgnation);
            yesLabel = (TextView) findViewById(R.id.yestext);
            noLabel = (TextView) findViewById(R.id.notext);
            maybeLabel = (TextView) findViewById(R.id.maybetext);
            addLabel = (TextView) findViewById(R.id.addtext);
            recievedText = (TextView) findViewById(R.id.recieved);
            backButton = (ImageView) findViewById(R.id.back);
            bookmarkButton = (ImageView) findViewById(R.id.bookmark);
            yesButton = (ImageView) findViewById(R.id.yes);
            noButton = (ImageView) findViewById(R.id.no);
            maybeButton = (ImageView) findViewById(R.id.maybe);
            addButton = (ImageView) findViewById(R.id.add);
            RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.topBar);
            RelativeLayout relativelayout1 = (RelativeLayout) findViewById(R.id.thumbbg);
            RelativeLayout relativelayout2 = (RelativeLayout) findViewById(R.id.stripLayout);
            recommendersLayout = (LinearLayout) findViewById(R.id.recommenders);
            TextView textView = (TextView) findViewById(R.id.recommendedtext);
            backButton.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
            AppUtils.syncLayoutHeight(relativelayout, this);
            bookmarkButton.getLayoutParams().height = AppState.getInstance().navBarHeight;
            // thumbnail is half the screen wide; the strip is a quarter of its 16:9 height
            int i = (getWindowManager().getDefaultDisplay().getWidth() / 2);
            // Example: a 1080 px wide display gives i = 540, j = 9*540/16 = 303 with integer
            // division, and k = 75.
            int j = 9 * i / 16;
            int k = j / 4;
            relativelayout1.getLayoutParams().width = i;
            android.view.ViewGroup.LayoutParams layoutparams = relativelayout1.getLayoutParams();
            relativelayout1.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the thumbnail height follows its
            // content and j is used only to size the strip.
            layoutparams.height = -2;
            relativelayout2.getLayoutParams().height = k;
            timeView.setTypeface(typeface1);
            titleView.setTypeface(typeface);
            venueView.setTypeface(typeface1);
            categoryNameView.setTypeface(typeface);
            aboutAuthorView.setTypeface(typeface);
            authorDescriptionView.setTypeface(typeface);
            authorDesignationView.setTypeface(typeface);
            aboutVideoView.setTypeface(typeface);
            durationView.setTypeface(typeface1);
            categoryView.setTypeface(typeface);
            speakerView.setTypeface(typeface);
            descriptionView.setTypeface(typeface);
            likesView.setTypeface(typeface);
            recievedText.setTypeface(typeface);
            yesLabel.setTypeface(typeface);
            noLabel.setTypeface(typeface);
            maybeLabel.setTypeface(typeface);
            addLabel.setTypeface(typeface);
            textView.setTypeface(typeface);
            // Sizes come from AppState as raw pixel values, not scaled sp.
            categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
            authorDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            authorDesignationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
            categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            recievedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            speakerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            likesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
            aboutAuthorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
            aboutVideoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
            bookmarkButton.getLayoutParams().width = AppState.getInstance().navBarHeight;
            // Only these five listeners are set here; share, likes and add get theirs in
            // populateViews and updateRsvpState, and only when that action is allowed.
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            maybeButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
            // Looks up the event by the boxed position; a null result closes the screen below.
            event = (DataVO) AppState.getInstance().content.getMap().get(position);
            if (event != null) {
                cid = event.getCid();
                // On this path the views are not filled here; refreshDetails is the static hook
                // that exposes populateViews to outside callers.
                if (fromSearch) {
                    (new EventSyncTask(this, this, (byte) 0)).execute(new String[]{""});
                } else {
                    populateViews();
                    // Clears the exclaim flag once the event is viewed, persists it and broadcasts
                    // refresh_view so any receiver can redraw.
                    if (event.isExclaimOn()) {
                        event.setExclaimOn(false);
                        LocalDataStore.getInstance();
                        LocalDataStore.updateData(cid, event);
                        AppUtils.sendLocalBroadcast("refresh_view", this, null);
                    }
                }
            } else {
                finish();
            }
            // Normal exit; the check below runs only after an exception.
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // If the exception came after event was loaded, the screen stays open with whatever views
        // were already set up.
        if (event == null) {
            finish();
        }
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
    public void onClick(View view) {
        // Always true; passed as the boolean argument of sendServerRequest and used as the set
        // value for bookmark and fav.
        boolean flag = true;
        switch (view.getId()) {
            default:
                break;

            case R.id.back:
                finish();
                break;

            // Reachable only after updateRsvpState has attached this listener, that is, for a yes
            // or maybe choice with no calendar entry yet.
            case R.id.add:
                showCalendarDialog(getResources().getString(R.string.save_event_to_calendar), getResources().getString(R.string.calendar_integration), getResources().getString(R.string.set), getResources().getString(R.string.ignore));
                break;

            case R.id.maybe:
                // Sends val M with uid and cid to EventAccessed.aspx with request code 276, stores
                // 3 in event_selected and redraws the buttons; yes uses Y and 1, no uses N and 2.
                String param = ServerRequest.buildMapped(uid, cid, "M",
                        "uid", "cid", "val"
                ).toString();
                helper.sendServerRequest(this, param, "EventAccessed.aspx", flag, 276);
                LocalDataStore.getInstance();
                LocalDataStore.updateColumn(cid, "3", "event_table", "event_selected", "_cid");
                updateRsvpState(3);
                showCalendarDialog(getResources().getString(R.string.save_event_to_calendar), getResources().getString(R.string.calendar_integration), getResources().getString(R.string.set), getResources().getString(R.string.ignore));
                break;

            case R.id.yes:
                String param1 = ServerRequest.buildMapped(uid, cid, "Y",
                        "uid", "cid", "val"
                ).toString();
                helper.sendServerRequest(this, param1, "EventAccessed.aspx", flag, 276);
                LocalDataStore.getInstance();
                LocalDataStore.updateColumn(cid, "1", "event_table", "event_selected", "_cid");
                updateRsvpState(1);
                showCalendarDialog(getResources().getString(R.string.save_event_to_calendar), getResources().getString(R.string.calendar_integration), getResources().getString(R.string.set), getResources().getString(R.string.ignore));
                break;

            // Unlike yes and maybe, a no does not offer the calendar dialog.
            case R.id.no:
                String param2 = ServerRequest.buildMapped(uid, cid, "N",
                        "uid", "cid", "val"
                ).toString();
                helper.sendServerRequest(this, param2, "EventAccessed.aspx", flag, 276);
                LocalDataStore.getInstance();
                LocalDataStore.updateColumn(cid, "2", "event_table", "event_selected", "_cid");
                updateRsvpState(2);
                break;

            case R.id.bookmark:
                // Toggles the bookmark, saves the whole event and broadcasts refresh_view.
                if (event.isBookMarked()) {
                    bookmarkButton.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
                    event.setBookMarked(false);
                } else {
                    bookmarkButton.setImageResource(R.drawable.bookmark_activebuttonpressed);
                    event.setBookMarked(flag);
                }
                LocalDataStore.getInstance();
                LocalDataStore.updateData(cid, event);
                AppUtils.sendLocalBroadcast("refresh_view", this, null);
                break;

            case R.id.share:
                // Builds a title-less dialog whose content comes from PauseResumeDialog, using the
                // current title and eventType.
                Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xff000000);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                PauseResumeDialog dialogview = new PauseResumeDialog(this, this, dialog, titleView.getText().toString(), eventType);
                dialogview.show();
                dialog.setContentView(dialogview.layout);
                dialog.show();
                break;

            case R.id.imagelikes:
                // The isFav guard stops a second tap from counting twice, because the listener
                // stays attached. The count rises and is saved locally before the server task
                // starts.
                if (!event.isFav()) {
                    event.setLikes(1L + event.getLikes());
                    updateCountsText();
                    event.setFav(flag);
                    likesButton.setBackgroundResource(R.drawable.likeselected);
                    LocalDataStore.getInstance();
                    LocalDataStore.updateData(cid, event);
                    String param3 = ServerRequest.buildKeyed(uid, cid,
                            "uid", "cid"
                    ).toString();
                    AppUtils.startSurveyTask(event, this, param3, "Likes.aspx");
                }
                break;
        }
    }

    @Override
    public final void onRecommendClicked() {
        // Passes both position and cid so the recommend screen gets the same event.
        Intent intent = new Intent(this, RecommendActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

    /**
     * Every caller passes the same calendar prompt strings. The yes button gets
     * EventDismissClickListener and the no button gets EventCloseClickListener.
     */
    private void showCalendarDialog(String description, String label, String positiveLabel, String negativeLabel) {
        ActionDialog chatDialog = new ActionDialog(this);
        chatDialog.showMessage(positiveLabel, negativeLabel, description, label, false);
        chatDialog.getYesButton().setOnClickListener(new EventDismissClickListener(this, chatDialog));
        chatDialog.getNoButton().setOnClickListener(new EventCloseClickListener(this, chatDialog));
    }

    public static void addToCalendar(EventScreenActivity activity) {
        Date date = AppUtils.parseStandardDate(activity, activity.event.getTime());
        // An unparseable time leaves beginTime at 0, the epoch.
        long beginTime = 0L;
        if (date != null) {
            beginTime = date.getTime();
        }
        Calendar calendarInstance = Calendar.getInstance();
        // ACTION_EDIT with the calendar event MIME type opens a calendar editor prefilled with
        // these extras.
        Intent intent = new Intent(android.content.Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("allDay", true);
        // 0x36ee80 is 3,600,000 ms, so the entry ends one hour after it begins.
        intent.putExtra("endTime", 0x36ee80L + beginTime);
        intent.putExtra("title", activity.titleView.getText().toString());
        intent.putExtra("description", activity.descriptionView.getText().toString());
        intent.putExtra("hasAlarm", 1);
        intent.putExtra("eventLocation", activity.event.getVenue());
        activity.startActivity(intent);
        // Marks the calendar step done right after launching the editor, without waiting for any
        // result.
        activity.updateRsvpState(4);
    }

    @Override
    protected void onResume() {
        AppUtils.startSessionTimer();
        super.onResume();
        // -1 makes updateRsvpState read the stored choice, so the buttons match the saved RSVP
        // each time the screen comes back.
        updateRsvpState(-1);
    }

    // value: 1 yes, 2 no, 3 maybe, 4 added to calendar, -1 read the stored choice
    private void updateRsvpState(int value) {
        LocalDataStore localdatastore = LocalDataStore.getInstance();
        // A missing record is created with "-1" and the buttons stay untouched; a stored value
        // outside 1 to 4 also changes nothing.
        if (localdatastore.recordExists(cid, "event_table", "_cid")) {
            if (value == -1) {
                value = LocalDataStore.getInstance().getEventSelected(cid);
            }
            if (value == 1) {
                yesButton.setImageResource(R.drawable.yes_selectedbuttonpressed);
                yesLabel.setTextColor(0xff000000);
                // The chosen button becomes unclickable and the other two are disabled, so the
                // choice cannot be changed from this screen.
                yesButton.setClickable(false);
                noButton.setEnabled(false);
                maybeButton.setEnabled(false);
                // Add gets its listener only while no calendar entry exists; otherwise it is drawn
                // as already done.
                if (event.isCalendarSet()) {
                    addButton.setImageResource(R.drawable.add_selectedbuttonpressed);
                    addLabel.setTextColor(0xff000000);
                } else {
                    addButton.setOnClickListener(this);
                }
            } else if (value == 2) {
                noButton.setImageResource(R.drawable.no_selectedbuttonpressed);
                noLabel.setTextColor(0xff000000);
                noButton.setClickable(false);
                yesButton.setEnabled(false);
                maybeButton.setEnabled(false);
                addButton.setEnabled(false);
            } else if (value == 3) {
                maybeButton.setImageResource(R.drawable.maybe_selectedbuttonpressed);
                maybeLabel.setTextColor(0xff000000);
                maybeButton.setClickable(false);
                yesButton.setEnabled(false);
                noButton.setEnabled(false);
                if (event.isCalendarSet()) {
                    addButton.setImageResource(R.drawable.add_selectedbuttonpressed);
                    addLabel.setTextColor(0xff000000);
                } else {
                    addButton.setOnClickListener(this);
                }
            } else if (value == 4) {
                addButton.setImageResource(R.drawable.add_selectedbuttonpressed);
                addLabel.setTextColor(0xff000000);
                // Only value 4 is persisted here; values 1 to 3 were already stored by onClick
                // through updateColumn.
                event.setCalendarSet(true);
                LocalDataStore.getInstance();
                LocalDataStore.updateData(cid, event);
            }
        } else {
            LocalDataStore.getInstance();
            LocalDataStore.saveEvent(cid, "-1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Saves the state that onCreate's no-extras branch reads back; cid is not saved because it
        // comes from the event.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("position", position);
        editor.putString("uid", uid);
        editor.putBoolean("search", fromSearch);
        // commit writes synchronously, so the values are stored before the activity stops.
        editor.commit();
        // stop the session timer once the app is no longer in the foreground
        if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
            AppUtils.stopSessionTimer(this);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void updateCountsText() {
        // Example: 10 views and 3 likes give "<views> : 10 , <likes> : 3" with the localized
        // labels.
        likesView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.views)))).append(" : ").append(event.getViews()).append(" , ").append(getResources().getString(R.string.likes)).append(" : ").append(event.getLikes()).toString());
    }

    public static void refreshDetails(EventScreenActivity eventscreenactivity) {
        eventscreenactivity.populateViews();
    }

    private void populateViews() {
        // The event time feeds both the time and duration views in "dd MMM yyyy,EEEE" form; the
        // separate date only feeds the received line.
        Date date = AppUtils.parseStandardDate(this, event.getTime());
        String s = AppUtils.formatDate(date, "dd MMM yyyy,EEEE");
        String s1 = AppUtils.formatDate(AppUtils.parseStandardDate(this, event.getDate()), "dd MMM yy");
        timeView.setText(s);
        venueView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.venue)))).append(" ").append(event.getVenue()).toString());
        // Share gets a listener only for sharable events; otherwise the button is disabled.
        if (event.getSharable().equalsIgnoreCase("n")) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setOnClickListener(this);
        }
        // Like gets a listener only while the event is not liked yet.
        if (event.isFav()) {
            likesButton.setBackgroundResource(R.drawable.likeselected);
        } else {
            likesButton.setOnClickListener(this);
        }
        aboutAuthorView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.about)))).append(" ").append(event.getSpeaker()).toString());
        updateCountsText();
        aboutVideoView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.about)))).append(" ").append(event.getOptionalName()).toString());
        String subject = AppUtils.unescapeUnicode(event.getTitle());
        titleView.setText(subject);
        durationView.setText(s);
        recievedText.setText((new StringBuilder("Recieved: ")).append(s1).toString());
        categoryView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.category)))).append(" : ").append(event.getCategory()).toString());
        speakerView.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.from)))).append(" ").append(event.getSpeaker()).toString());
        String description = AppUtils.unescapeUnicode(event.getInfo());
        descriptionView.setText(description);
        // fill in missing author details from the shared author list
        if (event.getAuthorDesignation().equals("") && AppUtils.applyAuthorInfo(AppState.getInstance().meta.getAuthorarray(), event)) {
            // When applyAuthorInfo returns true, the event is saved and refresh_view is broadcast.
            LocalDataStore localdatastore = LocalDataStore.getInstance();
            String s2 = cid;
            DataVO datavo = event;
            LocalDataStore.updateData(s2, datavo);
            AppUtils.sendLocalBroadcast("refresh_view", this, null);
        }
        // If both texts are set they are shown. Otherwise applyAuthorInfo is tried again, and the
        // author block is hidden only when that fails and both fields are still empty. A single
        // empty field leaves the block visible without setting its texts.
        if (!event.getAuthorDesignation().equals("") && !event.getAuthorDescription().equals("")) {
            authorDesignationView.setText(AppUtils.unescapeUnicode(event.getAuthorDesignation()));
            authorDescriptionView.setText(AppUtils.unescapeUnicode(event.getAuthorDescription()));
        } else if (AppUtils.applyAuthorInfo(AppState.getInstance().meta.getAuthorarray(), event)) {
            LocalDataStore localdatastore1 = LocalDataStore.getInstance();
            String s3 = cid;
            DataVO datavo1 = event;
            LocalDataStore.updateData(s3, datavo1);
            AppUtils.sendLocalBroadcast("refresh_view", this, null);
            authorDesignationView.setText(AppUtils.unescapeUnicode(event.getAuthorDesignation()));
            authorDescriptionView.setText(AppUtils.unescapeUnicode(event.getAuthorDescription()));
        } else {
            if (event.getAuthorDesignation().equals("") && event.getAuthorDescription().equals("")) {
                ((RelativeLayout) findViewById(R.id.authorlayout)).setVisibility(View.GONE);
            }
        }
        categoryNameView.setText(event.getOptionalName());
        if (event.isBookMarked()) {
            bookmarkButton.setImageResource(R.drawable.bookmark_activebuttonpressed);
        } else {
            bookmarkButton.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
        }
        populateRecommenders();
        // Assigned last, so a share tap before populateViews has run passes null.
        eventType = event.getType();
    }

    private void populateRecommenders() {
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        // Each entry inflates an authorlayout row with no parent and appends it to the container;
        // an empty list hides both the header and the container.
        if (event.getRecommendedBYList().size() > 0) {
            for (int i = 0; i < event.getRecommendedBYList().size(); i++) {
                RecommendedByVO vo = (RecommendedByVO) event.getRecommendedBYList().get(i);
                View view = layoutinflater.inflate(R.layout.authorlayout, null);
                TextView titleview = (TextView) view.findViewById(R.id.title);
                TextView descriptionview = (TextView) view.findViewById(R.id.headerdesc);
                titleview.setTypeface(typeface);
                descriptionview.setTypeface(typeface);
                titleview.setText(vo.getName());
                descriptionview.setText(vo.getMessage());
                recommendersLayout.addView(view);
            }

        } else {
            ((RelativeLayout) findViewById(R.id.recommended_by_layout)).setVisibility(View.GONE);
            recommendersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // Result code 5 from any child started for a result closes this screen too; the request
        // code is not checked.
        switch (j) {
            default:
                break;

            case 5:
                finish();
                break;
        }
        super.onActivityResult(i, j, intent);
    }

}
