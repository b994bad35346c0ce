/*
 * Shows search results as an expandable list: each group is a CategoryVO from the activity's
 * search results, and its children are the cid strings of that category, resolved to DataVO rows
 * through SearchActivity.findDataByCid. Child rows are bound by the activity's helper and get a
 * SearchItemClickListener. Group headers are sized from the nav bar height, and each group is
 * expanded as it is drawn. The adapter keeps no data of its own and reads the activity's list on
 * every call, so its counts follow that list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SearchActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.DataVO;

public final class SearchListAdapter extends BaseExpandableListAdapter {
  private InfoImageLoader                       imageLoader;
  final SearchActivity                      activity;
  Context context;
  LayoutInflater                            inflater;

  public SearchListAdapter(SearchActivity paramSearchActivity, Context paramContext)
  {
    this.activity = paramSearchActivity;
    this.inflater = LayoutInflater.from(paramContext);
    this.imageLoader = new InfoImageLoader(paramContext);
    this.context = paramContext;
  }

  public final Object getChild(int groupPosition, int childPosition)
  {
    // The child object is the cid string that getChildView casts and looks up.
    return ((CategoryVO)SearchActivity.getSearchResults(this.activity).get(groupPosition)).getCidArray().get(childPosition);
  }

  public final long getChildId(int groupPosition, int childPosition)
  {
    // Every child id is 0 and hasStableIds returns false, so the ids carry no meaning.
    return 0L;
  }

  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    DataVO localDataVO = SearchActivity.findDataByCid((String)getChild(groupPosition, childPosition));
    // convertView is ignored and a new row is inflated each time, so every row gets fresh
    // bindings.
    View localView = this.inflater.inflate(R.layout.listlayout, parent, false);
    // A cid with no matching DataVO gets a row with no binding and no click listener.
    if (localDataVO != null)
    {
      // -1 when the item is not in the content map.
      int pos = AppState.getInstance().content.getMap().indexOf(localDataVO);
      String typeOfView = localDataVO.getType();
      this.activity.helper.bindContentView(localView, localDataVO, typeOfView, this.imageLoader, this.activity, this.activity.typeface, SearchActivity.getBoldTypeface(this.activity), false);
      localView.setOnClickListener(new SearchItemClickListener(this, localDataVO, pos));
    }
    return localView;
  }

  public final int getChildrenCount(int paramInt)
  {
    return ((CategoryVO)SearchActivity.getSearchResults(this.activity).get(paramInt)).getCidArray().size();
  }

  public final Object getGroup(int paramInt)
  {
    return SearchActivity.getSearchResults(this.activity).get(paramInt);
  }

  public final int getGroupCount()
  {
    return SearchActivity.getSearchResults(this.activity).size();
  }

  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }

  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    CategoryVO localCategoryVO = (CategoryVO)getGroup(groupPosition);
    if (convertView == null)
      convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflatedselector, null);
    RelativeLayout header = (RelativeLayout)convertView.findViewById(R.id.header);
    // The header is half the nav bar height: with navBarHeight 120 it is 60 px tall.
    header.getLayoutParams().height = AppState.getInstance().navBarHeight / 2;
    TextView textView = (TextView)convertView.findViewById(R.id.headerdesc);
    ImageThumbLayout imageView = (ImageThumbLayout)convertView.findViewById(R.id.imageicon);
    textView.setTypeface(this.activity.typeface);
    textView.setText(localCategoryVO.getName());
    convertView.setBackgroundColor(Color.parseColor("#232323"));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
    this.imageLoader.requestImage(imageView, localCategoryVO.getName(), localCategoryVO.getImageUrl(), 0, AppState.getInstance().navBarHeight / 2, AppState.getInstance().navBarHeight / 2, 292, true, R.drawable.categoryimage, true);
    // Each group is expanded again whenever its header is drawn, so categories appear open.
    this.activity.listView.expandGroup(groupPosition);
    return convertView;
  }

  public final boolean hasStableIds()
  {
    return false;
  }

  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
}
