/*
 * A product row view built the same way from either constructor. Each one inflates the layout,
 * binds views into the holder with fonts applied to text views, then adds the hierarchy as the
 * only child. Setters fill topic, description, price and rating, and the two getters read back
 * what the text views currently show.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;
import org.obvazo.utils.GetViewUtils.FilterView;

public class ProductView extends LinearLayout{
	public class Views {
		protected TextView tvTopic;
		protected TextView tvDes;
		protected TextView tvPrice;
		protected RatingBar ratingShow;
		
		protected View vDivider;
	}
	
	protected Views v;
	
	public ProductView(Context context) {
		super(context);
		
		View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_product, null);
		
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
	 * Used when the view is declared in XML; its body repeats the code-only constructor, so a
	 * change to setup must be made in both.
	 */
	public ProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_product, null);
		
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
	
	public void setTopic(String str) {
		v.tvTopic.setText(str);
	}
	
	public void setDes(String str) {
		v.tvDes.setText(str);
	}
	
	public String getTopic() {
		return v.tvTopic.getText().toString();
	}
	
	public String getDes() {
		return v.tvDes.getText().toString();
	}
	
	/**
	 * Same format as ProductSelectView.setPrice: str "80" and unit "x" give "80元/次(x)".
	 */
	public void setPrice(String str,String unit) {
		v.tvPrice.setText(str+"元/次("+unit+")");
	}
	
	public void setRating(float val) {
		v.ratingShow.setRating(val);
	}
	
	/**
	 * false uses INVISIBLE, so the divider keeps its space and the row height stays the same.
	 */
	public void setDivederShow(boolean val) {
		if(val)v.vDivider.setVisibility(View.VISIBLE);
		else v.vDivider.setVisibility(View.INVISIBLE);
	}
}
