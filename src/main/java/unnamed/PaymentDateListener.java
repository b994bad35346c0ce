/*
 * Receives the date picked for a payment and stores it with
 * MakePaymentScreenActivity.setPreferredDate only when AppUtils.isAfterDate, given today and the
 * picked date, returns true. Otherwise an invalid-date notice is shown and the previous choice
 * stays.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MakePaymentScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PaymentDateListener implements DatePickerDialog.OnDateSetListener {

	final MakePaymentScreenActivity activity;
	public PaymentDateListener(MakePaymentScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// Starts from the current moment, so the time of day is kept and only year, month and day
		// are replaced. The month is zero-based as DatePicker delivers it, for example 0 for
		// January.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat format = new SimpleDateFormat(activity.getResources().getString(R.string.standard_date_format));
		// Both dates are formatted with the same resource pattern before the comparison, so any
		// part of the time the pattern leaves out does not affect the result.
		if(AppUtils.isAfterDate(format.format(new Date()), format.format(calendar.getTime()), activity)){
			MakePaymentScreenActivity.setPreferredDate(activity, calendar.getTime());
		}else{
			AppUtils.showNotification(activity, activity.getResources().getString(R.string.invalid_date), 
					activity.getResources().getString(R.string.date_cannot_b_previous), 1, 0, false);
		}
	}

}
