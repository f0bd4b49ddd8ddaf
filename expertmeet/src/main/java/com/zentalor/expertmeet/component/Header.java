/*
 * Drives a title bar inside a supplied RelativeLayout. It looks up the back button, title, text
 * button and image button once, and turns their taps into events dispatched through
 * EventDispatcher. A screen picks one of thirty modes with setViewMode: each change first hides
 * the three buttons, then a per-mode method shows only what that screen needs and sets the title.
 * Listeners learn which control was tapped from the event type string, not from the mode, so the
 * meaning of a right-image tap depends on the mode last set.
 */
package com.zentalor.expertmeet.component;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;

public class Header extends EventDispatcher {
	//////////////功能状态///////////////////
	public static final int INDEX_MODE = 1;
	/**
	 * Modes are consecutive ints, each the previous plus one, so they run from 1 (INDEX_MODE) to
	 * 30 (WEBVIEW_MODE); inserting one mid-chain shifts every later value, and a new mode also
	 * needs its own case in setViewMode.
	 */
	public static final int DISCOVER_MODE = INDEX_MODE+1;
	public static final int CLASSIFY_MODE = DISCOVER_MODE+1;
	public static final int DETAIL_INFO_MODE = CLASSIFY_MODE+1;
	public static final int MINE_MODE = DETAIL_INFO_MODE+1;
	public static final int CHANGE_PASSWORD_MODE = MINE_MODE+1;
	public static final int SETTING_MODE = CHANGE_PASSWORD_MODE+1;
	public static final int RECHARGE_MODE = SETTING_MODE+1;
	public static final int LOGIN_MODE = RECHARGE_MODE+1;
	public static final int REG_MODE = LOGIN_MODE+1;
	public static final int SELECT_NUMBER_MODE = REG_MODE+1;
	public static final int SHARE_MODE = SELECT_NUMBER_MODE+1;
	public static final int PROFILE_MODE = SHARE_MODE+1;
	public static final int SCORE_MODE = PROFILE_MODE+1;
	public static final int EXPERT_MODE = SCORE_MODE+1;
	public static final int REPLY_MODE = EXPERT_MODE+1;
	public static final int ORDER_MODE = REPLY_MODE+1;
	public static final int PAY_ORDER_MODE = ORDER_MODE+1;
	public static final int CONSULT_MODE = PAY_ORDER_MODE+1;
	public static final int MY_ORDER_MODE = CONSULT_MODE+1;
	public static final int ABOUT_US = MY_ORDER_MODE+1;
	public static final int ORDER_DETAIL_MODE = ABOUT_US+1;
	public static final int CHAT_LIST_MODE = ORDER_DETAIL_MODE+1;
	public static final int FEEDBACK_MODE = CHAT_LIST_MODE+1;
	public static final int SCORE_LIST_MODE = FEEDBACK_MODE+1;
	public static final int RECOMMEDN_PRIZE = SCORE_LIST_MODE+1;
	public static final int FAVOURITE_MODE = RECOMMEDN_PRIZE+1;
	public static final int CLASSIFY_TYPE_MODE = FAVOURITE_MODE+1;
	public static final int NOTICE_MODE= CLASSIFY_TYPE_MODE+1;
	public static final int WEBVIEW_MODE= NOTICE_MODE+1;

	//////////////事件///////////////////
	public static final String HEADER_BTN_BACK_CLICK = "header_btn_back_click";
	/**
	 * Event types fired by the three controls; each tap builds a new Event from the type string
	 * alone.
	 */
	public static final String HEADER_BTN_RIGHT_CLICK = "header_btn_right_click";
	public static final String HEADER_IMAGE_RIGHT_CLICK = "header_image_right_click";
	
	
	/**
	 * The caller's layout must contain the btnBack, headerTitle, btnRight and ibRight ids, or a
	 * lookup yields null and the constructor throws when that view is first used.
	 */
	protected RelativeLayout headerContainer;
	protected ImageButton ibBack;
	protected TextView tvTitle;
	protected Button btnRight;
	protected ImageButton ibRight;
	
