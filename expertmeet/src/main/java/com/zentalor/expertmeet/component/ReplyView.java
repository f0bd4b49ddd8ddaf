/*
 * A review entry view: both constructors inflate the same layout into the holder and apply fonts
 * to text views, and setters fill reviewer name, product, rating, content and a date.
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
import org.obvazo.utils.TimeUtils;

public class ReplyView extends LinearLayout{
	public class Views {
		protected TextView tvReplyName;
		protected TextView tvReplyTopic;
		protected TextView tvReplyTime;
		protected TextView tvReplyContent;
		protected RatingBar ratingShow;
	}
	
	protected Views v;
	
	public ReplyView(Context context) {
		super(context);
		
		View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
		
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
	 * Repeats the one-argument constructor for XML inflation; keep the two in step.
	 */
	public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View vHierarchy = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
		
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
	
	public void setName(String str) {
		v.tvReplyName.setText(str);
	}
	
	public void setRating(float val) {
		v.ratingShow.setRating(val);
	}
	
	/**
	 * Takes seconds, not milliseconds: the value is multiplied by 1000 before formatting, so a
	 * millisecond input would be a thousand times too large. Only year, month and day are shown,
	 * so the time of day is dropped.
	 */
	public void setReplyTime(long val) {
		v.tvReplyTime.setText(TimeUtils.getFormatMSTime(val*1000, "yyyy-MM-dd"));
	}
	
	/**
	 * The product name goes into tvReplyTopic.
	 */
	public void setReplyProduct(String str) {
		v.tvReplyTopic.setText(str);
	}
	
	public void setReplyContent(String str) {
		v.tvReplyContent.setText(str);
	}
}
