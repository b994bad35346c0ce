/*
 * Builds the share/recommend/email popup for a paused video and routes each button to an
 * ActionListener callback. show inflates the layout into the public layout field and wires the
 * buttons, but it never calls the Dialog. The caller must place layout in that dialog, which
 * onClick later dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

public final class PauseResumeDialog implements View.OnClickListener {

	private Activity activity;
	private ActionListener listener;
	private Button resumeButton, cancelButton, closeButton, emailButton;
	private String fileType;
	private Typeface typeface;
	public View layout;
	private TextView messageView;
	Dialog dialog;
	private String message;

	/**
	 * The typeface is read from the assets at construction, so every show call reuses it.
	 */
	public PauseResumeDialog(Activity activity, ActionListener listener,
			Dialog dialog, String message, String fileType) {
		this.activity = activity;
		this.dialog = dialog;
		this.listener = listener;
		typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
		this.message = message;
		this.fileType = fileType;

	}

	/**
	 * Each call inflates a fresh layout and replaces every button reference, so a caller must take
	 * layout again after each call.
	 */
	public final void show() {
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (RelativeLayout) layoutInflater.inflate(
				R.layout.videopauseresume, null);
		resumeButton = (Button) layout.findViewById(R.id.resume);
		messageView = (android.widget.TextView) layout
				.findViewById(R.id.message);
		cancelButton = (Button) layout.findViewById(R.id.cancel);
		closeButton = (Button) layout.findViewById(R.id.close);
		emailButton = (Button) layout.findViewById(R.id.email);
		// The resume and cancel buttons are relabelled as share and recommend; onClick keeps their
		// ids, so resume maps to onShareClicked and cancel to onRecommendClicked.
		resumeButton.setText(activity.getResources()
				.getString(R.string.share));
		messageView.setText(message);
		cancelButton.setText(activity.getResources().getString(
				R.string.recommend));
		// The size is given in raw pixels, taken from AppState's mediumSize.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState
				.getInstance().mediumSize);
		resumeButton.setTypeface(typeface);
		messageView.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		closeButton.setTypeface(typeface);
		emailButton.setTypeface(typeface);
		resumeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);

		// Only file types "n" and "pdf", in any case, show the email button; for other types it
		// keeps the visibility the layout gives it.
		if (fileType.equalsIgnoreCase("n") || fileType.equalsIgnoreCase("pdf"))
			emailButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Each of the four buttons dismisses the dialog after its callback, and close only dismisses.
	 * An unknown id returns early and leaves the dialog open.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume:
			listener.onShareClicked();
			break;

		case R.id.cancel:
			listener.onRecommendClicked();
			break;
		case R.id.email:
			listener.onEmailClicked();
			break;
		case R.id.close:
			break;
		default:
			return;
		}
		dialog.dismiss();
	}
}
