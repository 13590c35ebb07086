/*
 * A LinearLayout that scrolls an assigned ScrollView to its bottom each time the layout's size
 * changes.
 */
package com.renvorio.myclipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyLinearLayout extends LinearLayout {

	/**
	 * The owner assigns this after construction; while it is null, size changes scroll nothing.
	 */
	public ScrollView scrollBoard = null;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        /* Keep the board scrolled to the bottom whenever the size changes. */
		{
			if (null != scrollBoard)
				scrollBoard.fullScroll(ScrollView.FOCUS_DOWN);
		}
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
