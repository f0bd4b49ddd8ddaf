/*
 * Shows the chat thread for one oid, which is taken from the hosting activity's intent extra
 * "oid". initViews runs the base setup, sets the header mode, builds the Views holder, reads the
 * oid and hooks up the submit button. getRemoteData asks the API for one page of chat for
 * UserHelper's mid and that oid, and hands the result to the base class's dealReceiveRemoteData.
 * Sending a message clears the input and reloads through refreshGetData. Pull-down reloads, and
 * pull-up fetches the page at the current pageIndex.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.adapter.ChatListAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.ChatData;
import com.zentalor.expertmeet.model.ChatItem;
import com.zentalor.expertmeet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class ChatListFragment extends BaseListFragment<ChatListAdapter, ChatItem> {

    protected Views v;

    /**
     * Read once in initViews. It is null if the intent carries no "oid" extra, and it is passed as
     * is to both API calls.
     */
    protected String oid;

    @Override
    protected void initViews(View inflateView) {
        super.initViews(inflateView);
        if (header != null) {
            header.setViewMode(Header.CHAT_LIST_MODE);
        }

        v = GetViewUtils.CreateViewByHolder(getActivity().getWindow(), Views.class,
                R.id.class, new GetViewUtils.FilterView() {
                    @Override
                    public void dealView(View view) {
                        if (view instanceof TextView) {
                            Util.SetFont((TextView) view);
                        }
                    }
                });

        oid = getActivity().getIntent().getStringExtra("oid");

        // Only pull-down is enabled, so the list can be refreshed from the top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);

    }

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getAPIManager binds this callback to the completion event before SendChat is issued.
            // When the event fires, the input box is emptied and the list is reloaded.
            APIManager api = getAPIManager("submit_order_chat_complete",
                    new ICallBack() {
                        @Override
                        public void CallBackFunction(Object data) {
                            v.editInput.setText("");
                            refreshGetData();
                        }
                    });

            // Sends the current text as is, an empty string included, together with the mid from
            // UserHelper's user info and the oid.
            api.SendChat(UserHelper.getUserInfo().getMid(), oid, v.editInput.getText().toString());

        }
    };

    @Override
    protected ChatListAdapter getAdapter() {
        return new ChatListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {

        APIManager api = getAPIManager("get_chat_list_complete",
                new ICallBack<APIManagerEvent<APIResult<ChatData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<ChatData>> data) {
                        dealReceiveRemoteData(data.data.getData());
                    }
                });

        api.GetChatList(UserHelper.getUserInfo().getMid(), oid, pageIndex);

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
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        getActivity().finish();
    }

    public class Views {
        protected EditText editInput;
        protected Button btnSubmit;
    }
}
