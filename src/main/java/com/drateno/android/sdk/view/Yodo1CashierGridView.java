/*
 * A GridView that consumes every ACTION_MOVE touch event so the grid cannot scroll or drag, while
 * taps and all other events pass through normally.
 */
package com.drateno.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class Yodo1CashierGridView extends GridView {

	public Yodo1CashierGridView(Context context) {
		super(context);
	}

	public Yodo1CashierGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Yodo1CashierGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			// Returning true without calling super drops the move before the grid or its children
			// see it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
