/*
 * A four-step progress strip. Each step is a pair of TextViews, and three bar views sit alongside
 * them, all looked up into the Views holder at construction. setProgress marks steps through
 * selected state: it clears everything first, then selects a prefix of the steps.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;
import org.obvazo.utils.GetViewUtils.FilterView;

public class OrderProgressView extends LinearLayout{
	/**
	 * Holder type handed to GetViewUtils together with R.id.class; step N has tvProgressN and
	 * tvProgressNN, and vBarN is selected together with step N+1.
	 */
	public class Views {
		protected TextView tvProgress1;
		protected TextView tvProgress11;
		protected TextView tvProgress2;
		protected TextView tvProgress22;
		protected TextView tvProgress3;
		protected TextView tvProgress33;
		protected TextView tvProgress4;
		protected TextView tvProgress44;
		
		protected View vBar1,vBar2,vBar3;
	}
	
	protected Views v;
	
	public OrderProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflated with a null parent, so the layout root's own layout_ attributes are dropped and
		// addView gives it this LinearLayout's default params.
		View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_order_progress, null);
		
		v = GetViewUtils.CreateViewByHolder(vHierarchy, Views.class, R.id.class, new FilterView(){
			@Override
			public void dealView(View v) {
				if(v instanceof TextView){
					Util.SetFont((TextView)v);
				}
			}
		});
		
		addView(vHierarchy);
	}
	
	/**
	 * Selects steps 1..k and bars 1..k-1 for k of 1 to 3; 0 leaves all clear, and any other value,
	 * including negatives and values of 4 or more, selects all four steps and three bars. Example:
	 * 2 selects steps 1 and 2 and vBar1.
	 */
	public void setProgress(int progress) {
		// Clearing first lets progress go down as well as up.
		unselectAll();
		
		switch (progress) {
		case 0:{
			unselectAll();
			break;
		}
		case 1:{
			v.tvProgress1.setSelected(true);
			v.tvProgress11.setSelected(true);
			break;
		}
		case 2:{
			v.tvProgress1.setSelected(true);
			v.tvProgress11.setSelected(true);
			v.vBar1.setSelected(true);
			v.tvProgress2.setSelected(true);
			v.tvProgress22.setSelected(true);
			break;
		}
		case 3:{
			v.tvProgress1.setSelected(true);
			v.tvProgress11.setSelected(true);
			v.vBar1.setSelected(true);
			v.tvProgress2.setSelected(true);
			v.tvProgress22.setSelected(true);
			v.vBar2.setSelected(true);
			v.tvProgress3.setSelected(true);
			v.tvProgress33.setSelected(true);
			break;
		}
		default:{
			v.tvProgress1.setSelected(true);
			v.tvProgress11.setSelected(true);
			v.vBar1.setSelected(true);
			v.tvProgress2.setSelected(true);
			v.tvProgress22.setSelected(true);
			v.vBar2.setSelected(true);
			v.tvProgress3.setSelected(true);
			v.tvProgress33.setSelected(true);
			v.vBar3.setSelected(true);
			v.tvProgress4.setSelected(true);
			v.tvProgress44.setSelected(true);
			break;
		}
		}
	}
	
	protected void unselectAll() {
		v.tvProgress1.setSelected(false);
		v.tvProgress2.setSelected(false);
		v.tvProgress3.setSelected(false);
		v.tvProgress4.setSelected(false);
		v.tvProgress11.setSelected(false);
		v.tvProgress22.setSelected(false);
		v.tvProgress33.setSelected(false);
		v.tvProgress44.setSelected(false);
		v.vBar1.setSelected(false);
		v.vBar2.setSelected(false);
		v.vBar3.setSelected(false);
	}
}
