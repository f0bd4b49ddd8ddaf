/*
 * A ViewPager whose paging can be switched off; it starts disabled, since the flag defaults to
 * false, until setScrollable(true) is called.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreventViewPager extends ViewPager{
	protected boolean isVPagerCanScroll = false;

	public PreventViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PreventViewPager(Context context) {
		super(context);
	}

	public void setScrollable(boolean b) {
		isVPagerCanScroll = b;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isVPagerCanScroll?super.onTouchEvent(ev):false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled this claims every gesture from the child pages, and onTouchEvent then
		// declines it, so neither the pages nor the pager act on touches.
		return isVPagerCanScroll?super.onInterceptTouchEvent(ev):true;
	}
}
