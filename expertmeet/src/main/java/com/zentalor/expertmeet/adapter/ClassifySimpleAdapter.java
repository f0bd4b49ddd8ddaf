package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The tag grid of the Classify tab: one text per map.
 */
public class ClassifySimpleAdapter extends SimpleAdapter {

	public ClassifySimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
