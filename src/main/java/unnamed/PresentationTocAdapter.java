/*
 * Builds table-of-contents rows from the activity's slide list: one row per slide, each showing a
 * numbered, multi-line title in the activity's typeface and the text size from AppState. Clicking
 * a row hands its index to a TocItemClickListener, which records it as the last viewed slide and
 * launches the slides screen.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.PresentationTOCActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.SlidesVO;

/*
 * This class lists all the slides of the module as a table of contents.
 */
public final class PresentationTocAdapter extends BaseAdapter {
	final PresentationTOCActivity activity;

	public PresentationTocAdapter(PresentationTOCActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	String filterText = "";
	Context context;
	LayoutInflater inflater;

	@Override
	public final int getCount() {

		return PresentationTOCActivity.getDataVO(activity).get_slideList().size();
	}

	@Override
	public final Object getItem(int position) {

		// Rows are built straight from the slide list in getView, so this returns null for every
		// position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final SlidesVO dataVO = (SlidesVO) PresentationTOCActivity.getDataVO(activity).get_slideList().get(position);
		final View vi = inflater.inflate(R.layout.authorlayout, parent, false);

		ImageThumbLayout imageThumbLayout = (ImageThumbLayout) vi.findViewById(R.id.imageicon);
		TextView cratedBy = (TextView) vi.findViewById(R.id.title);
		cratedBy.setSingleLine(false);
		cratedBy.setTypeface(PresentationTOCActivity.getTypeface(activity));
		imageThumbLayout.setVisibility(View.GONE);

		
		// Position 2 with title "Intro" yields "3.   Intro": a one-based number, a period and
		// three spaces.
		cratedBy.setText(new StringBuilder(String.valueOf(position + 1)).append(".   ")
				.append(dataVO.getSlideTitle()).toString());
		cratedBy.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);

		vi.setOnClickListener(new TocItemClickListener(this, position));

		return vi;
	}

}
