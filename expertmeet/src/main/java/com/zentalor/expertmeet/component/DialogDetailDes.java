/*
 * Shows a title and a body text in a dialog that is closed by its finish row. Both strings are
 * fixed at construction and applied each time ShowDialog rebuilds the layout through the
 * overridable setContentView hook.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;
import com.zentalor.expertmeet.util.Util;

/**
 * Display details describe.
 */
public class DialogDetailDes extends BaseDialogManager {
	protected TextView tvTitle;
	protected TextView tvContent;
	protected TextView tvFinish;
	protected LinearLayout llFinish;
	protected String title, content;
	
	public DialogDetailDes( Context c, String title, String content ) {
		super( c );
		this.title = title;
		this.content = content;
	}
	
	@Override
	public void ShowDialog() {
		super.ShowDialog();
		initUI();
	}
	
	protected void initUI(){
		setContentView();
		tvTitle = (TextView)window.findViewById( R.id.tvTitle );
		tvContent = (TextView)window.findViewById( R.id.tvContent );
		tvFinish = (TextView)window.findViewById(R.id.tvFinish);
		Util.SetFont(tvTitle);
		Util.SetFont(tvContent);
		Util.SetFont(tvFinish);
		
		llFinish = (LinearLayout)window.findViewById( R.id.llFinish );
		llFinish.setOnClickListener( onFinishClick );
		
		tvTitle.setText(title);
		tvContent.setText(content);
	}
	
	/**
	 * override me.
	 */
	protected void setContentView(){
		// An override may use another layout, but it must still contain tvTitle, tvContent,
		// tvFinish and llFinish. initUI looks up each one and uses it without a null check.
		window.setContentView( R.layout.dialog_detail_des );
	}

	protected View.OnClickListener onFinishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DismissDialog();
		}
	};
}
