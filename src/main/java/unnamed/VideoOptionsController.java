/*
 * Backs the video options dialog for VideoScreenActivity, keeping the chosen quality index and its
 * content url. buildQualityOptions splits the low, medium and high url fields of the DataVO into
 * options that QualityListAdapter shows, and the adapter and QualityCheckListener write
 * selectedIndex and contentUrl back here. A click on the type button starts a download of
 * contentUrl and closes the dialog; the category button only closes it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.VideoScreenActivity;
import com.ixtera.axis.vo.DataVO;

import java.util.ArrayList;

public final class VideoOptionsController implements View.OnClickListener {
	public String contentName = "";
	public VideoScreenActivity screen;
	Dialog dialog;
	public Button typeButton;
	public Button categoryButton;
	public RelativeLayout topBar;
	public Typeface typeface;
	/**
	 * An index into the built options, not a fixed quality; 0 selects the first nonempty one.
	 */
	int selectedIndex = 0;
	public ListView qualityList;
	public TextView titleView;
	public DataVO data;
	String contentUrl;

	public VideoOptionsController(Activity activity, Dialog dialog, String contentName, DataVO data) {
		screen = (VideoScreenActivity) activity;
		this.dialog = dialog;
		this.contentName = contentName;
		typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
		this.data = data;
		// contentUrl stays null when data has no content url, until a quality row is drawn or
		// checked.
		if (data != null && !data.getContentUrl().equals("")) {
			contentUrl = data.getContentUrl();
		}

	}

	final ArrayList<QualityOption> buildQualityOptions() {
		ArrayList<QualityOption> qualityOptions = new ArrayList<>();
		try {
			QualityOption low = new QualityOption(this, (byte) 0);
			String videoUrlLow = data.getVideourllow();
			if (!videoUrlLow.equals("")) {
				// Each field holds a url, a backtick, then a label: "v.mp4`480p" gives url "v.mp4"
				// and label "480p".
				low.url = videoUrlLow.substring(0, videoUrlLow.lastIndexOf("`"));
				String qualityLabel = videoUrlLow.substring(low.url.length() + 1, videoUrlLow.length());
				low.label = screen.getResources().getString(R.string.low) + " " + qualityLabel;
				qualityOptions.add(low);
			}

			QualityOption standard = new QualityOption(this, (byte) 0);
			String videoUrlMedium = data.getVideourlmedium();
			if (!videoUrlMedium.equals("")) {
				standard.url = videoUrlMedium.substring(0, videoUrlMedium.lastIndexOf("`"));
				String qualityLabel = videoUrlMedium.substring(standard.url.length() + 1, videoUrlMedium.length());
				standard.label = screen.getResources().getString(R.string.standard) + " " + qualityLabel;
				qualityOptions.add(standard);
			}

			QualityOption high = new QualityOption(this, (byte) 0);
			String videoUrlHigh = data.getVideourlhigh();
			if (!videoUrlHigh.equals("")) {
				high.url = videoUrlHigh.substring(0, videoUrlHigh.lastIndexOf("`"));
				String qualityLabel = videoUrlHigh.substring(high.url.length() + 1, videoUrlHigh.length());
				high.label = screen.getResources().getString(R.string.high) + " " + qualityLabel;
				qualityOptions.add(high);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qualityOptions;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.type: {
				screen.startDownload(contentUrl);
			}
			// falls through to close the dialog
			case R.id.category: {
				dialog.dismiss();
				break;
			}
		}
	}
}
