/*
 * Fragment that shows one image in the slidescreen layout, handing the integer resid argument to a
 * BitmapQueue for loading.
 */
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
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A new BitmapQueue is created each time the view is built.
		presenter = new BitmapQueue(getActivity());

		final View returnView = inflater.inflate(R.layout.slidescreen,
				container, false);
		// A missing resid argument reads as 0.
		final int resId = getArguments().getInt("resid");

		final ImageThumbLayout thumbImage = (ImageThumbLayout) returnView
				.findViewById(R.id.image);
		ProgressBar progress = (ProgressBar) returnView
				.findViewById(R.id.thumbnailprogress);
		thumbImage.setProgressBar(progress);
		// Fills the parent's height, unlike the detail fragment, which wraps content.
		thumbImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Requested at the full display width and height.
		presenter.enqueue(thumbImage, resId, getActivity().getWindowManager()
				.getDefaultDisplay().getWidth(), getActivity().getWindowManager()
				.getDefaultDisplay().getHeight(), false);

		return returnView;
	}

}
