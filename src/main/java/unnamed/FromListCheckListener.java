/*
 * Keeps the whole-list checkbox and the videos checkbox mutually exclusive. When the list box is
 * checked, it starts a fresh LoadContentTask with an empty filter.
 */
package unnamed;

import android.widget.CompoundButton;

final class FromListCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ManageDataScreen screen;
	
	FromListCheckListener(ManageDataScreen manageDataScreen) 
	{
		this.screen = manageDataScreen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton view, boolean checked) 
	{
		if(checked)
		{
		 	screen.loadTask = new LoadContentTask(screen, (byte) 0);
 			screen.loadTask.execute(new String[]{""});
		}
		screen.fromVideosCheck.setChecked(!checked);
		 		
	}
}
