/*
 * Checking the videos box starts a new LoadContentTask filtered by "v"; the list box is then set
 * to the opposite state.
 */
package unnamed;

import android.widget.CompoundButton;

final class FromVideosCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ManageDataScreen screen;
	
	FromVideosCheckListener(ManageDataScreen manageDataScreen) 
	{
		this.screen = manageDataScreen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton view, boolean checked) 
	{
		if(checked)
		{
        	screen.loadTask = new LoadContentTask(screen, (byte) 0);
        	screen.loadTask.execute(new String[]{"v"});
		}
		
		// setChecked fires the other box's listener only when its state actually changes, so the
		// two listeners stop after one round.
		screen.fromListCheck.setChecked(!checked);
	}
}
