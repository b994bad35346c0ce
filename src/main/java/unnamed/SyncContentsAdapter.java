/*
 * Backs the sync contents list. Each getView inflates a fresh row, binds it through the activity's
 * server client and attaches a SyncItemClickListener that carries the item's index in the shared
 * content map. The source list is chosen only in the constructor, so switching lists after a
 * change of search text or category takes a new adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SyncAllContentsActivity;
import com.ixtera.axis.vo.DataVO;

import java.util.LinkedList;

/**
 * Flat list of content rows. The source list is fixed at construction: the content map when both
 * the search field and selectedCategory are empty, the filter map when only selectedCategory is set, and the
 * activity's content items when the search has text.
 */
public final class SyncContentsAdapter extends BaseAdapter
{
  LinkedList<DataVO> items;
  private InfoImageLoader imageLoader;
  final SyncAllContentsActivity activity;
  LayoutInflater inflater;

  public SyncContentsAdapter(SyncAllContentsActivity activity, Context context)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = new InfoImageLoader(context);
    if (SyncAllContentsActivity.getSearchField(this.activity).getText().toString().equals(""))
    {
      if (AppState.getInstance().selectedCategory.equals(""))
        this.items = AppState.getInstance().content.getMap();
      else
        this.items = AppState.getInstance().content.getFiltermap();
    }
    else
      this.items =  SyncAllContentsActivity.getContentItems(this.activity);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  /**
   * Ids are list positions, so they shift when the source list changes.
   */
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DataVO localDataVO;
    View v;
    try
    {
      v = this.inflater.inflate(R.layout.listlayout, parent, false);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // If inflation fails, the recycled view, which may be null, is returned unbound.
      return convertView;
    }

    try
    {
      localDataVO = (DataVO)getItem(position);
      int realposition;
      // With no category and no search text, items is the content map itself, so the list position
      // is already the map index; otherwise indexOf finds it, or gives -1 if it is missing.
      if ((AppState.getInstance().selectedCategory.equals("")) && (SyncAllContentsActivity.getSearchField(this.activity).getText().toString().equals("")))
      {
        realposition = position;
      }
      else
      {
        realposition = AppState.getInstance().content.getMap().indexOf(localDataVO);
      }
      String type = localDataVO.getType();
      SyncAllContentsActivity.getServerClient(this.activity).bindContentView(v, localDataVO, type, this.imageLoader, this.activity, SyncAllContentsActivity.getRegularFont(this.activity), SyncAllContentsActivity.getBoldFont(this.activity), AppState.getInstance().isSplashShown);
      v.setOnClickListener(new SyncItemClickListener(this, localDataVO, type, realposition));
    }
    catch (Exception e)
    {
      // A failure while binding still returns the inflated row, possibly unbound and without a
      // click listener.
      e.printStackTrace();
    }
    return v;
  }
}
