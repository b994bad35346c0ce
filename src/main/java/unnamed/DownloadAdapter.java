/*
 * Lists the downloads held in DownloadScreen.downloads, one row per item with a title, type icon,
 * progress bar, percentage text and action icon. Each row's state comes from the percentage stored
 * in LocalDataStore. It also depends on whether AppState's download manager has the cid among its
 * running or pending tasks. getCount also toggles the screen's empty view, and tapping a row opens
 * a pause/resume dialog through DownloadClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;

final class DownloadAdapter extends BaseAdapter 
{
    final DownloadScreen screen;
	LayoutInflater inflater;
	/**
	 * Overwritten for each row in getView, so it holds the state of whichever row was drawn last.
	 */
	boolean active;
    public DownloadAdapter(DownloadScreen downloadScreen, Context con) 
    {
        screen = downloadScreen;
        inflater = LayoutInflater.from(con);
    }
    @Override
    public final int getCount() 
    {
    	// The list calls getCount whenever it lays out, so the empty message follows the list size
    	// without a separate hook.
    	if(screen.downloads.size()==0)
    	{
    		screen.emptyView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		screen.emptyView.setVisibility(View.GONE);
    	}
        return screen.downloads.size();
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
    public final View getView(int position, View view, ViewGroup viewGroup) 
    {
    	BitmapQueue queue = new BitmapQueue(screen.activity);
    	
    	final DataVO data = screen.downloads.get(position);
    	// A value of -1 skips the percentage text below.
    	int percentage = LocalDataStore.getInstance().getPercentageDownload(data.getCid());
    	
    	view = inflater.inflate(R.layout.videodownloadinflator,viewGroup,false);
    	TextView title = (TextView) view.findViewById(R.id.title);
    	ImageThumbLayout thumb = (ImageThumbLayout) view.findViewById(R.id.imageicon);
    	ImageThumbLayout actionIcon = (ImageThumbLayout) view.findViewById(R.id.downloadicon);
    	TextView percentageView = (TextView) view.findViewById(R.id.txtProgressPercentage);
    	ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar1);
    	bar.setMax(100);
    	bar.setProgress(percentage);
    	
    	title.setText(AppUtils.unescapeUnicode(data.getTitle()));
    	title.setTypeface(screen.typeface);
    	
    	active = AppState.getInstance().downloads.getTasks().containsKey(data.getCid());
    	boolean queued = AppState.getInstance().downloads.getPendingTasks().containsKey(data.getCid()); 
    	
    	if(data.getType().equalsIgnoreCase("v"))
    	{
    		thumb.setBackgroundResource(R.drawable.videoiconretina);
    	}
    	else if(data.getType().equalsIgnoreCase("audio"))
    	{
    		thumb.setBackgroundResource(R.drawable.audioicon);
    	}
    	else
    	{
    		thumb.setBackgroundResource(R.drawable.pdficonretina);
    	}
    	if(percentage!=-1)
    	{
    		percentageView.setText(percentage+"%");
    		// A finished download leaves the list, and notifyDataSetChanged redraws it without
    		// this item. The row being built is still returned for this pass.
    		if(percentage==100)
    		{
    			screen.downloads.remove(data);
    			notifyDataSetChanged();
    		}
    	}
    	
    	// When the task is not running and isVideoDownloaded is false, the row shows the pause
    	// icon with the bar one below the stored value, e.g. 40 gives 39. Otherwise it shows the
    	// downloading icon: progress is 0 if not queued, or the value minus one plus a queued
    	// label if queued. In this branch the secondary bar marks the stored percentage.
    	if(!active)
    	{
    		if(!LocalDataStore.getInstance().isVideoDownloaded(data.getCid()))
        	{
            	actionIcon.setImageDrawable(screen.activity.getResources().getDrawable(R.drawable.pause));
            	bar.setProgress(percentage-1);
        	}
        	else
        	{
        		if(!queued)
        		{
    	    		actionIcon.setBackgroundResource(R.drawable.downloading);
    	    		bar.setProgress(0);
        		}
        		else
        		{
        			actionIcon.setBackgroundResource(R.drawable.downloading);
        			bar.setProgress(percentage-1);
        			percentageView.setText(percentageView.getText()+" "+screen.activity.getResources().getString(R.string.queued));
        		}
        	}
        	bar.setSecondaryProgress(percentage);
    	}
    	else
    	{
    		// A running task shows the stored percentage as primary progress and clears the
    		// secondary bar.
    		bar.setProgress(percentage);
    		bar.setSecondaryProgress(0);
    		actionIcon.setBackgroundResource(R.drawable.downloading);
    	}
    	
    	view.setOnClickListener(new DownloadClickListener(this, data));
    	
    	return view;
    }
}
