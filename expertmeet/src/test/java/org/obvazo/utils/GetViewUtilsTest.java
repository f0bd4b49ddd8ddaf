package org.obvazo.utils;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.adapter.IndexAdapter;
import com.zentalor.expertmeet.model.IndexItem;
import com.zentalor.expertmeet.setting.Cfg;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetViewUtilsTest {

	public class Holder {
		protected LinearLayout llFeedback;
		protected Button btnLogout;
		protected TextView tvNotInThisLayout;
		protected String notAnId;
	}

	@Test
	public void bindsFieldsByIdNameFiltersOnlyBoundViewsAndTagsTheRoot() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_setting, null);
		final List<View> filtered = new ArrayList<View>();
		Holder h = GetViewUtils.CreateViewByHolder(root, Holder.class, R.id.class, new GetViewUtils.FilterView() {
			@Override
			public void dealView(View v) {
				filtered.add(v);
			}
		});
		assertSame(root.findViewById(R.id.llFeedback), h.llFeedback);
		assertSame(root.findViewById(R.id.btnLogout), h.btnLogout);
		assertNull(h.tvNotInThisLayout);
		assertNull(h.notAnId);
		assertEquals(Arrays.<View>asList(h.llFeedback, h.btnLogout), filtered);
		assertSame(h, root.getTag());
	}

	@Test
	public void adapterRowsKeepTheirHolderWhenRecycled() {
		Cfg.IMG_HOST = "http://127.0.0.1:1"; // cover images: nothing listens there
		IndexAdapter adapter = new IndexAdapter(RuntimeEnvironment.getApplication());
		Gson gson = new Gson();
		adapter.setListData(Arrays.asList(
				gson.fromJson("{\"ByName\":\"甲\",\"Titles\":\"教授\",\"FansNum\":3}", IndexItem.class),
				gson.fromJson("{\"ByName\":\"乙\",\"Titles\":\"医生\",\"FansNum\":7}", IndexItem.class)));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		assertEquals("甲", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("乙", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("7", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
	}
}
