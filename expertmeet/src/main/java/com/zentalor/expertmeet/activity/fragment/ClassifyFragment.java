/*
 * Shows two grids built from one ClassifyData: type entries in gvClassify and tag names in gvTag.
 * onViewCreated sets up the views first, then reuses data restored from saved state or, if there
 * is none, fetches it. fillData binds both grids once data is present. Tapping a type or a tag
 * opens ProductListActivity with that entry's id and name, and onSaveInstanceState stores data so
 * a recreated fragment can skip the fetch.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.ProductListActivity;
import com.zentalor.expertmeet.adapter.ClassifyAdapter;
import com.zentalor.expertmeet.adapter.ClassifySimpleAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.Classify;
import com.zentalor.expertmeet.model.ClassifyData;
import com.zentalor.expertmeet.model.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvazo.event.ICallBack;

public class ClassifyFragment extends BaseFragment {

	protected GridView gvClassify, gvTag;
	protected ClassifyAdapter classifyAdapter;

	/**
	 * Shared by fillData and both click listeners, which index its type and tag lists by grid
	 * position. It stays null until the fetch completes or saved state restores it.
	 */
	protected ClassifyData data;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_classify, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);

		// Restoring after initUI lets fillData bind into grids that already exist.
		if (savedInstanceState != null) {
			data = (ClassifyData) savedInstanceState.getSerializable("data");
		}

		if (data == null) {
			getRemoteData();
		} else {
			fillData();
		}
	}

	protected void initUI(View v) {
		if (header != null) {
			header.setViewMode(Header.CLASSIFY_MODE);
		}

		gvClassify = (GridView) v.findViewById(R.id.gvClassify);
		gvTag = (GridView) v.findViewById(R.id.gvTag);

		String from2[] = { "image", "text" };
		int to2[] = { R.id.image, R.id.text };
		classifyAdapter = new ClassifyAdapter(getActivity());
		gvClassify.setAdapter(classifyAdapter);

		gvClassify.setOnItemClickListener(onGVClassifyItemClickListener);
	}

	@Override
	protected void onHeaderBtnBackClick() {
		super.onHeaderBtnBackClick();
		getActivity().finish();
	}

	protected void getRemoteData() {
		APIManager api = getAPIManager("get_product_type_complete",
				new ICallBack<APIManagerEvent<APIResult<ClassifyData>>>() {

					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<ClassifyData>> event) {
						// Keeps the result in the field so the click listeners and
						// onSaveInstanceState can use it after binding.
						data = event.data.getData();
						fillData();

					}
				});
		api.GetProductType();
	}

	protected void fillData() {
		if (data != null) {
			classifyAdapter.setListData(data.getType());

			// Each tag becomes a one-key map, so three tags give three maps with "tvTag" set to
			// each name. The adapter writes each name into R.id.tvTag of item_gridview_tag.
			List<Map<String, Object>> data_list_2 = new ArrayList<>();
			for (int i = 0; i < data.getTag().size(); i++) {
				Map<String, Object> item2 = new HashMap<>();
				item2.put("tvTag", data.getTag().get(i).getName());
				data_list_2.add(item2);
			}
			String from2[] = { "tvTag" };
			int to2[] = { R.id.tvTag };

			tag_adapter = new ClassifySimpleAdapter(getActivity(), data_list_2,
					R.layout.item_gridview_tag, from2, to2);
		}
		// Reached whether or not data is present; with no data, gvTag gets whatever tag_adapter
		// currently holds.
		gvTag.setAdapter(tag_adapter);
		gvTag.setOnItemClickListener(onGVTagItemClickListener);
	}

	private ClassifySimpleAdapter tag_adapter;

	protected AdapterView.OnItemClickListener onGVClassifyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// GridView has no header rows, so position indexes the type list directly. It lines up
			// because classifyAdapter was filled from this same list.
			Classify classify = data.getType().get(position);
			Intent intent = new Intent(getActivity(), ProductListActivity.class);
			intent.putExtra("tid", classify.getTid());
			intent.putExtra("title", classify.getTName());
			startActivity(intent);
		}
	};

	protected AdapterView.OnItemClickListener onGVTagItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Tag tag = data.getTag().get(position);
			Intent intent = new Intent(getActivity(), ProductListActivity.class);
			// Sends "tagid" where a type tap sends "tid"; both taps send the entry's name as
			// "title".
			intent.putExtra("tagid", tag.getTagid());
			intent.putExtra("title", tag.getName());
			startActivity(intent);
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Compiles only because ClassifyData is Serializable. If nothing has arrived yet, null is
		// stored as is.
		outState.putSerializable("data", data);
	}

}
