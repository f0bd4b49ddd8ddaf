/*
 * A selectable product row: it inflates a layout, collects its views into the holder, and exposes
 * setters for name, price, rating and the selected state of the marker image.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;
import org.obvazo.utils.GetViewUtils.FilterView;

public class ProductSelectView extends LinearLayout{
	public class Views {
		protected ImageView ivSel;
		protected TextView tvTopic;
		protected TextView tvPrice;
		protected RatingBar ratingShow;
	}
	
	protected Views v;
	
	public ProductSelectView(Context context) {
		super(context);
		
		View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_product_select, null);
		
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
	
	public void setProductName(String str) {
		v.tvTopic.setText(str);
	}
	
	/**
	 * Formats as price, 元/次, then the unit in parentheses: price "80" with unit "x" gives
	 * "80元/次(x)"; a null unit shows as the text null.
	 */
	public void setPrice(String price,String unit) {
		v.tvPrice.setText(price+"元/次("+unit+")");
	}
	
	/**
	 * Only ivSel changes state; select and unselect do not touch the text views.
	 */
	public void select() {
		v.ivSel.setSelected(true);
	}
	
	public void unselect() {
		v.ivSel.setSelected(false);
	}
	
	public void setRating(float val) {
		v.ratingShow.setRating(val);
	}
	
}
