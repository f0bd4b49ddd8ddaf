/*
 * A bottom-anchored share sheet. It shows a full-width layout with three share buttons and a
 * cancel button. A tap on a share button dispatches an Event whose type is one of the three string
 * constants below. The window fields and event dispatch come from BaseDialogManager. The layout is
 * loaded and wired in initUI each time ShowDialog runs, so the view fields stay null until the
 * first show.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;

import org.obvazo.event.Event;

public class DialogShare extends BaseDialogManager{
	/**
	 * Listeners on this dialog match these event types to tell which share button was pressed; the
	 * share listeners dispatch only and do not dismiss the dialog.
	 */
	public static final String QQ_SHARE = "qq_share";
	public static final String WX_SHARE = "wx_share";
	public static final String WX_FRIEND_SHARE = "wx_friend_share";
	
	protected ImageButton ibQQ;
	protected ImageButton ibWX;
	protected ImageButton ibWXFriend;
	
	protected Button btnCancel;
	
	protected OnClickListener onIbQQClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			DialogShare.this.DispatchEvent(new Event(QQ_SHARE));
		}
	};
	
	protected OnClickListener onIbWXClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			DialogShare.this.DispatchEvent(new Event(WX_SHARE));
		}
	};
	
	protected OnClickListener onIbWXFriendClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			DialogShare.this.DispatchEvent(new Event(WX_FRIEND_SHARE));
		}
	};
	
	
	/**
	 * Cancel dismisses without dispatching any event.
	 */
	protected OnClickListener onBtnCancelClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			DismissDialog();
		}
	};
	
	public DialogShare(Context context) {
		super(context);
	
		// Gravity and animation are set once in the constructor, before any show, so every showing
		// uses them.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animDialogFromBottom);
	}
	
	
	/**
	 * initUI runs after the base show on every call, so the content view is set again and all four
	 * listeners are rebound each time.
	 */
	@Override
	public void ShowDialog() {
		super.ShowDialog();
		
		initUI();
	}
	
	protected void initUI() {
		window.setContentView(R.layout.dialog_select_share);
		
		// Widen the window to the default display's width; with bottom gravity this makes the
		// sheet span the screen.
		LayoutParams lp = window.getAttributes();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		lp.width = wm.getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		
		btnCancel = (Button)window.findViewById(R.id.btnCancel);
		
		ibQQ = (ImageButton)window.findViewById(R.id.ibQQ);
		ibWX = (ImageButton)window.findViewById(R.id.ibWX);
		ibWXFriend = (ImageButton)window.findViewById(R.id.ibWXFriend);
		
		btnCancel.setOnClickListener(onBtnCancelClick);
		
		ibQQ.setOnClickListener(onIbQQClick);
		ibWX.setOnClickListener(onIbWXClick);
		ibWXFriend.setOnClickListener(onIbWXFriendClick);
	}
}
