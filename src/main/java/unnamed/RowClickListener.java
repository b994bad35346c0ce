/*
 * Toggles the delete button of one content row when the row is tapped and records that row as the
 * screen's selected index.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

final class RowClickListener implements View.OnClickListener
{
	private final int position;
	private final Button button;
	final ContentAdapter adapter;
	
	RowClickListener(ContentAdapter adapter, int position, Button button) 
	{
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}
	@Override
	public final void onClick(View v) 
	{
		// The index is set even when the button is being hidden, so a list rebuild by
		// ContentAdapter shows the button again on this row.
		adapter.screen.selectedIndex = position;
		
        if(button.getVisibility()==View.GONE)
        {
        	// The sizing matches ContentAdapter's selected-row branch: a third of the display
        	// width and two thirds of navBarHeight.
        	button.getLayoutParams().width = (adapter.screen.activity.getWindowManager().getDefaultDisplay().getWidth()/3);
        	button.getLayoutParams().height = (int) (AppState.getInstance().navBarHeight/1.5); 
        	button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
        	button.setVisibility(View.VISIBLE);
        	button.setTypeface(adapter.screen.typeface);
        }
        else
        {
        	button.setVisibility(View.GONE);
        }
	}
}
