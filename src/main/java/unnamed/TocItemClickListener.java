package unnamed;

import android.view.View;

import com.ixtera.axis.activities.PresentationSlidesActivity;
import com.ixtera.axis.activities.PresentationTOCActivity;

/*
 * If clicked on a item in the table of contents, the user is
 * forwarded to the PresentationSlidesActivity.
 */
final class TocItemClickListener implements View.OnClickListener {
	final PresentationTocAdapter adapter;
	private final int position;

	TocItemClickListener(PresentationTocAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		// Records the chosen slide as the last viewed one before the slides screen is opened.
		PresentationTOCActivity.getDataVO(adapter.activity).setLastViewdImageSlide(position);
		PresentationTOCActivity.launchForResult(adapter.activity, PresentationSlidesActivity.class);

	}

}
