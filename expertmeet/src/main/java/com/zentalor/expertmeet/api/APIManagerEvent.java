package com.zentalor.expertmeet.api;

import org.obvazo.event.Event;

/**
 * Result of one API request, dispatched to listeners keyed on the type string. Nothing here sets
 * the payload fields, so each holds whatever the sender filled in; unset ones stay null, and
 * errorCode stays 0.
 */
public class APIManagerEvent<T> extends Event {
    public String rawString;
    public T data;
    public String errorMsg;
    public int errorCode;
    public Exception exception;

    /**
     * BaseActivity.getAPIManager hooks these three types for the progress dialog and the error
     * toast. Changing their values silently breaks that wiring.
     */
    public final static String REQUEST_START = "request_start";
    public final static String REQUEST_COMPLETE = "request_complete";
    public final static String ERROR = "error";

    // regist
    public final static String REGIST_COMPLETE = "regist_complete";

    // login
    public final static String LOGIN_COMPLETE = "login_complete";
    /**
     * Listeners match on the string value, not the constant name. Keep the value when renaming a
     * constant.
     */
    public final static String GET_PROFIEL_COMPLETE = "get_profile_complete";
    public final static String GET_BALANCE_COMPLETE = "get_balanace_complete";
    /**
     * Every value must stay distinct across all constants. Two types sharing a string would fire
     * each other's listeners.
     */
    public final static String GET_SCORE_COMPLETE = "get_score";
    public final static String GET_SCORE_LIST_COMPLETE = "get_score_list_complete";

    // get system data
    public final static String GET_SYSTEM_DATA_COMPLETE = "get_system_data_complete";

    // get pay info
    public final static String GET_PAY_INFO = "get_pay_info";

    // pay balance
    public final static String PAY_BALANCE_COMPLETE = "pay_balance_complete";

    // modify user info
    public final static String MODIFY_USER_INFO_COMPLETE = "modify_user_info_complete";

    // change password complete
    public final static String CHANGE_PASSWORD_COMPLETE = "change_password_complete";

    // send additional info complete
    public final static String SEND_ADDITIONAL_INFO_COMPLETE = "send_additional_info_complete";

    // change photo complete
    public final static String CHANGE_PHOTO_COMPLETE = "change_photo_complete";

    // get master list complete
    public final static String GET_MASTER_LIST_COMPLETE = "get_master_list_complete";

    // get master detail complete
    public final static String GET_MASTER_DETAIL_COMPLETE = "get_master_detail_complete";

    // get product list complete
    public final static String GET_PRODUCT_LIST_COMPLETE = "get_product_list_complete";

    // get product type complete
    public final static String GET_PRODUCT_TYPE_COMPLETE = "get_product_type_complete";

    // master attention complete
    public final static String MASTER_ATTENTION_COMPLETE = "master_attention_complete";

    // get discover list complete
    public final static String GET_DISCOVER_LIST_COMPLETE = "get_discover_list_complete";

    // send article up complete
    public final static String SEND_ARTICLE_UP_COMPLETE = "send_article_up_complete";

    // collect complete
    public final static String COLLECT_COMPLETE = "collect_complete";

    // get favourite list complete
    public final static String GET_FAVOURITE_LIST_COMPLETE = "get_favourite_list_complete";

    // get my order list complete
    public final static String GET_MY_ORDER_LIST_COMPLETE = "get_my_order_list_complete";

    // send feedback complete
    public final static String SEND_FEEDBACK_COMPLETE = "send_feedback_complete";

    // send recommend complete
    public final static String SEND_RECOMMEND_COMPLETE = "send_recommend_complete";

    // send order complete
    public final static String ORDER_ADD_COMPLETE = "order_add_complete";

    // get order detail complete
    public final static String GET_ORDER_DETAIL_COMPLETE = "get_order_detail_complete";

    // submit order complete
    public final static String SUBMIT_ORDER_COMPLETE = "submit_order_complete";

    // submit orderChatComplete
    public final static String SUBMIT_ORDER_CHAT_COMPLETE = "submit_order_chat_complete";

    // get expert product
    public final static String GET_EXPERT_PRODUCT_COMPLETE = "get_expert_product_complete";

    // apply expert complete
    public final static String APPLY_EXPERT_COMPLETE = "apply_expert_complete";

    // get expert detail complete
    public final static String GET_EXPERT_DETAIL_COMPLETE = "get_expert_detail_complete";

    // send bbs complete
    public final static String SEND_BBS_COMPLETE = "send_bbs_complete";

    // get bbs detail complete
    public final static String GET_BBS_DETAIL_COMPLETE = "get_bbs_detail_complete";

    // send bbs reply up complete
    public final static String SEND_BBS_REPLY_UP_COMPLETE = "send_bbs_reply_up_complete";

    // send bbs reply best answer complete
    public final static String SEND_BBS_REPLY_BEST_ANSWER_COMPLETE = "send_bbs_reply_best_answer_complete";

    // get comment list complete
    public final static String GET_COMMENT_LIST_COMPLETE = "get_comment_list_complete";

    // submit comment complete
    public final static String SUBMIT_COMMENT_COMPLETE = "submit_comment_complete";

    // get chat list complete
    public final static String GET_CHAT_LSIT_COMPLETE = "get_chat_list_complete";

    // get index list complete
    public final static String GET_INDEX_LIST_COMPLETE = "get_index_list_complete";

    // get friend collection list complete
    public final static String GET_FRIEND_COLLECTION_LIST_COMPLETE = "get_friend_collection_list_complete";

    // submit bbs reply complete
    public final static String SUBMIT_BBS_REPLY_COMPLETE = "submit_bbs_reply_complete";

    // send order consult complete
    public final static String SEND_ORDER_CONSULT_COMPLETE = "send_order_consult_complete";

    // get order consult complete
    public final static String GET_ORDER_CONSULT_COMPLETE = "get_order_consult_complete";

    // confim order consult complete
    public final static String CONFIRM_ORDER_CONSULT_COMPLETE = "confirm_order_consult_complete";

    // get news list complete
    public final static String GET_NEWS_LIST_COMPLETE = "get_news_list_complete";

    // get news content complete
    public final static String GET_NEWS_CONTENT_COMPLETE = "get_news_content_complete";

    // get news comment complete
    public final static String GET_NEWS_COMMENT_COMPLETE = "get_news_comment_complete";

    // submit news comment complete
    public final static String SUBMIT_NEWS_COMMENT_COMPLETE = "submit_news_comment_complete";

    // get news index complete
    public final static String GET_NEWS_INDEX_COMPLETE = "get_news_index_complete";

    /**
     * type should be one of the constants above. The payload fields start as null, or 0 for
     * errorCode.
     */
    public APIManagerEvent(String type) {
        super(type);
    }
}