	public Header(RelativeLayout header) {
		headerContainer = header;
		
		// initUI must run before initEvent, which attaches listeners to the views initUI finds;
		// swapped, it would dereference null fields.
		initUI();
		initEvent();
	}
	
	protected void initUI() {
		ibBack = (ImageButton)headerContainer.findViewById(R.id.btnBack);
		tvTitle = (TextView)headerContainer.findViewById(R.id.headerTitle);
		// The title gets the SetFont overload that takes the AssetManager from its own context;
		// the right button uses the single-argument overload.
		Util.SetFont(tvTitle, tvTitle.getContext().getAssets());
		btnRight = (Button)headerContainer.findViewById(R.id.btnRight);
		Util.SetFont(btnRight);
		ibRight = (ImageButton)headerContainer.findViewById(R.id.ibRight);
	}
	
	protected void initEvent() {
		// Each listener only dispatches; what happens on back is left to whoever listens for
		// HEADER_BTN_BACK_CLICK.
		ibBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Event e = new Event(HEADER_BTN_BACK_CLICK);
				Header.this.DispatchEvent(e);
			}
		});
		
		btnRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Event e = new Event(HEADER_BTN_RIGHT_CLICK);
				Header.this.DispatchEvent(e);
			}
		});
		
		ibRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Event e = new Event(HEADER_IMAGE_RIGHT_CLICK);
				Header.this.DispatchEvent(e);
			}
		});
	}
	
	/**
	 * Hides the three buttons with INVISIBLE rather than GONE, so they keep their layout space;
	 * the title text is not touched here.
	 */
	protected void clearHeader() {
		ibBack.setVisibility(View.INVISIBLE);
		ibRight.setVisibility(View.INVISIBLE);
		btnRight.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Overrides the mode's title until the next setViewMode, which replaces it for any listed
	 * mode.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public void setRightButtonText(String value) {
		btnRight.setText(value);
	}
	
	/**
	 * Shows or hides the whole bar, not a single control.
	 */
	public void setVisibility(int v) {
		headerContainer.setVisibility(v);
	}
	
	/**
	 * Shorthand that passes null as data.
	 */
	public void setViewMode(int status) {
		setViewMode(status, null);
	}
	
	/**
	 * clearHeader runs first so buttons shown by the previous mode do not carry over; a status
	 * that matches no case leaves all three buttons hidden and the previous title in place.
	 * Example: MINE_MODE (5) hides everything, then setMineMode sets the title and shows ibRight
	 * with the settings icon.
	 */
	public void setViewMode(int status,Object data) {
		clearHeader();
		
		switch (status) {
			case INDEX_MODE:{
				setIndexMode();
				break;
			}
			case DISCOVER_MODE:{
				setDiscoverMode();
				break;
			}
			case CLASSIFY_MODE:{
				setClassifyMode();
				break;
			}
			case DETAIL_INFO_MODE:{
				setDetailInfoMode();
				break;
			}
			case MINE_MODE:{
				setMineMode();
				break;
			}
			case CHANGE_PASSWORD_MODE:{
				setChangePasswordMode();
				break;
			}
			case SETTING_MODE:{
				setSettingMode();
				break;
			}
			case RECHARGE_MODE:{
				setRechargeMode();
				break;
			}
			case LOGIN_MODE:{
				setLoginMode();
				break;
			}
			case REG_MODE:{
				setRegMode();
				break;
			}
			case SELECT_NUMBER_MODE:{
				setSelectNumberMode();
				break;
			}
			
			case SHARE_MODE:{
				setShareMode();
				break;
			}
			case PROFILE_MODE:{
				setProfileMode();
				break;
			}
			case SCORE_MODE:{
				setScoreMode();
				break;
			}
			case EXPERT_MODE:{
				setExpertMode();
				break;
			}
			case REPLY_MODE:{
				setReplyMode();
				break;
			}
			case ORDER_MODE:{
				setOrderMode();
				break;
			}
			case PAY_ORDER_MODE:{
				setPayOrderMode();
				break;
			}
			case CONSULT_MODE:{
				setConsultMode();
				break;
			}
			
			case MY_ORDER_MODE:{
				setMyOrderMode();
				break;
			}
			case ABOUT_US:{
				setAboutUs();
				break;
			}
			case ORDER_DETAIL_MODE:{
				setOrderDetailMode();
				break;
			}
			case CHAT_LIST_MODE:{
				setChatListMode();
				break;
			}
			case FEEDBACK_MODE:{
				setFeedbackMode();
				break;
			}
			case SCORE_LIST_MODE:{
				setScoreListMode();
				break;
			}
			case RECOMMEDN_PRIZE:{
				setRecommendPrize();
				break;
			}
			case FAVOURITE_MODE:{
				setFavouriteMode();
				break;
			}
			case CLASSIFY_TYPE_MODE:{
				setClassifyTypeMode();
				break;
			}
			case NOTICE_MODE:{
				setNoticeMode();
				break;
			}
			case WEBVIEW_MODE:{
				setWebviewMode();
				break;
			}
		}
		
	}
	
	/**
	 * The three top-level modes (index, discover, classify) show no buttons at all, only a title.
	 */
	protected void setIndexMode() {
		tvTitle.setText(R.string.Header_Title_Index);
	}
	
	protected void setDiscoverMode() {
		tvTitle.setText(R.string.Header_Title_Discover);
	}
	
	protected void setClassifyMode() {
		tvTitle.setText(R.string.Header_Title_Classify);
	}
	
	/**
	 * The title is set to empty explicitly because clearHeader leaves the previous mode's text;
	 * ibRight shows the share drawable, and its tap still fires HEADER_IMAGE_RIGHT_CLICK.
	 */
	protected void setDetailInfoMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText("");
		ibRight.setVisibility(View.VISIBLE);
		ibRight.setImageResource(R.drawable.header_btn_share);
	}
	
	/**
	 * The only mode that shows ibRight without a back button; the icon differs from the share
	 * modes, but the event type is the same.
	 */
	protected void setMineMode() {
		tvTitle.setText(R.string.Header_Title_Mine);
		ibRight.setVisibility(View.VISIBLE);
		ibRight.setImageResource(R.drawable.icon_setting);
	}
	
	/**
	 * Most secondary modes follow one pattern: back button visible plus a fixed title string.
	 */
	protected void setChangePasswordMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Change_Password);
	}
	
	protected void setSettingMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Setting);
	}
	
	protected void setRechargeMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Recharge);
	}
	
	/**
	 * The only mode that shows btnRight; its label comes from setRightButtonText, which this
	 * method does not call, so the button keeps whatever text it last had.
	 */
	protected void setLoginMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Login);
		btnRight.setVisibility(View.VISIBLE);
	}
	
	protected void setRegMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Reg);
	}
	
	protected void setSelectNumberMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Select_Number);
	}
	
	protected void setShareMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Share);
	}
	
	protected void setProfileMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Profile);
	}
	
	protected void setScoreMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Score);
	}
	
	protected void setExpertMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Expert);
	}
	
	protected void setReplyMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Reply);
	}
	
	protected void setOrderMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Order);
	}
	
	protected void setPayOrderMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Pay_Order);
	}
	
	protected void setConsultMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Consult);
	}
	
	protected void setMyOrderMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_My_Order);
	}
	
	protected void setAboutUs() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_About_Us);
	}
	
	protected void setOrderDetailMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Order_Detail);
	}
	
	protected void setChatListMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Chat_List);
	}
	
	protected void setFeedbackMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Feedback);
	}
	
	protected void setScoreListMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Score_List);
	}
	
	protected void setRecommendPrize() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Recommend);
	}
	
	protected void setFavouriteMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Favourite);
	}
	
	/**
	 * Blanks the title, so setTitle must be called after setViewMode here; called before, its text
	 * would be overwritten with empty.
	 */
	protected void setClassifyTypeMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText("");
	}
	
	protected void setNoticeMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Notice);
	}
	
	/**
	 * Same right-button setup as detail-info mode, with back visible and a fixed title string.
	 */
	protected void setWebviewMode() {
		ibBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Header_Title_Webview);
		
		ibRight.setVisibility(View.VISIBLE);
		ibRight.setImageResource(R.drawable.header_btn_share);
	}


}
