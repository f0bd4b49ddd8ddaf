/*
 * Runs the first-start guide pages through BaseViewPagerActivity. When the last page is selected,
 * tapping that page opens MainTabActivity and closes the guide.
 */
package com.zentalor.expertmeet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentalor.expertmeet.base.BaseViewPagerActivity;

public class FirstStartGuideActivity extends BaseViewPagerActivity {

	// //////////////////////////////////////////////////
	// Override parent methods
	// //////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLocalData() {
		super.initLocalData();
	}

	// Last page opens the main screen on click
	@Override
	protected void onPageSelected(int position) {
		super.onPageSelected(position);
		// vData.size() - 1 is the last page, e.g. 3 with four pages; the click listener is set
		// again each time it is selected, replacing the earlier one.
		if (position == this.vData.size() - 1) {
			this.vData.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FirstStartGuideActivity.this,
							MainTabActivity.class);
					FirstStartGuideActivity.this.startActivity(intent);
					FirstStartGuideActivity.this.finish();
				}
			});
		}
	}
}
