/*
 * Feeds a ListView of content items for the manage-data screen, drawing each row with a title, an
 * info line, a type icon and a delete button. The constructor picks the backing list once: the
 * screen's full content map when the filter is empty, otherwise the screen's own items list.
 * getView shows the delete button only on the row that matches screen.selectedIndex. It wires
 * RowClickListener to toggle that button and DeleteClickListener to ask before removing the item.
 * With an empty filter, rows whose cid is "0" are collapsed instead of drawn.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;

import java.util.LinkedList;

final class ContentAdapter extends BaseAdapter 
{
	/**
	 * Shared with the row listeners, which read the screen's activity, typeface and selectedIndex
	 * through this field.
	 */
	final ManageDataScreen screen;
	
	LayoutInflater inflater;
	String filter = "";
	/**
	 * Chosen once in the constructor, so a change of filter needs a new adapter.
	 */
	LinkedList<DataVO> items;
	
    public ContentAdapter(ManageDataScreen manageDataScreen,Context con,String filter) 
    {
        screen = manageDataScreen;
        inflater = LayoutInflater.from(con);
        this.filter = filter;
        // An empty filter uses the full content map; any other value uses the screen's items list.
        if(filter.equals(""))
            items = screen.content.getMap();
        else
        	items = screen.items;
    }
    @Override
    public final int getCount() 
    {
        return items.size();
    }
    @Override
    public final Object getItem(int i) 
    {
        return null;
    }
    @Override
    public final long getItemId(int position) 
    {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) 
    {
    	final DataVO data = items.get(position);
    	final String type = data.getType();
        // A new row is inflated on every call rather than reusing the passed view, so visibility
        // or size set on an earlier row never carries over. Passing the parent with attachToRoot
        // false gives the row layout params, which the hidden-row branch below relies on.
        view = inflater.inflate(R.layout.authorlayout,viewGroup,false);
        // Every row is drawn while a filter is set. Without a filter, an item whose cid is "0"
        // falls to the else branch and is hidden.
        if(!filter.equals("")||!data.getCid().equals("0")) 
        {
            ImageThumbLayout icon = (ImageThumbLayout) view.findViewById(R.id.imageicon);

            TextView title = (TextView) view.findViewById(R.id.title);
            TextView desc = (TextView) view.findViewById(R.id.headerdesc);
            
            final Button delete = (Button) view.findViewById(R.id.delete);
            
            desc.setSingleLine(true);
            title.setSingleLine(true);
           
            String titleText = AppUtils.unescapeUnicode(items.get(position).getTitle());
            String infoText = AppUtils.unescapeUnicode(items.get(position).getInfo());
            
            desc.setTypeface(screen.typeface);
            title.setTypeface(screen.typeface);
            
            desc.setText(infoText);
            title.setText(titleText);
            
            icon.setVisibility(View.VISIBLE);
            
            BitmapQueue queue = new BitmapQueue(screen.activity);
            
            // Zero marks a type with no icon; such rows queue nothing and keep an empty icon.
            int resId = 0;
            
            // Type codes are matched ignoring case. "v" and "audio" share the video icon, and "s"
            // and "form" share the survey icon.
            if(type.equalsIgnoreCase("v")||type.equalsIgnoreCase("audio"))
            {
            	resId = R.drawable.videoiconretina;
            }
            
            else if(type.equalsIgnoreCase("p"))
            {
            	resId = R.drawable.presentationiconretina;
            }
            
            else if(type.equalsIgnoreCase("pdf"))
            {
            	resId = R.drawable.pdficonretina;
            }
            
            else if(type.equalsIgnoreCase("e"))
            {
            	resId = R.drawable.eventsiconretina;
            }
            
            else if(type.equalsIgnoreCase("n"))
            {
            	resId = R.drawable.newsiconretina;
            }
            
            else if(type.equalsIgnoreCase("q"))
            {
            	resId = R.drawable.quiziconretina;
            }
            
            else if(type.equalsIgnoreCase("s")||type.equalsIgnoreCase("form"))
            {
            	resId = R.drawable.surveyiconretina;
            }
            if(resId!=0)
            queue.enqueue(icon, resId, 0, 0, false);
            
            // A rebuilt list shows the open delete button again on the selected row. Its width is
            // a third of the display, e.g. 360 px on a 1080 px wide screen, and its height is two
            // thirds of navBarHeight.
            if(position==screen.selectedIndex)
            {
            	delete.getLayoutParams().width = (screen.activity.getWindowManager().getDefaultDisplay().getWidth()/3);
            	delete.getLayoutParams().height = (int) (AppState.getInstance().navBarHeight/1.5); 
            	delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
            	delete.setVisibility(View.VISIBLE);
            	delete.setTypeface(screen.typeface);
            }
            else
            {
            	delete.setVisibility(View.GONE);
            }
            
            // Both listeners capture this row's position; the delete listener also holds the item
            // itself.
            view.setOnClickListener(new RowClickListener(this, position, delete));
            
            delete.setOnClickListener(new DeleteClickListener(this, position, data));
        }
        
        else
        {
        	// The row gets zero height as well as GONE so that it collapses inside the list.
        	view.getLayoutParams().height = 0;
        	view.setVisibility(View.GONE);        	
        }
        
        return view;
    }
}
