/*
 * Plain View that only stores the Context it was built with and adds no drawing, measuring or
 * touch handling of its own.
 */
package com.ixtera.axis.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ListViewLayout extends View {
	private Context           context;
	public ListViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
