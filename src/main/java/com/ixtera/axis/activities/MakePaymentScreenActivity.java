/*
 * Collects name, mobile number, address, pincode and a preferred date for a payment request. When
 * the pay button is pressed, the fields are checked in a fixed order and a PaymentTask is started
 * once all checks pass. Row heights and text sizes come from the shared AppState values, so the
 * screen matches the navigation bar. The date label starts at the current time and is replaced
 * through setPreferredDate, which the date picker's listener can reach. A session timer starts on
 * each resume and is stopped in onStop only when the foreground package is outside the app.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.PaymentDateListener;
import unnamed.DismissFocusClickListener;
import unnamed.MobileNumberKeyListener;
import unnamed.PincodeKeyListener;
import unnamed.NoAddressFormWatcher;
import unnamed.NoNameFormWatcher;
import unnamed.NoPincodeFormWatcher;
import unnamed.NoContactFormWatcher;
import unnamed.PaymentTask;
import unnamed.ActionDialog;

/**
 * This class acts as interface between the payment screen UI view and the payment submission.
 */
public class MakePaymentScreenActivity extends Activity implements View.OnClickListener {

    private EditText nameField;
    private EditText mobileField;
    private EditText addressField;
    private EditText pincodeField;
    private Button makePaymentButton;
    /**
     * Shows the preferred-date label and opens the date picker when tapped.
     */
    TextView dateView;
    /**
     * Holds the date last shown in the label. It starts as the time of creation and is read back
     * through getSelectedDate.
     */
    private Date selectedDate;
    private String dateText;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Created with the activity and handed to the DatePickerDialog built in onCreateDialog.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new PaymentDateListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getIntent();
        setContentView(R.layout.paymentscreen);
        Typeface myriad = Typeface.createFromAsset(getAssets(), "myriad.otf");
        Typeface.createFromAsset(getAssets(), "myriad_bold.otf");
        TextView categoryname = (TextView) findViewById(R.id.categoryname);
        nameField = (EditText) findViewById(R.id.txtName);
        addressField = (EditText) findViewById(R.id.txtAddress);
        pincodeField = (EditText) findViewById(R.id.pincode);
        mobileField = (EditText) findViewById(R.id.txtMobNo);
        dateView = (TextView) findViewById(R.id.date);
        makePaymentButton = (Button) findViewById(R.id.makePaymentBtn);
        findViewById(R.id.cashpickupimage);
        titleView = (TextView)findViewById(R.id.title);
        backButton = (ImageView)findViewById(R.id.back);
        RelativeLayout topBar = (RelativeLayout)findViewById(R.id.topBar);
        RelativeLayout homeBar = (RelativeLayout)findViewById(R.id.homeBar);
        backButton.setScaleType(ImageView.ScaleType.FIT_START);
        // Every input row, the pay button and the home bar take navBarHeight, so all rows have the
        // same height as the bar.
        AppUtils.syncLayoutHeight(topBar, this);
        homeBar.getLayoutParams().height = AppState.getInstance().navBarHeight;
        makePaymentButton.getLayoutParams().height = AppState.getInstance().navBarHeight;
        int paramInt = AppState.getInstance().navBarHeight;
        dateView.getLayoutParams().height = paramInt;
        pincodeField.getLayoutParams().height = paramInt;
        nameField.getLayoutParams().height = paramInt;
        addressField.getLayoutParams().height = paramInt;
        mobileField.getLayoutParams().height = paramInt;
        // Sizes are given in raw pixels, so the AppState values are used unscaled. Category name
        // and button use medium, title and date use large, and the inputs use small.
        categoryname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
        makePaymentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
        addressField.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
        pincodeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
        mobileField.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
        categoryname.setTypeface(myriad);
        titleView.setTypeface(myriad);
        makePaymentButton.setTypeface(myriad);
        addressField.setTypeface(myriad);
        dateView.setTypeface(myriad);
        mobileField.setTypeface(myriad);
        nameField.setTypeface(myriad);
        pincodeField.setTypeface(myriad);
        backButton.setOnClickListener(this);
        makePaymentButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        // Starts with the current date so the label is never empty before the user picks one.
        setPreferredDateText(Calendar.getInstance().getTime());
        // The mobile and pincode fields get key listeners as well as the watchers added below for
        // all four inputs.
        mobileField.setOnKeyListener(new MobileNumberKeyListener(this));
        pincodeField.setOnKeyListener(new PincodeKeyListener(this));
        addressField.addTextChangedListener(new NoAddressFormWatcher(this));
        nameField.addTextChangedListener(new NoNameFormWatcher(this));
        pincodeField.addTextChangedListener(new NoPincodeFormWatcher(this));
        mobileField.addTextChangedListener(new NoContactFormWatcher(this));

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
        switch (view.getId()) {
            case R.id.makePaymentBtn:

                // Blank checks run in the order name, mobile, address, pincode. The first blank
                // field gets an error dialog and stops the submission.
                if(AppUtils.isBlank(nameField.getText().toString()))
                {
                    showFieldErrorDialog(nameField,getResources().getString(R.string.name_cannot_b_empty));
                } else if(AppUtils.isBlank(mobileField.getText().toString()))
                {
                    showFieldErrorDialog(mobileField,getResources().getString(R.string.mobno_cannot_b_empty));
                }
                else if(AppUtils.isBlank(addressField.getText().toString()))
                {
                    showFieldErrorDialog(addressField, getResources().getString(R.string.address_cannot_b_empty));
                }
                else if(AppUtils.isBlank(pincodeField.getText().toString()))
                {
                    showFieldErrorDialog(pincodeField, getResources().getString(R.string.pincode_cannot_b_empty));
                }
                else {
                    // Length checks run only after all four fields are non-blank, and the pincode
                    // comes before the mobile number here. For example, a 5-character pincode
                    // "56001" shows not_enough_pincode, and a mobile number with fewer than 10
                    // characters shows not_enough_mobno.
                    if(pincodeField.getText().toString().length()<6)
                    {
                        showFieldErrorDialog(pincodeField, getResources().getString(R.string.not_enough_pincode));
                    }
                    else
                    {
                        if(mobileField.getText().toString().length() < 10)
                        {
                            showFieldErrorDialog(mobileField, getResources().getString(R.string.not_enough_mobno));
                        }

                        else
                        {
                            // Each valid press starts a new task, with an empty string as its
                            // single execute argument.
                            new PaymentTask(this, this, (byte) 0).execute("");

                        }


                    }
                }
                break;
            case R.id.date:
                // A managed dialog with id 0. The framework calls onCreateDialog only the first
                // time, then reuses that dialog.
                showDialog(0);
                break;
            case R.id.back:
                // Closes the screen. The case then runs into the empty default branch, which does
                // nothing.
                finish();


            default:
        }
    }


    /**
     * Id 0 builds a DatePickerDialog set to today's year, month and day, with the shared listener.
     * Any other id returns null.
     */
    protected Dialog onCreateDialog(int paramInt) {
        Object localObject = null;
        switch (paramInt) {
            default:
                localObject = null;
                break;
            case 0:
                Calendar localCalendar = Calendar.getInstance();
                localObject = new DatePickerDialog(this, this.dateSetListener, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
        return (Dialog) localObject;
    }




    /**
     * Static access to the field error dialog, for code outside this class.
     */
    public static void showFieldError(MakePaymentScreenActivity paramMakePaymentScreenActivity, EditText paramEditText, String paramString) {
        paramMakePaymentScreenActivity.showFieldErrorDialog(paramEditText, paramString);
    }


    /**
     * Shows a one-button dialog titled with the system message string. Its OK handler receives
     * both the field and the dialog.
     */
    private void showFieldErrorDialog(final EditText editText, String paramString) {
        String titleText = getResources().getString(R.string.systemmessage);
        ActionDialog dialog = new ActionDialog(this);
        dialog.showMessage(null, null, paramString, titleText, true);
        dialog.getOkButton().setOnClickListener(new DismissFocusClickListener(this, editText, dialog));




    }


    @Override
    protected void onResume() {
        // Restarts the session timer each time the screen comes to the front.
        AppUtils.startSessionTimer();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // The timer stops only when the top package name does not contain the app's package, so
        // moving between the app's own screens keeps it running.
        if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
            AppUtils.stopSessionTimer(this);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, which closes the screen the same way.
        finish();
    }


    private void setPreferredDateText(Date paramDate) {
        selectedDate = paramDate;
        // The label shows an abbreviated weekday, a two-digit day, an abbreviated month and a
        // four-digit year, all in the default locale.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("EEE dd-MMM-yyyy");
        this.dateText = localSimpleDateFormat.format(paramDate);
        this.dateView.setText(getResources().getString(R.string.preferred_date) + " " + this.dateText);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The switch is on the result code and ignores the request code. A child returning code 5
        // also closes this screen, and any other code is ignored.
        switch (resultCode){
            case 5:
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static accessors take the activity as an argument and return its private views.
     */
    public static Button getMakePaymentButton(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.makePaymentButton;
    }

    public static EditText getNameField(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.nameField;
    }

    public static EditText getMobileField(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.mobileField;
    }

    public static EditText getAddressField(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.addressField;
    }

    public static EditText getPincodeField(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.pincodeField;
    }

    /**
     * Updates both selectedDate and the visible label, so the two always match.
     */
    public static void setPreferredDate(MakePaymentScreenActivity paramMakePaymentScreenActivity, Date paramDate)
    {
        paramMakePaymentScreenActivity.setPreferredDateText(paramDate);
    }

    /**
     * Returns the date last set by setPreferredDateText. It is never null after onCreate.
     */
    public static Date getSelectedDate(MakePaymentScreenActivity paramMakePaymentScreenActivity)
    {
        return paramMakePaymentScreenActivity.selectedDate;
    }
}
