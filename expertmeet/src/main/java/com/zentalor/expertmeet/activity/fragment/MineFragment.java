/*
 * Builds the personal "mine" tab: the profile header with avatar, name, score and background
 * image, plus the entries leading to orders, favourites, share, the ball game and the expert
 * application. onViewCreated runs initUI before initEvents, because initUI fills the view holder v
 * that every listener, callback and refresh method reads. Order, favourite and expert entries go
 * through checkAndLogin with their own request codes, and onActivityResult resumes the requested
 * page after a successful login. Name and avatar are refreshed on every onResume, while the score
 * is fetched only when the view is created while logged in, or after a login.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.mine.ApplyExpertInsActivity;
import com.zentalor.expertmeet.activity.mine.MyOrderActivity;
import com.zentalor.expertmeet.activity.mine.ScoreGameActivity;
import com.zentalor.expertmeet.activity.mine.ShareActivity;
import com.zentalor.expertmeet.activity.user.FavouriteListActivity;
import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.activity.user.ProfileActiviy;
import com.zentalor.expertmeet.activity.user.SettingActivity;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.setting.Cfg;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.BitmapUtils;
import org.obvazo.utils.GetViewUtils;

public class MineFragment extends BaseFragment {

	/**
	 * Null until initUI runs, so nothing that touches these views may run before onViewCreated.
	 */
	protected Views v;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root, the layout_ attributes on the layout's root element are not applied,
		// and the view is not attached here; the fragment system attaches it.
		return inflater.inflate(R.layout.fragment_mine, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		initEvents();
	}

	protected void initUI(View view) {
		if (header != null) {
			header.setViewMode(Header.MINE_MODE);
		}
		// The holder class and R.id.class are handed to GetViewUtils to bind the views; the filter
		// applies the app font to any TextView it is given.
		v = GetViewUtils.CreateViewByHolder(view, Views.class, R.id.class,
				new GetViewUtils.FilterView() {
					@Override
					public void dealView(View v) {
						if (v instanceof TextView)
							Util.SetFont((TextView) v);
					}
				});

		// The score is fetched here, when the view is created while logged in, and after a login
		// from this tab; onResume refreshes name and avatar but not the score.
		if (UserHelper.isLogin()) {
			getRemoteData();
		}

		// Until the site settings have arrived there is no background image to load.
		if (SystemDataHelper.getSystemData() == null) {
			return;
		}
		// The result is handled both ways: a non-null return is applied at once, and a bitmap
		// delivered later through the callback is posted via llProfile.
		Bitmap b = AsyncImageLoader.getImage(
				Util.GetImageUrl(SystemDataHelper.getSystemData().getUserBG()),
				new AsyncImageLoader.ICallBack() {

					@Override
					public void callback(final Bitmap bmp) {
						if (bmp != null) {
							v.llProfile.post(new Runnable() {

								@Override
								public void run() {
									fillAvatarBg(bmp);
								}
							});
						}
					}
				});
		if (b != null) {
			fillAvatarBg(b);
		}
	}

	/**
	 * Sets the image as the profile area's background and resizes that area so the image keeps its
	 * aspect ratio at full screen width. With SCREEN_WIDTH 1080 and a 750x300 bitmap, height =
	 * 1080*300/750 = 432. Multiplying before dividing keeps the integer result from truncating
	 * early.
	 */
	protected void fillAvatarBg(final Bitmap b) {
		v.llProfile.post(new Runnable() {

			@Override
			public void run() {
				v.llProfile.setBackgroundDrawable(BitmapUtils.BitmapToDrawable(b));
				ViewGroup.LayoutParams lp = v.llProfile.getLayoutParams();
				lp.height = Cfg.SCREEN_WIDTH * b.getHeight() / b.getWidth();
				v.llProfile.setLayoutParams(lp);
			}
		});
	}

	/**
	 * Asks for the logged-in member's score and shows the returned string in tvMyScore. It reads
	 * getUserInfo().getMid(), so callers invoke it only after isLogin() or a RESULT_OK login.
	 */
	protected void getRemoteData() {
		APIManager apiManager = getAPIManager("get_score",
				new ICallBack<APIManagerEvent<APIResult<String>>>() {
					@Override
					public void CallBackFunction(
							APIManagerEvent<APIResult<String>> e) {
						v.tvMyScore.setText(e.data.getData());
					}
				}, false);
		apiManager.GetMemberScore(UserHelper.getUserInfo().getMid());
	}

	@Override
	protected void onHeaderImageRightClick() {
		super.onHeaderImageRightClick();
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		// Request 10002 is matched in onActivityResult, which clears the profile area.
		startActivityForResult(intent, 10002);
	}

	/**
	 * Share and the ball game open with no login check; the profile entry decides for itself, and
	 * the other three are gated.
	 */
	protected void initEvents() {
		v.llMyOrder.setOnClickListener(onLLMyOrderClick);
		v.llFavourite.setOnClickListener(onLLMyFavouriteClick);
		v.llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				startActivity(intent);
			}
		});
		v.llProfile.setOnClickListener(onLLProfileClick);
		v.llBall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ScoreGameActivity.class);
				startActivity(intent);
			}
		});
		v.llMaster.setOnClickListener(onLLMasterClick);
	}

	/**
	 * checkAndLogin gets 10202; when it returns false, the case for 10202 in onActivityResult
	 * opens this page after a RESULT_OK login.
	 */
	protected View.OnClickListener onLLMasterClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (checkAndLogin(10202)) {
				gotoApplyExpertInsPage();
			}
		}

	};

	protected void gotoApplyExpertInsPage() {
		Intent intent = new Intent(getActivity(), ApplyExpertInsActivity.class);
		startActivity(intent);
	}

	/**
	 * Same pattern as the expert entry, with request code 10201.
	 */
	protected View.OnClickListener onLLMyFavouriteClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (checkAndLogin(10201)) {
				gotoMyFavouritePage();
			}
		}

	};

	protected void gotoMyFavouritePage() {
		Intent intent = new Intent(getActivity(), FavouriteListActivity.class);
		startActivity(intent);
	}

	/**
	 * Same pattern, with request code 10200.
	 */
	protected View.OnClickListener onLLMyOrderClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (checkAndLogin(10200)) {
				gotoMyOrderListPage();
			}
		}

	};

	protected View.OnClickListener onLLProfileClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The profile entry is not gated by checkAndLogin. After a successful login (request
			// 10000), only the header and the score are refreshed.
			if (UserHelper.isLogin()) {
				Intent intent = new Intent(getActivity(), ProfileActiviy.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
		}
	};

	protected void gotoMyOrderListPage() {
		Intent intent = new Intent(getActivity(), MyOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows the cached user's avatar and nickname, or the default avatar and login prompt when
	 * logged out; the score text is left untouched.
	 */
	protected void fillData() {
		if (UserHelper.isLogin()) {
			Util.SetRoundCornerBitmap(
					Util.GetImageUrl(UserHelper.getUserInfo().getPhotoURL()),
					v.ivHead);
			v.tvName.setText(UserHelper.getUserInfo().getNickName());
		} else {
			v.ivHead.setImageResource(R.drawable.avatar_default);
			v.tvName.setText("点击登录");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this tab, so changes made elsewhere, such as on the profile
		// page, show up without a reload.
		fillData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every case acts only on RESULT_OK; a cancelled login or settings visit leaves the header
		// as it was.
		switch (requestCode) {
		case 10000:
			if (resultCode == Activity.RESULT_OK) {
				fillData();
				getRemoteData();
			}
			break;
		// After a gated login succeeds, opens the page first requested, then refreshes the header
		// and the score.
		case 10200:
			if (resultCode == Activity.RESULT_OK) {
				gotoMyOrderListPage();
				fillData();
				getRemoteData();
			}
			break;
		case 10201:
			if (resultCode == Activity.RESULT_OK) {
				gotoMyFavouritePage();
				fillData();
				getRemoteData();
			}
			break;
		case 10202:
			if (resultCode == Activity.RESULT_OK) {
				gotoApplyExpertInsPage();
				fillData();
				getRemoteData();
			}
			break;
		case 10002:
			// Returned from settings after logging out: reset the profile area
			if (resultCode == Activity.RESULT_OK) {
				v.ivHead.setImageResource(R.drawable.avatar_default);
				v.tvName.setText("点击登录");
				v.tvMyScore.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * View holder filled by GetViewUtils in initUI; the title TextViews are bound there so the
	 * font filter reaches them.
	 */
	public class Views {
		protected LinearLayout llProfile, llMyOrder, llFavourite, llShare,
				llMaster, llBall;
		protected TextView tvTitleMyOrder, tvTitleMyFavourite, tvTitleShare,
				tvTitleMaster, tvTitleBall;
		protected ImageView ivHead;
		protected TextView tvName, tvMyScore;
	}
}
