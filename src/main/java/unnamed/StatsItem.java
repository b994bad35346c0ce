/*
 * Row model for the statistics list; visible starts true and section header rows set it false.
 */
package unnamed;

import com.ixtera.axis.activities.MyStatsActivity;

public final class StatsItem
{
	public String value;
	public String label;
	public boolean visible;
	final MyStatsActivity activity;

	public StatsItem(MyStatsActivity myStatsActivity)
	{
		this.activity = myStatsActivity;
		this.visible = true;
	}
}
