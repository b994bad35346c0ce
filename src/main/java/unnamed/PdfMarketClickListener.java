package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixtera.axis.activities.VideoScreenActivity;

/**
 * Yes handler of the "no PDF reader found" dialog: opens the market's search for a PDF reader.
 */
public final class PdfMarketClickListener implements DialogInterface.OnClickListener {
	final VideoScreenActivity activity;

	public PdfMarketClickListener(VideoScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf+reader"));
		try {
			activity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
