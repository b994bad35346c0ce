/*
 * Same as ShortTextClickListener but attached to the short title view: views the slide's short URL
 * through the fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShortTitleClickListener implements View.OnClickListener {
	final SlideDetailFragment fragment;

	ShortTitleClickListener(final SlideDetailFragment slideDetailFragment) {
		fragment = slideDetailFragment;
	}

	@Override
	public final void onClick(final View view) {
		if (fragment.slide.getShorturl() != "") {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(fragment.slide.getShorturl()));
			fragment.getActivity().startActivity(intent);
		}
	}
}
