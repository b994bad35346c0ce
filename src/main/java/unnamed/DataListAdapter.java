/*
 * Feeds the list screen with DataVO rows. The constructor picks the backing list once: the shared
 * AppState content, either the full map or the category-filtered map, or the activity's search
 * results. getView inflates a new row for each position and binds it through
 * ServerRequest.bindContentView. Each row gets a ContentClickListener that carries the item's
 * index in the full content map, so a click on a filtered or searched list still points at the
 * right entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;

import java.util.LinkedList;

public final class DataListAdapter extends BaseAdapter {
    final ListActivity activity;
    LayoutInflater inflater;
    LinkedList<DataVO> items;
    private InfoImageLoader imageLoader;

    /**
     * The backing list is chosen only here. A later change of search text or category reaches the
     * view only through a new adapter, which ListUpdateHandler builds.
     */
    public DataListAdapter(ListActivity activity, Context context) {
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
        this.imageLoader = new InfoImageLoader(context);
        // Without search text, show the full or the filtered list; otherwise the search results
        if (ListActivity.getSearchBox(activity).getText().toString().equals("")) {
            if (AppState.getInstance().selectedCategory.equals(""))
                this.items = AppState.getInstance().content.getMap();
            else
                this.items = AppState.getInstance().content.getFiltermap();
        } else
            this.items = ListActivity.getDataList(activity);
    }

    @Override
    public final int getCount() {
        int i = this.items.size();
        return i;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {


        DataVO myItem;
        int arrayPos;
        try {
            // A new row is inflated on every call and the recycled view is ignored. If inflation
            // fails, the passed-in view, which may be null, is returned unchanged.
            view = this.inflater.inflate(R.layout.listlayout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
        try {
            // getItem reads the list picked in the constructor. In the filtered or searched case,
            // indexOf looks the item up again in the full map and gives -1 if it is not there.
            myItem = (DataVO) getItem(position);

            // Position in the full list, used when the shown list is filtered or searched
            if (AppState.getInstance().selectedCategory.equals("") && ListActivity.getSearchBox(activity).getText().toString().equals(""))
                arrayPos = position;
            else
                arrayPos = AppState.getInstance().content.getMap().indexOf(myItem);

            String type = myItem.getType();
            ListActivity.getStore(activity);

            ServerRequest.bindContentView(view, myItem, type, imageLoader,
                    activity, ListActivity.getTypeface(activity), ListActivity
                            .getBoldTypeface(activity), AppState.getInstance()
                    .isSplashShown);

            view.setOnClickListener(new ContentClickListener(this, myItem,
                    type, arrayPos));
        } catch (Exception e) {
            // Binding errors are only printed, and the inflated, possibly half-bound row is still
            // returned.
            e.printStackTrace();
        }
        return view;
    }
}
