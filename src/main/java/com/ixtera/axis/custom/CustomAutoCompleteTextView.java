/*
 * AutoCompleteTextView that shows suggestions for any input length, including an empty field,
 * because enoughToFilter always returns true, while performFiltering keeps the parent's behaviour.
 */
package com.ixtera.axis.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		super.performFiltering(text, keyCode);
	}

	// Filter even when no text has been typed
	@Override
	public boolean enoughToFilter() {
		return true;

	}
}
