/*
 * Splash screen. It may swap in an opening image named in the stored SystemData and records the
 * screen width and height in Cfg. After a 2000 ms delay it opens MainTabActivity with a fade and
 * finishes itself. On the first open, it also sets the JPush alias "UnregistUser" before leaving.
 */
package com.zentalor.expertmeet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.model.SystemData;
import com.zentalor.expertmeet.setting.Cfg;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.CoreUtils;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.PreferencesUtils;

public class GreetActivity extends BaseActivity {
	protected ImageView ivGreet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_greet);
		initUI();

		this.checkReplace();
		// The Handler is created on the main thread, so the runnable runs there 2000 ms after
		// onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 首次打开时将推送Alias设为未注册用户
				if (PreferencesUtils.IsFirstOpen()) {
					// Both branches start MainTabActivity; the only difference is that the first
					// open also sets the push alias.
					JPushInterface.setAlias(GreetActivity.this,
							"UnregistUser", null);
					Intent intent = new Intent(GreetActivity.this,
							MainTabActivity.class);
					GreetActivity.this.startActivity(intent);
					GreetActivity.this.finish();
				} else {
					Intent intent = new Intent(GreetActivity.this,
							MainTabActivity.class);
					GreetActivity.this.startActivity(intent);
					GreetActivity.this.finish();
				}
				// Called after startActivity and finish, so the fade applies to this switch to the
				// main tab screen.
				GreetActivity.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, 2000);

		DisplayMetrics dm = new DisplayMetrics();
		CoreUtils.GetDisplay().getMetrics(dm);
		DebugUtils.d("Width:" + dm.widthPixels);
		DebugUtils.d("Height:" + dm.heightPixels);
		DebugUtils.d("DM:" + dm.toString());
		// These are assigned synchronously in onCreate, so they are set before the delayed switch
		// to MainTabActivity runs.
		Cfg.SCREEN_WIDTH = dm.widthPixels;
		Cfg.SCREEN_HEIGHT = dm.heightPixels;
	}

	protected void initUI() {
		this.ivGreet = (ImageView) this.findViewById(R.id.ivGreet);
	}

	protected void checkReplace() {
		SystemData d = SystemDataHelper.getSystemData();
		// Skipped when no SystemData is stored or it has no opening image, leaving the layout's
		// own image.
		if (d != null && !TextUtils.isEmpty(d.getOpenImage())) {
			Bitmap bmp = AsyncImageLoader.getImage(Util.GetImageUrl(d.getOpenImage()),
					new AsyncImageLoader.ICallBack() {

						@Override
						public void callback(Bitmap bmp) {
						}
					});
			// Only a bitmap that getImage returns at once is shown; the callback passed above does
			// nothing.
			if (bmp != null) {
				ivGreet.setImageBitmap(bmp);
			}
		}
	}
}
