/*
 * Holds references to the views of one account row: title and subtitle text, an edit field, a
 * button, an icon and a thumbnail layout.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

public final class AccountViewHolder
{
	public ImageThumbLayout thumbLayout;
	public ImageView icon;
	public Button button;

	public EditText editText;
	final MyAccountActivity activity;
	public TextView titleView;
	public TextView subtitleView;

	public AccountViewHolder(MyAccountActivity myAccountActivity)
	{
		this.activity = myAccountActivity;
	}
}
