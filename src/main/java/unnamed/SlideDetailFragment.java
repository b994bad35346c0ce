/*
 * Fragment that fills the slidescreen layout for one slide, picked by the dataposition and
 * position arguments from the content held by AppState. It sets a shared asset typeface, shows the
 * title and text, and requests the main image through InfoImageLoader. When the slide has a short
 * URL, it also fills a short-link section whose title and text open that URL via the two click
 * listeners.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.SlidesVO;

/*
 * Fragment showing one slide with its title, text, image and optional
 * short link section.
 */
public final class SlideDetailFragment extends Fragment {
	/**
	 * Package-private so ShortTextClickListener and ShortTitleClickListener can read it; set in
	 * onCreateView before any listener is attached.
	 */
	SlidesVO slide;
	private InfoImageLoader imageLoader;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is created in onCreate, which runs before onCreateView uses it.
		imageLoader = new InfoImageLoader(getActivity());
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View returnView = inflater.inflate(R.layout.slidescreen,
				container, false);

		// Bundle.getInt returns 0 for a missing key, so absent arguments select map key 0 and
		// slide 0.
		int dataposition = getArguments().getInt("dataposition");
		int position = getArguments().getInt("position");

		DataVO dataVO = AppState.getInstance().content.getMap().get(
				dataposition);
		slide = dataVO.get_slideList().get(position);

		AssetManager assets = getActivity().getAssets();
		Typeface tf = Typeface.createFromAsset(assets, "myriad.otf");

		TextView title = (TextView) returnView.findViewById(R.id.title);
		TextView description = (TextView) returnView
				.findViewById(R.id.description);
		ImageThumbLayout thumbImage = (ImageThumbLayout) returnView
				.findViewById(R.id.image);
		ProgressBar progress = (ProgressBar) returnView
				.findViewById(R.id.thumbnailprogress);

		RelativeLayout shortLayout = (RelativeLayout) returnView
				.findViewById(R.id.shortlayout);
		title.setTypeface(tf);
		description.setTypeface(tf);
		thumbImage.setProgressBar(progress);

		StringBuilder imagePathBuilder = new StringBuilder();
		imagePathBuilder.append(StorageConstants.externalStorageDir);
		// Main image path: externalStorageDir plus /APP_DATA/Images/<id>.png, e.g. id 42 gives
		// .../APP_DATA/Images/42.png.
		imagePathBuilder.append("/APP_DATA/Images/").append(
				slide.getId()).append(".png");
		String imagePath = imagePathBuilder.toString();
		thumbImage.setImagePath(imagePath);
		thumbImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		String shortUrls = slide.getShorturl();
		// The short-link section is shown only for a non-empty short URL; otherwise the whole
		// layout is hidden below.
		if (!shortUrls.equals("")) {
			TextView shortTextView = (TextView) returnView
					.findViewById(R.id.shortText);
			TextView shortTitleView = (TextView) returnView
					.findViewById(R.id.shortTitle);
			ImageThumbLayout shortImageView = (ImageThumbLayout) returnView
					.findViewById(R.id.imagebelow);

			ProgressBar belowProgress = (ProgressBar) returnView
					.findViewById(R.id.belowthumbprogress);
			shortTitleView.setTypeface(tf);
			shortTextView.setTypeface(tf);
			String shortimagerurl = slide.getShortimage();

			if (!shortimagerurl.equals("")) {
				shortImageView.setProgressBar(belowProgress);
				// The short image name repeats the id around a dot, e.g. 42.42, so its file
				// 42.42.png differs from the main image's 42.png.
				String shortImageName = new StringBuilder().append(slide.getId()).append(".").append(slide.getId()).toString();
				final String shortImagePath = new StringBuilder().append(StorageConstants.externalStorageDir).append("/APP_DATA/Images/")
						.append(shortImageName).append(".png").toString();
				shortImageView.setImagePath(shortImagePath);
				// Requested at a third of the display height and the full display width.
				imageLoader.requestImage(shortImageView, shortImageName, shortimagerurl,
						slide.getIndex(), getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3,
						getActivity().getWindowManager().getDefaultDisplay().getWidth(),
						292, false, 0, true);

			} else {

				// Without a short image, its progress bar is hidden.
				belowProgress.setVisibility(View.GONE);

			}

			String shorttitle = slide.getShorttitle();
			// Empty fields leave the layout's own text in place; others are passed through
			// AppUtils.unescapeUnicode.
			if (!shorttitle.equals("")) {
				shortTitleView.setText(AppUtils.unescapeUnicode(shorttitle));
			}

			String shortdescripton = slide.getShorttext();
			if (!shortdescripton.equals("")) {
				shortTextView.setText(AppUtils.unescapeUnicode(shortdescripton));
			}

			shortTextView.setOnClickListener(new ShortTextClickListener(this));
			shortTitleView.setOnClickListener(new ShortTitleClickListener(this));
		} else {
			shortLayout.setVisibility(View.GONE);
		}

		String texts = slide.getSlideTitle();
		if (!texts.equals("")) {
			title.setText(AppUtils.unescapeUnicode(texts));
		}
		String description1 = slide.getSlideText();
		if (!description1.equals("")) {
			description.setText(AppUtils.unescapeUnicode(description1));
		}

		// Main image requested at half the display height and half its width, with integer
		// division: a 1080x1920 display gives 960 and 540.
		imageLoader.requestImage(thumbImage, slide.getId(), slide.getSlideImageUrl(),
				slide.getIndex(), getActivity().getWindowManager().getDefaultDisplay()
						.getHeight() / 2, getActivity().getWindowManager()
						.getDefaultDisplay().getWidth() / 2,
				292, false, 0, true);

		return returnView;
	}

}
