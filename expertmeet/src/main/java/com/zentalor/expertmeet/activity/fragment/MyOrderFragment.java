/*
 * Shows the current user's orders as a paged pull-to-refresh list built on BaseListFragment, which
 * supplies listData, pageIndex, dealReceiveRemoteData and refreshGetData. getRemoteData sends the
 * member id, user type and pageIndex, and passes the returned page to dealReceiveRemoteData.
 * Tapping a row routes by order status and user type, either to payment, to one of two consult
 * screens or to order details. Any activity started for a result causes a reload via
 * refreshGetData on return.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentalor.expertmeet.activity.ConsultActivity;
import com.zentalor.expertmeet.activity.ExpertConsultActivity;
import com.zentalor.expertmeet.activity.OrderDetailActivity;
import com.zentalor.expertmeet.activity.PayOrderActivity;
import com.zentalor.expertmeet.adapter.MyOrderAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.MyOrderListData;
import com.zentalor.expertmeet.model.MyOrderListItem;
import com.zentalor.expertmeet.model.PayOrderData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

public class MyOrderFragment extends BaseListFragment<MyOrderAdapter, MyOrderListItem> {

	@Override
	protected MyOrderAdapter getAdapter() {
		return new MyOrderAdapter(getActivity());
	}

	@Override
	protected void getRemoteData() {
		APIManager apiManager = getAPIManager("get_my_order_list_complete",
				new ICallBack<APIManagerEvent<APIResult<MyOrderListData>>>() {

					@Override
					public void CallBackFunction(
							APIManagerEvent<APIResult<MyOrderListData>> e) {
						dealReceiveRemoteData(e.data.getData());
					}
				});
		// Needs a logged-in user, since both the member id and the user type come from UserHelper.
		apiManager.GetOrderList(UserHelper.getUserInfo().getMid(), UserHelper
				.getUserInfo().getUtype(), pageIndex);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		if (header != null) {
			header.setViewMode(Header.MY_ORDER_MODE);
		}
		// BOTH enables pull-down, which reloads through refreshGetData, and pull-up, which
		// requests again with the base class's current pageIndex.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void onHeaderBtnBackClick() {
		super.onHeaderBtnBackClick();
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The pull-to-refresh list counts its header row as position 0
		MyOrderListItem item = listData.get(position - 1);
		// Status 0 goes to payment; 1 and 2 swap destinations by user type, e.g. status 1 with
		// type 2 opens ExpertConsultActivity while status 2 with type 2 opens OrderDetailActivity;
		// 3 and 4 open details. Any other status does nothing.
		switch (item.getStatus()) {
		case 0:
			gotoPayOrderPage(item);
			break;
		case 1:
			if (UserHelper.getUserInfo().getUtype() == 2) {
				Intent intent = new Intent(getActivity(), ExpertConsultActivity.class);
				intent.putExtra("oid", item.getOid());
				startActivityForResult(intent, 0);
			}
			else {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("oid", item.getOid());
				// Started without a result, so returning from here does not reload the list,
				// unlike the other branches.
				startActivity(intent);
			}
			break;
		case 2:
			if (UserHelper.getUserInfo().getUtype() == 2) {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("oid", item.getOid());
				startActivity(intent);
			}
			else {
				Intent intent = new Intent(getActivity(), ConsultActivity.class);
				intent.putExtra("oid", item.getOid());
				startActivityForResult(intent, 0);
			}
			break;
		case 3:
		case 4:
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("oid", item.getOid());
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Copies the order id, member id, amount and gid from the row into a PayOrderData, passed to
	 * the payment screen as the "orderData" extra.
	 */
	protected void gotoPayOrderPage(MyOrderListItem item) {
		PayOrderData payOrderData = new PayOrderData();
		payOrderData.setOid(item.getOid());
		payOrderData.setMid(item.getMid());
		payOrderData.setAmount(item.getAmount());
		payOrderData.setGid(item.getGid());

		Intent intent = new Intent(getActivity(), PayOrderActivity.class);
		intent.putExtra("orderData", payOrderData);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		refreshGetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		getRemoteData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored: returning from any screen started for a result
		// reloads the list.
		refreshGetData();
	}
}
