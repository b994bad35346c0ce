/*
 * Drives a registered user from a locked item into the cash-pickup form and checks each refusal in
 * the order the form raises them. It then sends the filled form and checks the SubscribeUser
 * request field by field. refused and pick are the shared steps: refused taps the button and
 * dismisses the message dialog, and pick sets the date picker and confirms it. The test ends by
 * showing that the payment_failed answer leaves the form open and the item still locked.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import com.ixtera.axis.activities.MakePaymentScreenActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** The cash-pickup payment request from locked content: the form's rules, SubscribeUser, the unpaid answer. */
public class PaymentTest extends ShareCase {
	/** Taps Make Payment and checks the form's message, then closes it. */
	void refused(int message) {
		click(R.id.makePaymentBtn);
		// The message text is also the assertion text, so a failure names which rule the test
		// expected.
		assertNotNull(string(message), find(dialog().getWindow().getDecorView(), string(message)));
		// Closing through the dialog's own ok view leaves the form on top for the next field.
		click(dialog().findViewById(R.id.ok));
	}

	void pick(Calendar day) {
		click(R.id.date);
		// The cast holds only while tapping the date field opens a DatePickerDialog.
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle lets the date listener run before the caller checks what it showed.
		host.settle();
	}

	@Test
	public void formRulesThenRequestIsAnsweredUnpaidAndNothingUnlocks() {
		// nanoTime makes the e-mail unique on each run, so registration never meets an existing
		// account.
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		String uid = server().uidOfDevice(host.imei);
		open("510"); // locked
		click(R.id.yes); // Subscribe
		click(R.id.makePaymentBtn); // cash pickup is the option first chosen
		MakePaymentScreenActivity pay = top(MakePaymentScreenActivity.class);
		refused(R.string.name_cannot_b_empty);
		type(R.id.txtName, "Asha Rao");
		assertFalse(view(R.id.makePaymentBtn).isEnabled()); // until all four are filled
		type(R.id.txtMobNo, "98765");
		type(R.id.txtAddress, "12 MG Road, Pune");
		// A four-digit pincode fills the last empty field and enables the button. With both
		// pincode and mobile still short, the test expects the pincode message first.
		type(R.id.pincode, "4110");
		assertTrue(view(R.id.makePaymentBtn).isEnabled());
		refused(R.string.not_enough_pincode);
		type(R.id.pincode, "411001");
		refused(R.string.not_enough_mobno);
		EditText mobile = view(R.id.txtMobNo);
		// Enter on the mobile field must raise the same short-number message without the button
		// being tapped.
		mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		host.settle();
		assertNotNull(find(dialog().getWindow().getDecorView(), string(R.string.not_enough_mobno)));
		click(dialog().findViewById(R.id.ok));
		type(R.id.txtMobNo, "9876543210");

		Calendar day = Calendar.getInstance();
		// Yesterday must be refused; adding 8 afterwards gives today + 7 (-1 + 8 = 7).
		day.add(Calendar.DAY_OF_MONTH, -1);
		pick(day);
		assertTrue(shown(string(R.string.date_cannot_b_previous)));
		closeDialogs();
		day.add(Calendar.DAY_OF_MONTH, 8); // a week from today
		pick(day);
		click(R.id.makePaymentBtn);

		// The newest SubscribeUser request is the one this submit sent.
		Map<String, Object> req = sent("SubscribeUser").get(sent("SubscribeUser").size() - 1);
		assertEquals(uid, req.get("uid"));
		assertEquals("Asha Rao", req.get("name"));
		assertEquals("9876543210", req.get("contact"));
		assertEquals("12 MG Road, Pune", req.get("address"));
		assertEquals("411001", req.get("pincode"));
		// deldate is day-month-year with two-digit day and month, taken from the same Calendar
		// that was picked.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()), req.get("deldate"));
		assertEquals("create", req.get("order"));
		assertTrue(shown(string(R.string.payment_failed)));
		closeDialogs();
		assertEquals(pay, host.top()); // not paid: the form stays
		// 1 means the item is still locked after the unpaid answer.
		assertEquals(1, LocalDataStore.getInstance().getDataByCid("510").getIsLock());
	}
}
