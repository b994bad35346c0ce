/*
 * Runs a short feedback survey before a content item is opened, then either opens that item or
 * returns a result code to the caller. onCreate reads the content id, title and list position from
 * the launching intent and shows the first question, which has three reasons. The listeners in the
 * unnamed package move the flow forward through the static accessors and setters, updating step,
 * the answer list in quizPages and the client text fields. The next screen is built by
 * showAppInstalledQuestion or showClientDetails. submitFeedback then turns the current step and
 * collected answers into a JSON request, sends it, and always finishes the activity.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.OptionsVO;
import com.ixtera.axis.vo.QuizPagesVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ServerRequest;
import unnamed.SurveyFirstTextWatcher;
import unnamed.SurveyFourthTextWatcher;
import unnamed.SurveyNextClickListener;
import unnamed.SurveyOptionCheckListener;
import unnamed.SurveyOtherOptionCheckListener;
import unnamed.SurveySecondTextWatcher;
import unnamed.SurveySubAnswerWatcher;
import unnamed.SurveyTextWatcher;
import unnamed.SurveyThirdTextWatcher;
import unnamed.OptionCheckListener;

/**
 * Registered as the click handler for the back and save-and-exit images, while the submit button
 * gets its own SurveyNextClickListener.
 */
public class DynamicSurveyActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by every question screen: each screen replaces its option list, and the later screens
     * clear its answer list and sub-answer before adding their own radio buttons.
     */
    public QuizPagesVO quizPages = new QuizPagesVO();
    Typeface typeface;
    public TextView centerText;
    private RelativeLayout questionsLayout;
    private View quizPageView;
    private TextView questionText;
    private RadioGroup optionGroup;
    private LinearLayout optionsContainer;
    // Survey steps
    private final int stepStart = 0;
    private final int stepOpen = 1;
    private final int stepSelf = 2;
    private final int stepOther = 3;
    private final int stepClient = 4;
    /**
     * searchFlag and cascadeFlag are only read when the activity was opened with a position, and
     * are then passed unchanged to AppUtils.openContentInternal.
     */
    private boolean searchFlag;
    /**
     * Starts at stepStart and is changed only through setStep; submitFeedback branches on whatever
     * value it holds when called.
     */
    private int step = stepStart;
    private String contentId;
    private String title;
    private ImageView backButton;
    private Button submitButton;
    /**
     * Looked up from AppState's content map by position, so it stays null whenever position is -1
     * or the extras are absent.
     */
    private DataVO surveyData;
    private boolean cascadeFlag;
    /**
     * Initialised to empty strings so refreshSubmitState can call trim() before the user has typed
     * anything; each is replaced through the static setters.
     */
    private String arn = "", branch = "", city = "", personsMet = "",
            designation = "";
    /**
     * -1 means no content item was passed; submitFeedback then sets result code 15 instead of
     * opening content.
     */
    private int position = -1;

    /**
     * get the submit button
     */
    public static Button getSubmitButton(DynamicSurveyActivity activity) {
        // These static accessors and setters let the survey listeners, which receive the activity
        // instance, read and change its private fields and views.
        return activity.submitButton;
    }

    /**
     * get the questions layout
     */
    public static RelativeLayout getQuestionsLayout(DynamicSurveyActivity activity) {
        return activity.questionsLayout;
    }

    /**
     * get the current step
     */
    public static int getStep(DynamicSurveyActivity activity) {
        return activity.step;
    }

    /**
     * set the current step
     */
    public static void setStep(DynamicSurveyActivity activity, int step) {
        // submitFeedback reads this value to pick the request type, so the listeners must set it
        // before the final submit.
        activity.step = step;
    }

    /**
     * set the branch name
     */
    public static void setBranch(DynamicSurveyActivity activity, String branch) {
        activity.branch = branch;
    }

    /**
     * set the city name
     */
    public static void setCity(DynamicSurveyActivity activity, String city) {
        activity.city = city;
    }

    /**
     * set the arn name
     */
    public static void setArn(DynamicSurveyActivity activity, String arn) {
        activity.arn = arn;
    }

    /**
     * set the persons met
     */
    public static void setPersonsMet(DynamicSurveyActivity activity, String personsMet) {
        activity.personsMet = personsMet;
    }

    /**
     * set the designation
     */
    public static void setDesignation(DynamicSurveyActivity activity,
                                      String designation) {
        activity.designation = designation;
    }

    /**
     * Static, so the lists are shared by all instances and replaced on every call to
     * showClientDetails.
     */
    private static String[] arnList;
    private static String[] branchNameList;
    private static String[] cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamicfeedbacklayout);

        // Any exception during setup lands in the catch below; for example, a missing "cid" or
        // "title" extra makes toString() throw before surveyData is assigned, so the activity
        // finishes.
        try {
            Intent i = this.getIntent();

            if (i.getExtras() != null) {
                this.contentId = i.getExtras().get("cid").toString();
                this.title = i.getExtras().get("title").toString();
                position = i.getIntExtra("position", -1);
                // Only a real position carries search flags and a content item to open after the
                // survey.
                if (position != -1) {
                    this.searchFlag = i.getBooleanExtra("search", false);
                    this.cascadeFlag = i.getBooleanExtra("isCascadeQuiz", false);
                    this.surveyData = (DataVO) AppState.getInstance().content.getMap()
                            .get(position);
                }
            }

            // The custom font is loaded once here and applied to every view this activity creates
            // later.
            typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
            this.backButton = (ImageView) findViewById(R.id.back);
            ImageView saveAndExit = (ImageView) findViewById(R.id.saveandexit);
            RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
            TextView categoryName = (TextView) findViewById(R.id.categoryname);

            this.submitButton = (Button) findViewById(R.id.submit);
            centerText = (TextView) findViewById(R.id.centerText);
            // The title is unescaped before being placed inside the curly-quoted prompt.
            title = AppUtils.unescapeUnicode(title);
            centerText
                    .setText("Before you open \u201C" + title + "\u201D, please give us a feedback. It will take less than a minute.");

            this.questionsLayout = (RelativeLayout) findViewById(R.id.questionsLayout);
            questionsLayout.setVisibility(View.GONE); // question layout are
            // initially set to
            // gone

            quizPageView = this.getLayoutInflater().inflate(R.layout.quizpage,
                    questionsLayout);
            // With a non-null root, inflate attaches the quiz page to questionsLayout and returns
            // that root, so these lookups search questionsLayout.
            questionText = (TextView) quizPageView
                    .findViewById(R.id.question);
            optionGroup = (RadioGroup) quizPageView
                    .findViewById(R.id.radiogroup);
            optionsContainer = (LinearLayout) quizPageView
                    .findViewById(R.id.listView);
            ProgressBar progressBar = (ProgressBar) quizPageView
                    .findViewById(R.id.thumbnailprogress);
            ImageThumbLayout imagelayout = (ImageThumbLayout) quizPageView
                    .findViewById(R.id.image);

            // The shared quiz page layout also has a thumbnail and a progress bar; the survey
            // hides both and uses only the question text and radio group at first.
            progressBar.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            questionText.setTypeface(typeface);
            // The container stays hidden until a later screen swaps it in place of the radio
            // group.
            optionsContainer.setVisibility(View.GONE);
            this.populateReasonOptions();

            backButton.setScaleType(ImageView.ScaleType.FIT_START);
            saveAndExit.setScaleType(ImageView.ScaleType.FIT_END);

            AppUtils.syncLayoutHeight(topBar, this);

            // Setting layout height
            ViewGroup.LayoutParams layoutParams = submitButton.getLayoutParams();
            // The LayoutParams object is changed in place so the submit bar height matches the
            // navigation bar height stored in AppState.
            layoutParams.height = AppState.getInstance().navBarHeight;

            submitButton.setTypeface(typeface);
            categoryName.setTypeface(typeface);
            centerText.setTypeface(typeface);

            backButton.setOnClickListener(this);
            saveAndExit.setOnClickListener(this);
            // Advancing through the steps is handled by SurveyNextClickListener, not by this
            // activity's onClick.
            submitButton.setOnClickListener(new SurveyNextClickListener(this));
        } catch (Exception e) {
            System.out.println(e.toString());
            // Setup failures close the screen only when there is no content item; with surveyData
            // present the activity stays open with whatever views were initialised.
            if (surveyData == null) {
                finish();
            }
        }
    }

    /**
     * Method which populates options for quiz
     */
    private void populateReasonOptions() {
        questionText.setText("Why are you opening this file?");

        // Indices 0 to 2 identify the reasons; the check listener receives the OptionsVO, so the
        // index is what it can store as the answer.
        ArrayList<OptionsVO> options = new ArrayList<>();
        OptionsVO option1 = new OptionsVO();
        option1.set_O("Seeing it myself");
        option1.setIndex(0);
        OptionsVO option2 = new OptionsVO();
        option2.set_O("Showing it to another employee");
        option2.setIndex(1);
        OptionsVO option3 = new OptionsVO();
        option3.set_O("Showing it to client/distributor");
        option3.setIndex(2);

        options.add(option1);
        options.add(option2);
        options.add(option3);

        quizPages.setOptionList(options);

        // Each option becomes a RadioButton in the group inflated from the layout, which keeps the
        // three reasons mutually exclusive.
        for (int index = 0; index < quizPages.getOptionList().size(); index++) {
            OptionsVO option = (OptionsVO) quizPages.getOptionList().get(index);
            RadioButton optionButton = new RadioButton(this);

            String text = AppUtils.unescapeUnicode(option.get_O());

            optionButton.setTypeface(typeface);
            optionButton.setTextColor(Color.BLACK);
            optionButton.setTextSize(20);
            optionButton.setText(text);
            optionButton.setOnCheckedChangeListener(new SurveyOptionCheckListener(this, option));
            optionGroup.addView(optionButton);

            // RadioGroup gives an id to any child added without one, so getId() is valid here
            // after addView; options already in the answer list are pre-checked.
            if (quizPages.getAnslist().contains(option.getIndex())) {
                this.optionGroup.check(optionButton.getId());
            }
        }


    }

    /**
     * Replaces the reason list with a Yes/No question in optionsContainer; the hidden name field
     * is handed to each option's SurveyOtherOptionCheckListener, and typing into it goes to
     * SurveySubAnswerWatcher.
     */
    public static void showAppInstalledQuestion(DynamicSurveyActivity activity) {
        String question = "Does he/she have the " + activity.getResources().getString(R.string.app_name) + " app?";
        activity.questionText.setText(question);

        final EditText fillIn = new EditText(activity);
        fillIn.setMaxLines(1);
        fillIn.setHint(R.string.name);
        fillIn.setHintTextColor(Color.LTGRAY);
        fillIn.setTypeface(activity.typeface);
        // Starts hidden; only the check listener holds a reference to it, so any change to its
        // visibility comes from there.
        fillIn.setVisibility(View.GONE);

        activity.submitButton.setText(R.string.finish);

        final TextWatcher subTw = new SurveySubAnswerWatcher(activity);
        fillIn.addTextChangedListener(subTw);

        RadioGroup optionsCont = new RadioGroup(activity);
        optionsCont.setOrientation(LinearLayout.HORIZONTAL);

        activity.optionGroup.setVisibility(View.GONE);
        activity.optionsContainer.setVisibility(View.VISIBLE);
        ArrayList<OptionsVO> options = new ArrayList<>();
        OptionsVO option1 = new OptionsVO();
        // Yes carries index 1 and No index 0, which submitFeedback sends as is_app_installed when
        // step is stepOther.
        option1.set_O("Yes");
        option1.setIndex(1);
        OptionsVO option2 = new OptionsVO();
        option2.set_O("No");
        option2.setIndex(0);

        options.add(option1);
        options.add(option2);
        activity.quizPages.setOptionList(options);
        // Clearing the previous answers and sub-answer means the Yes/No pre-check loop below
        // matches nothing and no stale reason index leaks into the request.
        activity.quizPages.getAnslist().clear();
        activity.quizPages.setSubAns("");

        // Submit stays disabled until a listener enables it, so the Finish button cannot send an
        // empty answer.
        activity.submitButton.setEnabled(false);

        for (int i = 0; i < activity.quizPages.getOptionList().size(); i++) {
            OptionsVO option = (OptionsVO) activity.quizPages.getOptionList().get(i);
            RadioButton optionButton = new RadioButton(activity);

            String text = AppUtils.unescapeUnicode(option.get_O());

            optionButton.setTypeface(activity.typeface);
            optionButton.setTextColor(Color.BLACK);
            optionButton.setTextSize(20);
            optionButton.setText(text);
            optionButton.setOnCheckedChangeListener(new SurveyOtherOptionCheckListener(activity, option, fillIn));
            optionsCont.addView(optionButton);

            if (activity.quizPages.getAnslist().contains(option.getIndex())) {
                optionsCont.check(optionButton.getId());
            }

        }


        // The horizontal group and the name field are appended to optionsContainer in this order,
        // so the name field sits under the Yes/No row.
        activity.optionsContainer.addView(optionsCont);
        activity.optionsContainer.addView(fillIn);
    }

    /**
     * Builds the client screen: an Existing/New choice plus five text fields, each with its own
     * watcher; ARN, branch and city also get autocomplete lists from raw resources.
     */
    public final void showClientDetails() {
        try {
            TextView required = new TextView(this);
            required.setText("All Fields are Required");
            required.setTypeface(typeface);
            required.setTextColor(Color.BLACK);
            required.setTextSize(15);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.gravity = Gravity.CENTER_HORIZONTAL;

            required.setLayoutParams(lparams);

            questionText.setText("Client / Distributor details");

            RadioGroup optionsCont = new RadioGroup(this);
            optionsCont.setOrientation(LinearLayout.HORIZONTAL);

            optionGroup.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.VISIBLE);
            // Unlike the Yes/No screen, this one empties the container first, so it starts from a
            // fresh layout.
            optionsContainer.removeAllViews();
            submitButton.setText(R.string.finish);
            ArrayList<OptionsVO> options = new ArrayList<OptionsVO>();
            // Existing is 0 and New is 1; the chosen index is sent as is_client_new.
            OptionsVO option1 = new OptionsVO();
            option1.set_O("Existing");
            option1.setIndex(0);
            OptionsVO option2 = new OptionsVO();
            option2.set_O("New");
            option2.setIndex(1);

            options.add(option1);
            options.add(option2);
            quizPages.setOptionList(options);
            quizPages.getAnslist().clear();
            quizPages.setSubAns("");

            submitButton.setEnabled(false);

            for (int i = 0; i < quizPages.getOptionList().size(); i++) {
                OptionsVO option = (OptionsVO) quizPages.getOptionList().get(i);
                RadioButton optionButton = new RadioButton(this);

                String text = AppUtils.unescapeUnicode(option.get_O());

                optionButton.setTypeface(typeface);
                optionButton.setTextColor(Color.BLACK);
                optionButton.setTextSize(20);
                optionButton.setText(text);
                // OptionCheckListener is used here instead of the survey option listener, so a
                // choice on this screen can run different logic.
                optionButton
                        .setOnCheckedChangeListener(new OptionCheckListener(
                                this, option));
                optionsCont.addView(optionButton);

                if (quizPages.getAnslist().contains(option.getIndex())) {
                    optionsCont.check(optionButton.getId());
                }
            }

            // The five watchers presumably push the text into arn, branch, city, personsMet and
            // designation through the static setters, which refreshSubmitState then checks.
            final AutoCompleteTextView arnF = new AutoCompleteTextView(this);
            arnF.setSingleLine();
            arnF.setHint("Enter ARN");
            arnF.setHintTextColor(Color.LTGRAY);
            arnF.setTypeface(typeface);
            // Number-only input fits submitFeedback, which adds the "ARN-" prefix itself.
            arnF.setInputType(InputType.TYPE_CLASS_NUMBER);
            TextWatcher textWatcher1 = new SurveyFirstTextWatcher(this);
            arnF.addTextChangedListener(textWatcher1);
            final AutoCompleteTextView branchF = new AutoCompleteTextView(this);
            branchF.setSingleLine();
            branchF.setHint("Enter Distributor/Branch Name");
            branchF.setHintTextColor(Color.LTGRAY);
            branchF.setTypeface(typeface);
            TextWatcher textWatcher2 = new SurveySecondTextWatcher(this);
            branchF.addTextChangedListener(textWatcher2);

            final AutoCompleteTextView cityF = new AutoCompleteTextView(this);
            cityF.setSingleLine();
            cityF.setHint("Enter Area / City");
            cityF.setHintTextColor(Color.LTGRAY);
            cityF.setTypeface(typeface);

            TextWatcher textWatcher3 = new SurveyThirdTextWatcher(this);
            cityF.addTextChangedListener(textWatcher3);

            final EditText metF = new EditText(this);
            metF.setSingleLine();
            metF.setHint("Person(s) met");
            metF.setHintTextColor(Color.LTGRAY);
            metF.setTypeface(typeface);

            TextWatcher textWatcher4 = new SurveyFourthTextWatcher(this);
            metF.addTextChangedListener(textWatcher4);


            final EditText desF = new EditText(this);
            desF.setSingleLine();
            desF.setHint("Designation");
            desF.setHintTextColor(Color.LTGRAY);
            desF.setTypeface(typeface);

            TextWatcher textWatcher5 = new SurveyTextWatcher(this);
            desF.addTextChangedListener(textWatcher5);

            // The container is switched to MATCH_PARENT height so all seven rows have room.
            ViewGroup.LayoutParams params = optionsContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;


            optionsContainer.addView(required);
            optionsContainer.addView(optionsCont);
            optionsContainer.addView(arnF);
            optionsContainer.addView(branchF);
            optionsContainer.addView(cityF);
            optionsContainer.addView(metF);
            optionsContainer.addView(desF);

            // The second argument caps how many lines are kept; for example, 10084 for the ARN
            // list.
            arnList = readLinesFromRaw(R.raw.arn, 10084);
            branchNameList = readLinesFromRaw(R.raw.branch_name, 1803);
            cityList = readLinesFromRaw(R.raw.city, 1311);

            // The null checks cover a failed read, since readLinesFromRaw returns null only if
            // openRawResource or the array allocation throws first.
            if (arnList != null) {
                ArrayAdapter<String> arnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arnList);
                arnF.setAdapter(arnAdapter);
            }
            if (branchNameList != null) {
                ArrayAdapter<String> branchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, branchNameList);
                branchF.setAdapter(branchAdapter);
            }
            if (cityList != null) {
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cityList);
                cityF.setAdapter(cityAdapter);
            }

        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught, which fits the large word lists read just above;
            // the fields already added stay on screen without suggestions.
            System.out.println(e.toString());
        }
    }

    /**
     * Reads at most length lines of a raw resource.
     */
    private String[] readLinesFromRaw(int arn2, int length) {
        // The array is sized to length up front, so if the resource has fewer lines, the remaining
        // slots stay null; for example, a 3-line file with length 5 gives three strings and two
        // nulls.
        String[] arnList1 = null;
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        try {
            InputStream file = getResources().openRawResource(arn2);
            inputStreamReader = new InputStreamReader(file);
            reader = new BufferedReader(inputStreamReader);
            arnList1 = new String[length];
            String value = "";
            // readLine() runs before the bound check, so when the cap is reached one extra line is
            // read and dropped before the loop ends.
            for (int i = 0; (value = reader.readLine()) != null
                    && i < arnList1.length; i++) {
                arnList1[i] = value;
            }
        } catch (IOException e) {
            System.out.println(e.toString());
        } finally {
            // Each close has its own try so that a failure in one still lets the later ones run.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
            }
        }
        return arnList1;
    }

    /**
     * Enables Finish only when all five client fields have non-blank text and an Existing/New
     * answer is recorded; for example, a designation of "  " trims to length 0 and keeps the
     * button disabled.
     */
    public static void refreshSubmitState(DynamicSurveyActivity activity) {
        if (activity.arn.trim().length() <= 0 || activity.branch.trim().length() <= 0
                || activity.city.trim().length() <= 0
                || activity.personsMet.trim().length() <= 0
                || activity.designation.trim().length() <= 0
                || activity.quizPages.getAnslist().size() <= 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Sends the answers for the current step, opens the content or sets the result, shows a toast
     * and always finishes, even when building or sending the request throws.
     */
    public final void submitFeedback() {
        try {
            ServerRequest request = new ServerRequest(this);
            JSONObject contents = new JSONObject();
            // The result holds the user id and content id under the keys "uid" and "cid"; each
            // step branch below adds "type" and "data".
            JSONObject obj = ServerRequest.buildKeyed(
                    AppState.getInstance().userId, this.contentId,
                    "uid", "cid");
            // stepStart, stepOpen and any other value fall to default and leave this empty, so no
            // request is sent, but the content is still opened and the toast still shown.
            String inp = "";

            switch (step) {
                // The self case sends an empty data object; the reason alone is carried by the
                // type code.
                case stepSelf:
                    obj.put("type", "SLF");
                    obj.put("data", contents);
                    inp = obj.toString();
                    break;
                case stepOther:
                    obj.put("type", "CLLG");
                    // get(0) assumes a Yes/No answer was recorded; if the list is empty it throws,
                    // the catch skips sending and opening, and finish still runs.
                    contents.put("is_app_installed", "" + quizPages.getAnslist().get(0));
                    contents.put("name", quizPages.getSubAns());
                    obj.put("data", contents);
                    inp = obj.toString();
                    break;
                case stepClient:
                    obj.put("type", "CLNT");
                    contents.put("is_client_new", "" + quizPages.getAnslist().get(0));
                    // For example, an arn of "12345" is sent as "ARN-12345".
                    contents.put("arn_no", "ARN-" + arn);
                    contents.put("branch", branch);
                    contents.put("city", city);
                    contents.put("persons_met", personsMet);
                    contents.put("designation", designation);
                    obj.put("data", contents);
                    inp = obj.toString();
                    break;
                default:
                    break;
            }
            // The request goes to ContentFeedbackResponse.aspx with request code 9092.
            if (inp != null && inp.length() > 0) {
                request.sendServerRequest(this, inp, "ContentFeedbackResponse.aspx",
                        false, 9092);
            }
            // Without a content position the caller gets result code 15; otherwise the stored
            // content item is opened with the search and cascade flags from the intent.
            if (position == -1) {
                setResult(15);
            } else {
                AppUtils.openContentInternal(null, surveyData, position, this,
                        searchFlag, cascadeFlag);
            }
            Toast.makeText(this, R.string.content_feedback_submitted, 3000)
                    .show();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // Outside the try, so the survey closes on both success and failure.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back image closes the activity here; other clicks that reach this handler, such
        // as save-and-exit, fall through.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

}
