/*
 * Shows a text-entry dialog with a title and dispatches the entered text as a DialogInputEvent
 * when the finish row is tapped. The view is inflated on the first ShowDialog and reused
 * afterwards. The soft keyboard is requested each time the dialog appears.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;

/**
 * Input dialog module.
 */
public class DialogInput extends BaseDialogManager {
	protected EditText editInput;
	protected LinearLayout llFinish;
	protected TextView tvTitle;
	
	public DialogInput( Context c ) {
		super( c );

		dlg.setCancelable(true);
		dlg.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Requests the keyboard for the input field once the dialog is on screen.
				imm.showSoftInput(editInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	public void ShowDialog(String title) {
		// initUI runs before the base show so that the view is in place before the first showing.
		initUI(title);
		super.ShowDialog();
	}
	
	protected void initUI(String title){
		// The dialog takes its view only before it is first shown, so the view is built once and
		// kept for later showings.
		if (editInput == null) {
			View view = LayoutInflater.from( context ).inflate(R.layout.dialog_input, null);
			dlg.setView(view, 0, 0, 0, 0);
			tvTitle = (TextView)view.findViewById( R.id.tvTitle );
			editInput = (EditText)view.findViewById( R.id.editInput );
			llFinish = (LinearLayout)view.findViewById( R.id.llFinish );
		}
		tvTitle.setText( title );
		llFinish.setOnClickListener( onFinishClick );
	}

	protected View.OnClickListener onFinishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DismissDialog();
			DialogInputEvent evt = new DialogInputEvent(DialogInputEvent.DIALOG_INPUT_FINISH);
			// The field is never cleared between showings, so a reopened dialog still holds the
			// previous text.
			evt.content = editInput.getText().toString();
			DispatchEvent( evt );
		}
	};
}
