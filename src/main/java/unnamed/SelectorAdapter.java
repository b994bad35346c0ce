/*
 * List adapter for the slide-out filter menu. Its rows are category codes filled in by
 * ListActivity.populateFilterTypes, and each row shows a localized label and an icon for its code.
 * getView inflates a row, sizes the icon and text from shared sizes in AppState, and highlights
 * the row of the selected category. It then queues the icon for loading and attaches a click
 * listener that applies that category as the filter.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.ArrayList;

public final class SelectorAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    /**
     * Filled once in the constructor and never changed by this adapter, so getCount stays the same
     * for the adapter's lifetime.
     */
    ArrayList<String> items;
    final ListActivity activity;
    
    public SelectorAdapter(final ListActivity activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<String>();
        ListActivity.populateFilterTypes(this.items);
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(final int index) {
        return this.items.get(index);
    }
    
    @Override
    public final long getItemId(final int n) {
        // The position doubles as the row id, so an id matches its code only while items keeps its
        // order.
        return n;
    }
    
    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final String s = (String)this.getItem(n);
        // The view passed in for reuse is ignored, so every call inflates a fresh row.
        final View inflate = this.inflater.inflate(R.layout.inflatedselector, null);
        final TextView textView = (TextView)inflate.findViewById(R.id.headerdesc);
        final ImageThumbLayout imageThumbLayout = (ImageThumbLayout)inflate.findViewById(R.id.imageicon);
        // mediumSize sets the icon's width and height here. largeSize sets the text size in
        // pixels (unit 0).
        imageThumbLayout.getLayoutParams().width = AppState.getInstance().mediumSize;
        imageThumbLayout.getLayoutParams().height = AppState.getInstance().mediumSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
        // A new queue is made for each row. The row's icon resource is handed to it at the end of
        // this method.
        final BitmapQueue bitmapQueue = new BitmapQueue(this.activity);
        textView.setTypeface(ListActivity.getTypeface(this.activity));
        // Holds the drawable resource for the code. Codes are matched ignoring case, so V and v
        // both give the video row.
        int n2;
        if (s.equalsIgnoreCase("v")) {
            textView.setText(this.activity.getResources().getString(R.string.video));
            n2 = R.drawable.videoiconretina;
        }
        else if (s.equalsIgnoreCase("audio")) {
            textView.setText(this.activity.getResources().getString(R.string.audio));
            n2 = R.drawable.audioicon;
        }
        else if (s.equalsIgnoreCase("p")) {
            textView.setText(this.activity.getResources().getString(R.string.presentation));
            n2 = R.drawable.presentationiconretina;
        }
        else if (s.equalsIgnoreCase("pdf")) {
            textView.setText(this.activity.getResources().getString(R.string.pdf));
            n2 = R.drawable.pdficonretina;
        }
        else if (s.equalsIgnoreCase("q")) {
            textView.setText(this.activity.getResources().getString(R.string.quiz));
            n2 = R.drawable.quiziconretina;
        }
        else if (s.equalsIgnoreCase("s")) {
            textView.setText(this.activity.getResources().getString(R.string.survey));
            n2 = R.drawable.surveyiconretina;
        }
        else if (s.equalsIgnoreCase("form")) {
            textView.setText(this.activity.getResources().getString(R.string.enquiry_form));
            n2 = R.drawable.enquiryformicon;
        }
        else if (s.equalsIgnoreCase("e")) {
            textView.setText(this.activity.getResources().getString(R.string.event));
            n2 = R.drawable.eventsiconretina;
        }
        else if (s.equalsIgnoreCase("n")) {
            textView.setText(this.activity.getResources().getString(R.string.newsletter));
            n2 = R.drawable.newsiconretina;
        }
        else if (s.equalsIgnoreCase("bookmarked")) {
            textView.setText(this.activity.getResources().getString(R.string.bookmarked));
            n2 = R.drawable.bookmarked;
        }
        else if (s.equalsIgnoreCase("seen")) {
            textView.setText(this.activity.getResources().getString(R.string.seen));
            n2 = R.drawable.seen;
        }
        else if (s.equalsIgnoreCase("unseen")) {
            textView.setText(this.activity.getResources().getString(R.string.unseen));
            n2 = R.drawable.unseen;
        }
        else {
            // An unknown code gets resource 0 and no label set by this method. Of the remaining
            // codes, only synchronised gets its own label and the sync icon.
            n2 = 0;
            if (s.equalsIgnoreCase("synchronised")) {
                textView.setText(this.activity.getResources().getString(R.string.synchronizedd));
                n2 = R.drawable.sync;
            }
        }
        // The row whose code equals the chosen category (held in selectedCategory) gets opaque dark grey
        // 0xFF444444. Other rows are transparent.
        if (s.equalsIgnoreCase(AppState.getInstance().selectedCategory)) {
            inflate.setBackgroundColor(-12303292);
        }
        else {
            inflate.setBackgroundColor(0);
        }
        // The icon is loaded at mediumSize on both sides, the same size set on its layout above.
        bitmapQueue.enqueue(imageThumbLayout, n2, AppState.getInstance().mediumSize, AppState.getInstance().mediumSize, false);
        // Each row gets its own listener carrying its code, so a click needs no lookup by
        // position.
        inflate.setOnClickListener(new SelectorItemClickListener(this, s));
        return inflate;
    }
}
