package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentalor.expertmeet.util.Util;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose bound text views get the app font.
 */
public class ClassifySimpleAdapter extends SimpleAdapter {
	protected int[] to;

	public ClassifySimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.to = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		for (int id : to) {
			View v = view.findViewById(id);
			if (v instanceof TextView) {
				Util.SetFont((TextView) v);
			}
		}
		return view;
	}
}
