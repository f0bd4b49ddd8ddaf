package org.obvazo.utils;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.adapter.IndexAdapter;
import com.zentalor.expertmeet.model.IndexItem;
import com.zentalor.expertmeet.setting.Cfg;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that IndexAdapter reuses a row passed back as convertView and binds the new item's data
 * into it. The items are built with Gson from JSON holding a name, titles and a fan count.
 */
@RunWith(RobolectricTestRunner.class)
public class GetViewUtilsTest {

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
		// Passing row back as convertView must return that same view, now showing the second item:
		// name 乙 and count 7.
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("乙", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("7", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
	}
}
