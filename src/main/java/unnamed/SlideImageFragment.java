package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;

/*
 * Fragment showing a single slide image given by the "resid" argument.
 */
public final class SlideImageFragment extends Fragment {
	BitmapQueue presenter;

	@Override
	public final void b(final Bundle savedInstanceState) {
		super.b(savedInstanceState);
	}

	@Override
	public final View a(final LayoutInflater inflater, final ViewGroup container) {
		// A new queue is created each time this view is built.
		presenter = new BitmapQueue(t);

		final View returnView = inflater.inflate(R.layout.slidescreen,
				container, false);
		final int resId = h.getInt("resid");

		final ImageThumbLayout thumbImage = (ImageThumbLayout) returnView
				.findViewById(R.id.image);
		ProgressBar progress = (ProgressBar) returnView
				.findViewById(R.id.thumbnailprogress);
		thumbImage.setProgressBar(progress);
		// A MATCH_PARENT height lets the image fill the slide, whereas SlideDetailFragment uses
		// WRAP_CONTENT.
		thumbImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The resId image is requested at the full display width and height, in pixels.
		presenter.enqueue(thumbImage, resId, t.getWindowManager()
				.getDefaultDisplay().getWidth(), t.getWindowManager()
				.getDefaultDisplay().getHeight(), false);

		return returnView;
	}

}
