/*
 * Shows a swipeable gallery with one indicator dot per page. onCreate sets the layout and calls
 * initPaper. initPaper wires the pager, adapter and page listener, swaps in a fixed-speed
 * scroller, and then calls loadImage. loadImage lets the initLocalData hook fill vData, builds the
 * dots and notifies the adapter. Each later page selection marks the dot at the same index.
 */
package com.zentalor.expertmeet.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.adapter.ADDetailPagerAdapter;
import com.zentalor.expertmeet.component.FixedSpeedScroller;
import com.zentalor.expertmeet.component.PreventViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.obvazo.utils.DebugUtils;

/**
 * PreventViewPager activity
 * 
 * @see #loadImage()
 */
public class BaseViewPagerActivity extends BaseActivity {
	protected LinearLayout dotCtLayout;
	protected PreventViewPager vPager;
	/**
	 * Handed to the adapter when the adapter is built; it stays empty until initLocalData adds
	 * views, and then the adapter is notified.
	 */
	protected List<View> vData;
	protected ADDetailPagerAdapter vAdapter;
	// cursor
	protected List<ImageView> dots;

	/**
	 * pager page change listener.
	 */
	protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			BaseViewPagerActivity.this.onPageSelected(arg0);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ad);
		initPaper();
	}

	protected void initPaper() {
		dotCtLayout = (LinearLayout) findViewById(R.id.dotCt);
		vPager = (PreventViewPager) findViewById(R.id.viewPaper);
		vData = new ArrayList<View>();
		dots = new ArrayList<ImageView>();
		vAdapter = new ADDetailPagerAdapter(vData);
		vPager.setAdapter(vAdapter);
		vPager.setOnPageChangeListener(onPageChangeListener);
		vPager.setScrollable(true); // false - stop scroll, true - allow scroll.

		// 用反射切换动画播放速度
		try {
			// Replaces ViewPager's private scroller by reflection; if any step fails, the stack
			// trace is printed and the pager keeps its default scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(this);
			field.set(vPager, mScroller);
		} catch (Exception e) {
			DebugUtils.PrintStackTrace(e);
		}

		loadImage();
	}
	
	/** Overridden by subclasses to fill vData with ImageViews. @see #loadImage() */
	protected void initLocalData() {}

	/**
	 * Fills the pages through initLocalData(), then adds one indicator dot
	 * per page and focuses the first one. Every page in vData must be an
	 * ImageView.
	 */
	protected void loadImage() {
		// override me!
		initLocalData();
		for (int i = 0; i < vData.size(); i++) {
			// Throws ClassCastException for any page that is not an ImageView.
			ImageView img = (ImageView) vData.get(i);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageView dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.page_indicator);
			dots.add(dot);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			// Margins are in pixels, so neighbouring dots sit 10 + 10 = 20 px apart.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			dotCtLayout.addView(dot, layoutParams);
		}
		// Needs at least one page: with an empty vData, dots.get(0) throws
		// IndexOutOfBoundsException.
		dots.get(0).setImageDrawable(
				getResDrawable(R.drawable.page_indicator_focused));
		vAdapter.notifyDataSetChanged();
	}

	protected void onPageSelected(int position) {
		setDotIndex(position);
	}

	/**
	 * 設置指標
	 */
	protected void setDotIndex(int idx) {
		// Only the dot at idx gets the focused image, and the others are cleared back to their
		// plain background. With three dots and idx 1, dot 1 is focused and dots 0 and 2 are
		// cleared; an idx outside the list clears every dot.
		for (int i = 0; i < dots.size(); i++) {
			if (i == idx) {
				dots.get(i).setImageDrawable(
						getResources().getDrawable(
								R.drawable.page_indicator_focused));
			} else {
				dots.get(i).setImageDrawable(null);
			}
		}
	}
}
