/*
 * Holds references to one statistics row's title and value text views, icon and thumbnail layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixtera.axis.activities.MyStatsActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

public final class StatsViewHolder
{
	public TextView titleView;
	public TextView valueView;
	public ImageThumbLayout thumbLayout;
	public ImageView icon;
	final MyStatsActivity activity;

	public StatsViewHolder(MyStatsActivity myStatsActivity)
	{
		this.activity = myStatsActivity;
	}
}
