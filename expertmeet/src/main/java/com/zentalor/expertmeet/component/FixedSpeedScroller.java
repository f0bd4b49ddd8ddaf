package com.zentalor.expertmeet.component;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all last DURATION ms, whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {
	public static final int DURATION = 500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
