/*
 * Stores which quality row was checked on the owning VideoOptionsController, with its url, and
 * redraws the list so only that row shows checked.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

final class QualityCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final QualityListAdapter adapter;

	QualityCheckListener(QualityListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Unchecking is ignored; the redraw clears the old row because getView checks only the row
		// at selectedIndex.
		if (isChecked == true) {
			adapter.owner.selectedIndex = position;
			adapter.owner.contentUrl = adapter.options.get(adapter.owner.selectedIndex).url;
			((BaseAdapter) adapter.owner.qualityList.getAdapter()).notifyDataSetChanged();
		}
	}
}
