/*
 * Lists the filter keys the activity supplies and draws each one as a row with a label from string
 * resources and an icon. The constructor fills the key list once through populateFilterTypes.
 * getView maps a key to its string and drawable, highlights the row that matches AppState's
 * selectedCategory, and starts a BitmapQueue load of the icon. It also attaches a
 * FilterItemClickListener that applies the key when the row is tapped. Icon and text sizes come
 * from the shared AppState.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SyncAllContentsActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.ArrayList;

public final class FilterAdapter extends BaseAdapter {
    final SyncAllContentsActivity activity;

    LayoutInflater inflater;

    /**
     * Filter keys in display order; a key's position in this list is also its item id.
     */
    ArrayList<String> items;

    public FilterAdapter(SyncAllContentsActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<String>();
        // Keys come from the activity's static list builder and this adapter never changes them
        // afterwards, so getCount stays fixed.
        SyncAllContentsActivity.populateFilterTypes(items);

    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            final ViewGroup parent) {
        final String mem = (String) getItem(position);
        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own listener and its own bitmap load.
        View view = inflater.inflate(R.layout.inflatedselector, null);
        // Stays 0 when the key matches none of the branches below, and in that case the label is
        // not set here.
        int pic = 0;
        TextView headerdesc = (TextView) view.findViewById(R.id.headerdesc);
        ImageThumbLayout imageicon = (ImageThumbLayout) view.findViewById(R.id.imageicon);
        // The icon's width and height both come from mediumSize, which is also the size passed to
        // loadImage below.
        imageicon.getLayoutParams().width = (AppState.getInstance()).mediumSize;
        imageicon.getLayoutParams().height = (AppState.getInstance()).mediumSize;
        // largeSize is applied as a text size in pixels.
        headerdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppState.getInstance()).largeSize);
        final BitmapQueue bitmapQueue = new BitmapQueue(activity);
        headerdesc.setTypeface(SyncAllContentsActivity.getRegularFont(activity));
        // Keys are compared ignoring case, so "V" and "v" both give the video row.
        if (mem.equalsIgnoreCase("v")) {
            headerdesc.setText(activity.getResources().getString(R.string.video));
            pic = R.drawable.videoiconretina;
        } else if (mem.equalsIgnoreCase("audio")) {
            headerdesc.setText(activity.getResources().getString(R.string.audio));
            pic = R.drawable.audioicon;
        } else if (mem.equalsIgnoreCase("p")) {
            headerdesc.setText(activity.getResources()
                    .getString(R.string.presentation));
            pic = R.drawable.presentationiconretina;
        } else if (mem.equalsIgnoreCase("pdf")) {
            headerdesc.setText(activity.getResources().getString(R.string.pdf));
            pic = R.drawable.pdficonretina;
        } else if (mem.equalsIgnoreCase("q")) {
            headerdesc.setText(activity.getResources().getString(R.string.quiz));
            pic = R.drawable.quiziconretina;
        } else if (mem.equalsIgnoreCase("s")) {
            headerdesc.setText(activity.getResources().getString(R.string.survey));
            pic = R.drawable.surveyiconretina;
        } else if (mem.equalsIgnoreCase("e")) {
            headerdesc.setText(activity.getResources().getString(R.string.event));
            pic = R.drawable.eventsiconretina;
        } else if (mem.equalsIgnoreCase("n")) {
            headerdesc.setText(activity.getResources()
                    .getString(R.string.newsletter));
            pic = R.drawable.newsiconretina;
        } else if (mem.equalsIgnoreCase("bookmarked")) {
            headerdesc.setText(activity.getResources()
                    .getString(R.string.bookmarked));
            pic = R.drawable.staractive;
        } else if (mem.equalsIgnoreCase("seen")) {
            headerdesc.setText(activity.getResources().getString(R.string.seen));
            pic = R.drawable.seen;
        } else if (mem.equalsIgnoreCase("unseen")) {
            headerdesc.setText(activity.getResources().getString(R.string.unseen));
            pic = R.drawable.unseen;
        } else if (mem.equalsIgnoreCase("synchronised")) {
            headerdesc.setText(activity.getResources().getString(
                    R.string.synchronizedd));
            pic = R.drawable.sync;
        }

        // selectedCategory holds the key last stored by FilterItemClickListener, so that row is drawn
        // dark grey. Every other row is transparent.
        if (mem.equalsIgnoreCase((AppState.getInstance()).selectedCategory)) {
            view.setBackgroundColor(Color.DKGRAY);
        } else {
            view.setBackgroundColor(0x00000000);
        }
        // The BitmapQueue created for this row loads the drawable chosen above into the thumb view
        // at the same square mediumSize the view was given.
        bitmapQueue.enqueue(imageicon, pic, (AppState.getInstance()).mediumSize,
                (AppState.getInstance()).mediumSize, false);
        // The listener captures this row's key, so a tap stores it as selectedCategory, which the
        // highlight check above reads on the next redraw.
        view.setOnClickListener(new FilterItemClickListener(this, mem));

        return view;
    }

}
