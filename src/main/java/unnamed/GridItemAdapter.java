/*
 * Adapter over CategoryVO items taken from AppState metadata, working in one of two modes fixed at
 * construction. Mode 1 shows the categories built by GridActivity.buildItemList, and mode 2 shows
 * the author array. getView inflates a new row on every call and ignores the recycled view. It
 * fills the row for the current mode, hides the activity's thumbnail progress and text layout, and
 * attaches a GridItemClickListener that reads this adapter's mode and activity. Category
 * thumbnails are loaded through one InfoImageLoader shared by all rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.CategoryVO;

import java.util.ArrayList;

/**
 * Adapter to control the grid item.
 * 
 */
public final class GridItemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Starts empty and is replaced in the constructor for modes 1 and 2. Any other mode leaves it
	 * empty, so getCount returns 0.
	 */
	private ArrayList<CategoryVO> categories = new ArrayList<CategoryVO>();
	private InfoImageLoader imageLoader;
	/**
	 * 1 means categories and 2 means authors; GridItemClickListener also reads this value.
	 */
	int mode;
	final GridActivity activity;

	public GridItemAdapter(final GridActivity mActivity, Context context,
			int state) {
		activity = mActivity;
		mode = state;
		inflater = LayoutInflater.from(context);
		imageLoader = new InfoImageLoader(activity);

		if (state==1){
			// The empty list is handed to buildItemList, and the list it returns becomes the
			// adapter's data.
			categories = GridActivity.buildItemList(activity, AppState.getInstance().meta.getCategoryarray(),categories);
		}else if (state == 2) {
			categories = AppState.getInstance().meta.getAuthorarray();			
		}
		
		// With no items getView never runs, so the thumbnail progress is hidden here instead of by
		// a row.
		if (categories.size() == 0) {
			if ((state == 2) || (state == 1)) {
				if (activity.thumbnailProgress
						.getVisibility() == View.VISIBLE) {
					activity.thumbnailProgress
							.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return categories.size();

	}

	@Override
	public Object getItem(int i) {
		return categories.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position is used as the id, so an item's id changes if the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View contentview, ViewGroup viewgroup) {
		// Author rows need a non-null item. Category rows handle a null item in the else branch
		// below.
		CategoryVO category = (CategoryVO) getItem(i);

		View v = null;
		// Text view that gets the grid typeface once the row is built
		TextView labelView;

		if (mode == 2) {// Authors listing
			
			v = inflater.inflate(R.layout.authorlayout,
					viewgroup, false);
			ImageThumbLayout categoryImageView = (ImageThumbLayout) v
					.findViewById(R.id.imageicon);
			TextView catName = (TextView) v.findViewById(R.id.title);
			TextView description = (TextView) v
					.findViewById(R.id.headerdesc);
			description.setSingleLine(true);
			catName.setTypeface(GridActivity.getTypeface(activity));
			categoryImageView.setVisibility(View.GONE);
			// For example, the name "Smith" with a module count of 4 shows as "Smith   (4)".
			catName
					.setText(category.getName() + "   ("
							+ category.getModuleCount() + ")");
			description.setText(category.getDesignation());
			// Text sizes are pixel values taken from AppState smallSize and mediumSize.
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			catName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			if (activity.thumbnailProgress
					.getVisibility() == View.VISIBLE) {
				activity.thumbnailProgress
						.setVisibility(View.GONE);
			}
			labelView = description;
		} else {// Categories listing
			v = inflater
					.inflate(R.layout.gridimagelayout,
							viewgroup, false);
			TextView catName = null;
			ImageThumbLayout categoryImageView = (ImageThumbLayout) v
					.findViewById(R.id.gridimage);
			ProgressBar downloadProgress = (ProgressBar) v
					.findViewById(R.id.progress);
			Resources r = activity.getResources();
			float dp = r.getDisplayMetrics().density;

			catName = (TextView) v.findViewById(R.id.catname);
			// The label is 100dp wide, converted to pixels; at density 2.0 that gives 200 px.
			catName.getLayoutParams().width = (int) (100 * dp);

			// The thumbnail is a square 64dp on each side; at density 1.5 that is 96 px, and the
			// image loader is asked for the same size.
			int dim = (int) (64 * dp);
			categoryImageView.getLayoutParams().width = dim;
			categoryImageView.getLayoutParams().height = dim;
			if (category != null) {
				categoryImageView
						.setProgressBar(downloadProgress);
				catName.setText(AppUtils.unescapeUnicode(category.getName()));
				if (activity.thumbnailProgress
						.getVisibility() == View.VISIBLE) {
					activity.thumbnailProgress
							.setVisibility(View.GONE);
				}
				// The category name and image URL are passed to the loader along with the pixel
				// size and the categoryimage drawable.
				imageLoader.requestImage(categoryImageView,
						category.getName(), category.getImageUrl(), 0,
						dim, dim,
						292, true,
						R.drawable.categoryimage, true);

				category.getModuleCount();
			} else {
				// A null item leaves an empty cell. The image keeps its space but is invisible,
				// and the row spinner is removed.
				categoryImageView.setVisibility(View.INVISIBLE);
				downloadProgress.setVisibility(View.GONE);

			}
			labelView = catName;
		}

		// Any row that is built hides the activity's text layout, whichever mode is active.
		if (GridActivity.getTextLayout(activity).getVisibility() == View.VISIBLE) {
			GridActivity.getTextLayout(activity).setVisibility(View.GONE);
		}

		// labelView is set in both branches, so the typeface goes on the description in author
		// rows and on the name in category rows.
		labelView.setTypeface(GridActivity.getTypeface(activity));
		// Each row gets a new listener bound to its own item, which may be null.
		v.setOnClickListener(new GridItemClickListener(this, category));
		return v;
	}

}
