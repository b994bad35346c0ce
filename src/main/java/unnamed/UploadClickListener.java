package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * Upload button of an "attachment" question: opens a file picker from the fragment's activity.
 */
final class UploadClickListener implements View.OnClickListener {
	final QuizPageFragment fragment;

	UploadClickListener(QuizPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("*/*");
		fragment.getActivity().startActivityForResult(pickIntent, 1999);
	}
}
