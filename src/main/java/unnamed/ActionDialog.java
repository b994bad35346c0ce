/*
 * Builds and shows a non-cancelable message dialog with either a single OK button or a yes/no
 * pair, with all text set in a font loaded from the app assets. Callers construct it and call
 * showMessage once. They then fetch the shown buttons through the getters and attach click
 * listeners that do the work and dismiss the dialog, as ErrorDismissListener and
 * ShareConfirmListener do.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

public final class ActionDialog extends Dialog {
	private Context context;

	private Button yesButton;

	private Button noButton;
	private Button okButton;

	public ActionDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Inflates the dialog layout and sets the title and message. With isOk true it hides the
	 * two-button row, shows the OK row and ignores both button titles; otherwise it labels the yes
	 * and no buttons. The dialog is shown before this returns.
	 */
	public final void showMessage(String yesTitle, String noTitle, String msg, String title, boolean isOk) {
		Context context = this.context;
		Typeface font = Typeface.createFromAsset(context.getAssets(), "myriad.otf");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 255 << 24);

		// Back and outside touches cannot close the dialog, so a button listener must call
		// dismiss.
		setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.dialog, null);
		requestWindowFeature(3);
		setContentView(dialogLayout);

		getWindow().setFeatureDrawableResource(3, R.drawable.icon);

		setTitle(title);

		if (isOk) {
			TableLayout btnYesNoLayout = (TableLayout) dialogLayout.findViewById(R.id.twobtnlayout);
			btnYesNoLayout.setVisibility(View.GONE);
			RelativeLayout btnOkLayout = (RelativeLayout) dialogLayout.findViewById(R.id.okbtnlayout);
			btnOkLayout.setVisibility(View.VISIBLE);
			Button btnOK = (Button) dialogLayout.findViewById(R.id.ok);
			btnOK.setTypeface(font);
			// Only the buttons of the chosen mode are stored; the getters for the other mode keep
			// returning null, or a button left from an earlier call.
			this.okButton = btnOK;
		} else {
			Button btnYes = (Button) dialogLayout.findViewById(R.id.yes);
			Button btnNo = (Button) dialogLayout.findViewById(R.id.no);

			btnYes.setTypeface(font);
			btnNo.setTypeface(font);

			btnYes.setText(yesTitle);
			btnNo.setText(noTitle);
			this.yesButton = btnYes;
			this.noButton = btnNo;
		}
		TextView text = (TextView) dialogLayout.findViewById(R.id.description);
		text.setTypeface(font);
		text.setText(msg);

		show();
	}

	/**
	 * Returns null until showMessage has run in yes/no mode, so listeners can only be attached
	 * after showing.
	 */
	public final Button getYesButton() {
		return this.yesButton;
	}

	public final Button getNoButton() {
		return this.noButton;
	}

	public final Button getOkButton() {
		return this.okButton;
	}
}
