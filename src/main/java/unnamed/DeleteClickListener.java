/*
 * Opens a confirmation dialog when a row's delete button is pressed, with all texts taken from the
 * app's string resources. It keeps the adapter, row position and item that ContentAdapter hands
 * it. It passes them on to the yes-button listener, so the dialog acts on the row that was tapped.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

final class DeleteClickListener implements View.OnClickListener
{
	final ContentAdapter adapter;
	private final int position;
	private final DataVO data;
	DeleteClickListener(ContentAdapter adapter, int position, DataVO data) 
	{
		this.adapter = adapter;
		this.position = position;
		this.data = data;
	}
	@Override
	public final void onClick(View v) 
	{
		String msg = adapter.screen.activity.getResources().getString(R.string.delete_confirmation);
		String head = adapter.screen.activity.getResources().getString(R.string.systemmessage);
		String yes = adapter.screen.activity.getResources().getString(R.string.delete);
		String no = adapter.screen.activity.getResources().getString(R.string.ignore);
		
		// These final copies pin this click's position and item for the yes-button listener.
		final int clickedPosition = position;
		final DataVO requestedObject = data;
		
		final ActionDialog dialog = new ActionDialog(adapter.screen.activity);
		dialog.showMessage(yes, no, msg, head, false);
        
        // Yes deletes through DeleteConfirmListener. No only dismisses the dialog.
        dialog.getYesButton().setOnClickListener(new DeleteConfirmListener(this, clickedPosition, requestedObject, dialog));

        dialog.getNoButton().setOnClickListener(new DismissListener(this, dialog));
        
	}
}
