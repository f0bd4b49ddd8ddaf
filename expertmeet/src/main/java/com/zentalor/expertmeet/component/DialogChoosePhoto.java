/*
 * Shows a bottom-anchored sheet with take-photo, pick-picture and cancel buttons. The constructor
 * sets the gravity and slide animation. Each ShowDialog resets the layout and rewires the buttons.
 * Take-photo and pick-picture only dispatch TAKE_PHOTO or SELECT_PIC events and do not close the
 * dialog; cancel only dismisses it.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;

import org.obvazo.event.Event;

/**
 * Dialog Select Photo Module.
 */
public class DialogChoosePhoto extends BaseDialogManager {
	protected Button btnTakePhoto;
	protected Button btnCancel;
	protected Button btnSelectPic;
	
	public DialogChoosePhoto( Context c ) {
		super( c );
		window.setGravity( Gravity.BOTTOM );
		window.setWindowAnimations( R.style.animDialogFromBottom );
	}

	@Override
	public void ShowDialog() {
		super.ShowDialog();
		initUI();
	}

	protected void initUI(){
		// Must run before the button lookups below, since they search this layout.
		window.setContentView( R.layout.dialog_select_photo );
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Widens the window to the full display width; setAttributes is needed for the changed
		// params to take effect.
		lp.width = windowManager.getDefaultDisplay().getWidth();
		window.setAttributes(lp);

		btnTakePhoto = (Button)window.findViewById( R.id.btnTakePhoto );
		btnSelectPic = (Button)window.findViewById( R.id.btnSelectPic );
		btnCancel = (Button)window.findViewById( R.id.btnCancel );
		btnCancel.setOnClickListener( onBtnCancelClick );
		btnTakePhoto.setOnClickListener(onBtnTakePhotoClick);
		btnSelectPic.setOnClickListener(onBtnSelectPicClick);
	}
	
	protected View.OnClickListener onBtnTakePhotoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The event carries only its type.
			DispatchEvent( new Event(TAKE_PHOTO) );
		}
	};
	public static final String TAKE_PHOTO = "take_photo";
	
	protected View.OnClickListener onBtnSelectPicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DispatchEvent( new Event(SELECT_PIC) );
		}
	};
	public static final String SELECT_PIC = "select_pic";

	protected View.OnClickListener onBtnCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DismissDialog();
		}
	};
}
