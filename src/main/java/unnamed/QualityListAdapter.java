/*
 * Lists the quality options built by the owning VideoOptionsController as radio buttons, checking
 * the one at the owner's selectedIndex and giving each a QualityCheckListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

public final class QualityListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	final VideoOptionsController owner;
	ArrayList<QualityOption> options;

	public QualityListAdapter(VideoOptionsController owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The options are built once here, so later changes to the owner's data are not shown.
		options = owner.buildQualityOptions();
	}

	public final int getCount() {
		return options.size();
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A new RadioButton is made for every row without reusing convertView, so each drawn row
		// starts unchecked unless it is the selected one.
		RadioButton button = new RadioButton(context);
		button.setTextColor(Color.BLACK);
		button.setTypeface(owner.typeface);
		button.setText(options.get(position).label);
		// The selected row is checked before the listener is attached, so drawing it asks for no
		// redraw; contentUrl is set from that option.
		if (position == owner.selectedIndex) {
			button.setChecked(true);
			owner.contentUrl = options.get(position).url;
		}
		button.setOnCheckedChangeListener(new QualityCheckListener(this, position));
		return button;
	}
}
