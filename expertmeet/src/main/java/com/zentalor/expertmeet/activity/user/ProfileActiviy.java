/*
 * Shows and edits the signed-in user's profile. initUI binds the views, wires a click handler to
 * each row and builds a hidden sex spinner. It then calls fillData and getRemoteData, and the
 * fetch callback stores profile and fills the views again. The nickname, real name, sign and sex
 * edits each send ModifyUserInfo with the member id from UserHelper, and the name, sign and
 * nickname labels change only in the API callback. An avatar change goes through
 * DialogChoosePhoto, the camera or picker and a crop step to submitPhoto, whose success sets
 * isChanged so that leaving the screen returns RESULT_OK.
 */
package com.zentalor.expertmeet.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.DialogChoosePhoto;
import com.zentalor.expertmeet.component.DialogInput;
import com.zentalor.expertmeet.component.DialogInputEvent;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.Profile;
import com.zentalor.expertmeet.model.UserInfo;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.Event;
import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class ProfileActiviy extends BaseActivity {

	/**
	 * Null until the get_profile_complete callback sets it, and fillData does nothing while it is
	 * null.
	 */
	protected Profile profile;// 个人信息
	/**
	 * Set only after an avatar upload succeeds; the back handler reports RESULT_OK to the caller
	 * only when it is true.
	 */
	protected boolean isChanged = false;

	/**
	 * Assigned in initUI; every handler below reads it, so none may run before initUI.
	 */
	protected Views v;

	// Fields are bound to views by name via R.id
	public class Views {
		protected TextView tvTitleAccount;
		protected TextView tvTitleChangePassword;
		protected LinearLayout llChangePassword;
		protected TextView tvHead;
		protected ImageView ivHead;
		protected TextView tvTitleNickname;
		protected TextView tvNickname;
		protected LinearLayout llNickname;
		protected TextView tvTitleRealName;
		protected TextView tvRealName;
		protected LinearLayout llRealName;
		protected TextView tvTitleSign;
		protected TextView tvSign;
		protected LinearLayout llSign;
		protected TextView tvTitleSex;
		protected TextView tvSex;
		protected LinearLayout llSex;
		protected TextView tvAccount;
		protected LinearLayout llAccount;
		protected TextView tvTitleCellphone;
		protected TextView tvCellphone;
		protected LinearLayout llCellphone;
	}
	
	/**
	 * Its item index matches the 0, 1, 2 sex value from Profile, because fillData selects getSex()
	 * directly.
	 */
	protected Spinner spSex;
	
	protected View.OnClickListener onLLAccountClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ProfileActiviy.this, RechargeActivity.class);
			startActivity(intent);
		}
	};
	
	protected View.OnClickListener onLLChangePasswordClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ProfileActiviy.this, ChangePasswordActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Asks for the real name in a DialogInput, then sends it with ModifyUserInfo using the number
	 * 2. tvRealName and the toast change only when the modify_user_info_complete callback runs.
	 */
	protected View.OnClickListener onLLRealNameClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>() {

				@Override
				public void CallBackFunction(DialogInputEvent e) {
					final String realname = e.content;
					APIManager apiManager = getAPIManager("modify_user_info_complete", new ICallBack() {

						@Override
						public void CallBackFunction(Object e) {
							v.tvRealName.setText(realname);
							showToast("姓名修改成功");
						}

					});
					apiManager.ModifyUserInfo(UserHelper.getUserInfo().getMid(), 2, realname);
				}
			});
			di.ShowDialog("请输入真实姓名");
		}
	};
	
	/**
	 * Same flow as the real-name row, for the personal summary: it sends the number 5, updates
	 * tvSign and passes false as the extra getAPIManager argument.
	 */
	protected View.OnClickListener onLLSignClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>() {

				@Override
				public void CallBackFunction(DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("modify_user_info_complete", new ICallBack() {

						@Override
						public void CallBackFunction(Object e) {
							v.tvSign.setText(content);
							showToast("个人简介修改成功");
						}

					}, false);
					apiManager.ModifyUserInfo(UserHelper.getUserInfo().getMid(), 5, content);
				}
			});
			di.ShowDialog("请输入个人简介");
		}
	};
	
	/**
	 * Updates tvSex from the position at once, before the server answers, then sends the position
	 * as the value string; choosing the third entry sends "2".
	 */
	protected AdapterView.OnItemSelectedListener onSpSexItemSelect = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				final int position, long id) {
			if (position == 0) {
				
				v.tvSex.setText("未知");
				
			} else if (position == 1) {
				
				v.tvSex.setText("男");
				
			} else if (position == 2) {
				
				v.tvSex.setText("女");
				
			}
			
			APIManager apiManager = getAPIManager("modify_user_info_complete", new ICallBack<APIManagerEvent<APIResult>>() {

				@Override
				public void CallBackFunction(APIManagerEvent<APIResult> e) {
					showToast("性别修改成功");
				}
			});
			apiManager.ModifyUserInfo(UserHelper.getUserInfo().getMid(), 4, position+"");
			
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
		
	/**
	 * Opens the spinner's dropdown. The selection listener is attached only here, so a selection
	 * that fillData makes before the row is first tapped sends no update.
	 */
	protected View.OnClickListener onLLSexClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			spSex.performClick();
			spSex.setOnItemSelectedListener(onSpSexItemSelect);
		}
	};
	
	/**
	 * Same input-dialog flow for the nickname: it sends the number 1 and writes tvNickname in the
	 * callback.
	 */
	protected View.OnClickListener onLLNicknameClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>() {

				@Override
				public void CallBackFunction(DialogInputEvent e) {
					final String nickname = e.content;
					APIManager apiManager = getAPIManager("modify_user_info_complete", new ICallBack() {

						@Override
						public void CallBackFunction(Object e) {
							v.tvNickname.setText(nickname);
							showToast("昵称修改成功");
						}
					}, false);
					apiManager.ModifyUserInfo(UserHelper.getUserInfo().getMid(), 1, nickname);
				}
			});
			di.ShowDialog("请输入要修改的昵称");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		getIntent();
		initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.PROFILE_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		// Fills a Views instance by matching its field names to R.id entries in this window, and
		// the filter applies the app font to each TextView it receives.
		v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {
			
			@Override
			public void dealView(View v) {
				if (v instanceof TextView) {
					Util.SetFont((TextView) v);
				}
			}
		});
		v.ivHead.setOnClickListener(onHeadClick);
		v.llNickname.setOnClickListener(onLLNicknameClick);
		v.llRealName.setOnClickListener(onLLRealNameClick);
		v.llChangePassword.setOnClickListener(onLLChangePasswordClick);
		v.llAccount.setOnClickListener(onLLAccountClick);
		// The 0×0 layout params make it take no space inside llSex, while performClick can still
		// open its dropdown.
		spSex = new Spinner(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
		spSex.setLayoutParams(lp);
		v.llSex.addView(spSex);
		String[] sexValues = new String[]{"未知","男","女"};
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexValues);
		spSex.setAdapter(sexAdapter);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		v.llSex.setOnClickListener(onLLSexClick);
		v.llSign.setOnClickListener(onLLSignClick);
		// fillData runs first so that a profile that is already set shows at once; otherwise it
		// does nothing until the fetch callback calls it again.
		fillData();
		getRemoteData();
	}
	
	protected void getRemoteData() {
		APIManager apiManager;
		apiManager = getAPIManager("get_profile_complete", new ICallBack<APIManagerEvent<APIResult<Profile>>>() {

			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<Profile>> e) {
				profile = e.data.getData();
				UserInfo userInfo = UserHelper.getUserInfo();
				// Keeps the cached UserInfo photo URL in step with the fetched profile before the
				// views are refilled.
				userInfo.setPhotoURL(profile.getPhotoURL());
				UserHelper.setUserInfo(userInfo);
				fillData();
			}
		});
		apiManager.GetUserInfo();
	}

	protected void fillData() {
		if (profile != null) {
			Util.SetRoundCornerBitmap(Util.GetImageUrl(profile.getPhotoURL()), v.ivHead);
			v.tvNickname.setText(profile.getNickName());
			String sex = "";
			if (profile.getSex() == 0) {
				sex = "未知";
			} else if (profile.getSex() == 1) {
				sex = "男";
			} else if (profile.getSex() == 2) {
				sex = "女";
			}
			v.tvSex.setText(sex);
			spSex.setSelection(profile.getSex());
			v.tvAccount.setText(profile.getBalance());
			v.tvSign.setText(profile.getSummary());
			v.tvCellphone.setText(profile.getCellPhone());
			v.tvRealName.setText(profile.getTrueName());
		}
	}

	protected DialogChoosePhoto dcp;
	
	protected View.OnClickListener onHeadClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dcp = dcp == null ? new DialogChoosePhoto(ProfileActiviy.this) : dcp;
			// Clearing the listeners first stops repeated taps from stacking duplicate handlers on
			// the reused dialog.
			dcp.RemoveAllEventListener();
			dcp.AddEventListener("take_photo", onDialogTakePhoto);
			dcp.AddEventListener("select_pic", onDialogSelectPic);
			dcp.ShowDialog();
		}
	};
	
	/**
	 * Requests an image from a picker with crop extras: a 1:1 crop at 128×128 written as JPEG to
	 * the temp avatar URI. With return-data false the result is read from that file rather than
	 * from the returned Intent, and it arrives as 10006.
	 */
	protected ICallBack onDialogSelectPic = new ICallBack<Event>() {

		@Override
		public void CallBackFunction(Event e) {
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 128);
			intent.putExtra("outputY", 128);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", false);
			startActivityForResult(intent, 10006);
		}
	};
	
	/**
	 * The camera writes the full photo to the temp raw URI, and result 10005 leads on to
	 * dealTakePhoto for cropping.
	 */
	protected ICallBack onDialogTakePhoto = new ICallBack<Event>() {

		@Override
		public void CallBackFunction(Event e) {
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
			startActivityForResult(takePhotoIntent, 10005);
		}
	};
	
	protected ICallBack onHeaderBtnBackClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			if (isChanged) {
				setResult(RESULT_OK);
			}
			finish();
		}
	};
	
	/**
	 * A back-key press runs the header back handler, so both ways out set the same result. Every
	 * other event, including the back key's release, goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    boolean result = false;
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        onHeaderBtnBackClick.CallBackFunction(null);
	    } else {
	    	result = super.dispatchKeyEvent(event);
	    }
	    return result;
	}
	
	/**
	 * Second step of the camera path: crops the raw photo into the temp avatar URI with the same
	 * 1:1, 128×128 JPEG settings as the picker, and the result arrives as 10008.
	 */
	protected void dealTakePhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(getTmpRawImageUri(), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 10008);
	}
	
	/**
	 * Uploads the file at getResultImageUri's path. On success it sets isChanged and stores the
	 * returned data, through toString, as the cached photo URL.
	 */
	protected void submitPhoto() {
		APIManager apiManager = getAPIManager("change_photo_complete", new ICallBack<APIManagerEvent<APIResult>>() {

			@Override
			public void CallBackFunction(APIManagerEvent<APIResult> e) {
				isChanged = true;
				UserInfo userInfo = UserHelper.getUserInfo();
				userInfo.setPhotoURL(e.data.getData().toString());
				UserHelper.setUserInfo(userInfo);
				showToast("头像更换成功");
			}
		});
		apiManager.ChangeHead(getResultImageUri().getPath());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker (10006) and crop (10008) results finish the same way: DealSelectPic processes
		// the temp avatar into the result path and shows it in ivHead, then submitPhoto uploads
		// it. 10005 only chains to the crop, and a result other than OK ends the flow with no
		// upload.
		switch (requestCode) {
			case 10006:
				if (resultCode == RESULT_OK) {
					Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), getResultImageUri().getPath(), v.ivHead, true);
					submitPhoto();
				}
				break;
			case 10005:
				if (resultCode == RESULT_OK) {
					dealTakePhoto();
				}
				break;
			case 10008:
				if (resultCode == RESULT_OK) {
					Util.DealSelectPic(getTmpAvatarFileUri(), getContentResolver(), getResultImageUri().getPath(), v.ivHead, true);
					submitPhoto();
				}
				break;
		}
	}
}
