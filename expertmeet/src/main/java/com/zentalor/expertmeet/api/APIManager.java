/*
 * Wraps each server endpoint in a method that builds a POST request, sends it and reports the
 * reply as events to registered listeners. Each method fills the request parameters, often adding
 * the session token from UserHelper, and registers a request_complete callback. Apart from
 * GetPayInfo, that callback hands the response text, an event name and a Gson target type to
 * dispatchResult. dispatchResult parses the JSON and checks the result code and data. It then
 * dispatches either the named event or an "error" event carrying the parsed data and raw text,
 * followed by a "request_complete" event. The evt field holds the event under construction and is
 * shared by dispatchResult, both validators and the no-internet callback.
 */
package com.zentalor.expertmeet.api;

import android.text.TextUtils;

import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.ChatData;
import com.zentalor.expertmeet.model.ClassifyData;
import com.zentalor.expertmeet.model.ConsultData;
import com.zentalor.expertmeet.model.DetailInfo;
import com.zentalor.expertmeet.model.DiscoverData;
import com.zentalor.expertmeet.model.IndexData;
import com.zentalor.expertmeet.model.LoginData;
import com.zentalor.expertmeet.model.MyOrderListData;
import com.zentalor.expertmeet.model.OrderDetailData;
import com.zentalor.expertmeet.model.PayOrderData;
import com.zentalor.expertmeet.model.ProductSelect;
import com.zentalor.expertmeet.model.Profile;
import com.zentalor.expertmeet.model.RegistData;
import com.zentalor.expertmeet.model.ReviewData;
import com.zentalor.expertmeet.model.ScoreListData;
import com.zentalor.expertmeet.model.SystemData;
import com.zentalor.expertmeet.setting.Cfg;
import com.zentalor.expertmeet.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.obvazo.event.EventDispatcher;
import org.obvazo.event.ICallBack;
import org.obvazo.http.HttpsEvent;
import org.obvazo.http.HttpsRequest;
import org.obvazo.utils.DebugUtils;

/**
 * Extends EventDispatcher so outcomes reach callers as dispatched events; none of the request
 * methods returns a value, and a caller learns the result only through its listeners.
 */
public class APIManager extends EventDispatcher {
	
	/**
	 * Set by both catch paths in dispatchResult when the reply text cannot be turned into a result
	 * object at all.
	 */
	public static final int ERROR_UNKNOW = -1;// 未知错误
	/**
	 * Set when the body is empty or a successful reply carries no data. A server failure passes
	 * its own code through unchanged, so any code other than these two comes from the server.
	 */
	public static final int ERROR_EMPTY = 0;// 空白错误

	/**
	 * Event being assembled for the reply now being handled. validResultStr, validateResultData
	 * and onRequestNoInternet replace it with an "error" event, and dispatchResult dispatches
	 * whatever it holds once checking ends.
	 */
	private APIManagerEvent evt;

	/**
	 * Subscribes the one callback to the one event type given. Listeners for "error" or
	 * "request_complete" have to be added separately through the inherited AddEventListener.
	 */
	public APIManager(String type, ICallBack callBack) {
		AddEventListener(type, callBack);
	}

	// 验证返回数值是否合理
	protected boolean validResultStr(String result) {
		// Returns false for null or empty text and leaves evt as an "error" event with
		// ERROR_EMPTY, so dispatchResult skips parsing and dispatches that error without building
		// anything else.
		boolean flag = true;
		if (TextUtils.isEmpty(result)) {
			evt = new APIManagerEvent("error");
			evt.errorCode = ERROR_EMPTY;
			evt.errorMsg = "加载失败";
			flag = false;
		}
		return flag;
	}

	/**
	 * Only a result code of 1 counts as success, and in that case, when data is present, evt is
	 * left as it was. Example: a reply with code 3 becomes an error with code 3 and the server's
	 * message, while a reply with code 1 and no data becomes ERROR_EMPTY.
	 */
	protected void validateResultData(APIResult resData) {
		if (resData.getResult() != 1) {
			evt = new APIManagerEvent("error");
			evt.errorCode = resData.getResult();
			evt.errorMsg = resData.getMsg();
		} else if (resData.getData() == null) {
			// Checked only for a success, so a failure keeps the server's code and message.
			evt = new APIManagerEvent("error");
			evt.errorCode = ERROR_EMPTY;
			evt.errorMsg = "加载失败!";
		}
	}

	/**
	 * Shared setup for every endpoint: it logs the URL, sends by POST and wires the no-internet
	 * and request-start callbacks. The caller still adds its own parameters and completion
	 * listener before calling Request.
	 */
	protected HttpsRequest createRequest(String url) {
		DebugUtils.d("API Url:" + url);
		HttpsRequest request = new HttpsRequest(url);
		request.AddEventListener("no_internet", onRequestNoInternet);
		request.AddEventListener("request_start", onRequestStart);
		request.setMethod("POST");
		return request;
	}

	// 登陆处理
	public void Login(String cellphone, String password) {
		// The endpoint is selected by the "a" value passed to Util.GetAPIUrl, while the
		// credentials travel as POST parameters rather than in the URL.
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "login"));
		HttpsRequest request = createRequest(url);
		request.addParam("cellphone", cellphone);
		request.addParam("password", password);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// TypeToken is subclassed anonymously so the full generic type survives
						// erasure and Gson fills the data field with a LoginData instead of a
						// generic map.
						Type type = new TypeToken<APIResult<LoginData>>() {
						}.getType();
						dispatchResult(e.result, "login_complete", type);
					}
				});
		request.Request();
	}
	
	//注册
	public void Regist(String cellphone,String password,String nickname,String code,String channel){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "register"));
		HttpsRequest request = createRequest(url);
		request.addParam("cellphone", cellphone);
		request.addParam("password", password);
		request.addParam("nickname", nickname);
		request.addParam("code", code);
		request.addParam("channel", channel);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<RegistData>>() {
						}.getType();
						dispatchResult(e.result, "regist_complete", type);
					}
				});
		request.Request();
	}
	
	//获取专家列表
	public void GetExpertList(int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_list"));
		HttpsRequest request = createRequest(url);
		// The city id is fixed here rather than taken from a parameter, so every caller gets the
		// same city's list.
		request.addParam("cityid", "52");
		// The page number is sent as its decimal text; page 2 becomes "2".
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<IndexData>>() {
						}.getType();
						dispatchResult(e.result, "get_index_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取专家详情
	public void GetExpertDetail(String gid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_info"));
		HttpsRequest request = createRequest(url);
		request.addParam("gid", gid);
		// mid is added only for a logged-in user. A guest gets the same detail reply without
		// member-specific fields being requested.
		if(UserHelper.isLogin()){
			request.addParam("mid", UserHelper.getUserInfo().getMid());
		}
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<DetailInfo>>() {
						}.getType();
						dispatchResult(e.result, "get_expert_detail_complete", type);
					}
				});
		request.Request();
	}
	
	//获取专家产品
	public void GetExpertProduct(String gid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_master_product"));
		HttpsRequest request = createRequest(url);
		request.addParam("gid", gid);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// The data here is a JSON array, so the target type is a List of
						// ProductSelect rather than a wrapper object.
						Type type = new TypeToken<APIResult<List<ProductSelect>>>() {
						}.getType();
						dispatchResult(e.result, "get_expert_product_complete", type);
					}
				});
		request.Request();
	}
	
	//获取寻找列表
	public void GetDiscoverList(int pageIndex){
		// Both filters are passed as null, and TextUtils.isEmpty treats null as empty, so neither
		// tid nor tagid is sent.
		GetDiscoverList(pageIndex, null, null);
	}
	public void GetDiscoverList(int pageIndex,String tid,String tagid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_product_list"));
		HttpsRequest request = createRequest(url);
		request.addParam("cityid", "52");
		request.addParam("p", pageIndex+"");
		// Empty or null filters are omitted entirely rather than sent as blank values.
		if(!TextUtils.isEmpty(tid)){
			request.addParam("tid", tid);
		}
		if(!TextUtils.isEmpty(tagid)){
			request.addParam("tagid", tagid);
		}
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<DiscoverData>>() {
						}.getType();
						dispatchResult(e.result, "get_discover_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取产品种类
	public void GetProductType(){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_type_list"));
		HttpsRequest request = createRequest(url);
		
		// No parameters besides the endpoint name are sent; the type list does not depend on the
		// user.
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<ClassifyData>>() {
						}.getType();
						dispatchResult(e.result, "get_product_type_complete", type);
					}
				});
		request.Request();
	}
	
	//获取订单列表
	public void GetOrderList(String id,int act,int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_order_list"));
		HttpsRequest request = createRequest(url);
		// mid comes from the caller, but the token is always read from the current session, so the
		// caller must pass the logged-in member's id.
		request.addParam("mid", id);
		request.addParam("act", act+"");
		request.addParam("token", UserHelper.getToken());
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<MyOrderListData>>() {
						}.getType();
						dispatchResult(e.result, "get_my_order_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取用户个人信息
	public void GetUserInfo(){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_user_info"));
		HttpsRequest request = createRequest(url);
		// Unlike GetExpertDetail, this reads the member id without checking isLogin, so it is
		// meant to run only while a user is logged in.
		request.addParam("mid", UserHelper.getUserInfo().getMid());
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<Profile>>() {
						}.getType();
						dispatchResult(e.result, "get_profile_complete", type);
					}
				});
		request.Request();
	}
	
	//申请成为专家
	public void ApplyMaster(String mid,String truename,String titles,String cityid,String weixin,String summary){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "apply_master"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("truename", truename);
		request.addParam("titles", titles);
		request.addParam("cityid", cityid);
		request.addParam("weixin", weixin);
		request.addParam("summary", summary);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// The plain APIResult class is used because no typed payload is needed.
						// validateResultData still treats a success reply with no data as
						// ERROR_EMPTY.
						dispatchResult(e.result, "apply_expert_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//收藏专家
	public void CollectMaster(String gid,String mid,int act){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "collect_master"));
		HttpsRequest request = createRequest(url);
		request.addParam("gid", gid);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		// act is sent as its decimal text alongside the session token; its meaning is decided by
		// the server.
		request.addParam("act", act+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "collect_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//下单
	public void OrderAdd(String gid,String mid,String pid,String consult){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_add"));
		HttpsRequest request = createRequest(url);
		request.addParam("gid", gid);
		request.addParam("mid", mid);
		request.addParam("pid", pid);
		request.addParam("consult", consult);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// The order-creation reply is parsed into PayOrderData, which the caller
						// receives on "order_add_complete".
						Type type = new TypeToken<APIResult<PayOrderData>>() {
						}.getType();
						dispatchResult(e.result, "order_add_complete", type);
					}
				});
		request.Request();
	}
	
	//余额支付
	public void OrderPay(String mid,String gid,String oid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "orders_balance_pay"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("gid", gid);
		request.addParam("oid", oid);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "pay_balance_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//修改用户信息
	public void ModifyUserInfo(String mid,int act,String content){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "change_member_info"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("act", act+"");
		// The new value is sent under the name "txt", and act tells the server which field it
		// replaces.
		request.addParam("txt", content);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "modify_user_info_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//修改密码
	public void ModifyPassword(String mid,String oldpwd,String newpwd,String newpwd2){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "change_password"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oldpwd", oldpwd);
		request.addParam("newpwd", newpwd);
		// Both new-password copies are forwarded as given; no comparison between them is made
		// here.
		request.addParam("newpwd2", newpwd2);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "change_password_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//获取订单建议
	public void GetOrderConsult(String mid,String oid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_order_consult"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oid", oid);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<ConsultData>>() {
						}.getType();
						dispatchResult(e.result, "get_order_consult_complete", type);
					}
				});
		request.Request();
	}
	
	//确认订单建议
	public void ConfirmOrderConsult(String mid,String oid,long confirmtime,String confirmplace){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "confirm_order_consult"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oid", oid);
		// The long timestamp is sent as decimal text; 1500000000 becomes "1500000000".
		request.addParam("confirmtime", confirmtime+"");
		request.addParam("confirmplace", confirmplace);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "confirm_order_consult_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//提交订单建议
	public void SendOrderConsult(String mid,String oid,String ctime,String cplace){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "insert_order_consult"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oid", oid);
		request.addParam("ctime", ctime);
		request.addParam("cplace", cplace);
		// remark and ismaster are sent with fixed values, whatever the caller passes.
		request.addParam("remark", "12343412342134");
		request.addParam("ismaster", "1");
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "send_order_consult_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//获取余额
	public void GetMemberBalance(String mid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_member_balance"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// The balance is read as a String, so the caller gets the server's text
						// for it without numeric conversion here.
						Type type = new TypeToken<APIResult<String>>() {
						}.getType();
						dispatchResult(e.result, "get_balanace_complete", type);
					}
				});
		request.Request();
	}
	
	//获取评论
	public void GetReviews(String id,int act,int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_reviews"));
		HttpsRequest request = createRequest(url);
		// The same id parameter is sent for every act value, and the server decides from act what
		// the id refers to.
		request.addParam("id", id);
		request.addParam("act", act+"");
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<ReviewData>>() {
						}.getType();
						dispatchResult(e.result, "get_comment_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取订单详情
	public void GetOrderInfo(String mid,String oid,int act){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_order_info"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oid", oid);
		request.addParam("act", act+"");
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<OrderDetailData>>() {
						}.getType();
						dispatchResult(e.result, "get_order_detail_complete", type);
					}
				});
		request.Request();
	}
	
	//提交评论
	public void SendOrderReply(String mid,String oid,String gid,String replyContent,float score){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "insert_order_reviews"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("oid", oid);
		request.addParam("gid", gid);
		request.addParam("token", UserHelper.getToken());
		request.addParam("content", replyContent);
		// The score is turned into text by Java float formatting, so 4.5f is sent as "4.5" and 4f
		// as "4.0".
		request.addParam("mscore", score+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "submit_comment_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//提交反馈
	public void SendFeedback(String mid,String content){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "insert_message"));
		HttpsRequest request = createRequest(url);
		request.addParam("content", content);
		// Feedback is accepted from guests too. When nobody is logged in, the mid argument is
		// ignored and empty mid and token values are sent, so both parameters are always present.
		if(UserHelper.isLogin()){
			request.addParam("mid", mid);
			request.addParam("token", UserHelper.getToken());
		}else{
			request.addParam("mid", "");
			request.addParam("token", "");
		}
		// The message type is fixed to "1" for this call.
		request.addParam("mtype", "1");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "send_feedback_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//获取会话列表
	public void GetChatList(String mid,String oid,int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_order_follow"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.addParam("oid", oid);
		// Chat history is paged like the other lists, using the same "p" parameter.
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<ChatData>>() {
						}.getType();
						dispatchResult(e.result, "get_chat_list_complete", type);
					}
				});
		request.Request();
	}
	
	//提交聊天
	public void SendChat(String mid,String oid,String content){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "insert_order_follow"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.addParam("oid", oid);
		request.addParam("content", content);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "submit_order_chat_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//获取收藏列表
	public void GetFavouriteList(String mid,int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_member_collect"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// Favourites are parsed with the same IndexData type as the expert list,
						// so a screen can reuse one parser for both replies.
						Type type = new TypeToken<APIResult<IndexData>>() {
						}.getType();
						dispatchResult(e.result, "get_favourite_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取积分记录
	public void GetMemberCredit(String mid,int pageIndex){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_member_credit"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.addParam("p", pageIndex+"");
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<ScoreListData>>() {
						}.getType();
						dispatchResult(e.result, "get_score_list_complete", type);
					}
				});
		request.Request();
	}
	
	//获取系统设置
	public void GetSystemData(String channel){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "site_set"));
		HttpsRequest request = createRequest(url);
		// Login details are optional here. A guest still gets the system settings, and the channel
		// is sent either way.
		if (UserHelper.isLogin()) {
			request.addParam("mid", UserHelper.getUserInfo().getMid());
			request.addParam("token", UserHelper.getToken());
		}
		request.addParam("channel", channel);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<SystemData>>() {
						}.getType();
						dispatchResult(e.result, "get_system_data_complete", type);
					}
				});
		request.Request();
	}
	
	//获取用户积分总额
	public void GetMemberScore(String mid){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "get_member_total_credit"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<String>>() {
						}.getType();
						dispatchResult(e.result, "get_score", type);
					}
				});
		request.Request();
	}
	
	//推荐朋友
	public void SendRecommend(String mid,String cellphone){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "member_recommend"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", mid);
		request.addParam("cellphone", cellphone);
		request.addParam("token", UserHelper.getToken());
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						Type type = new TypeToken<APIResult<String>>() {
						}.getType();
						dispatchResult(e.result, "send_recommend_complete", APIResult.class);
					}
				});
		request.Request();
	}
	
	//获取支付params
	public void GetPayInfo(String jsonContent){
		// This call goes to a different host, built from Cfg.PAY_HOST with its own query string,
		// rather than through Util.GetAPIUrl.
		String url = Cfg.PAY_HOST + "/index.php?c=Pingpp&source=android&m=Zentalor&a=index";
		HttpsRequest request = createRequest(url);
		// The body is the caller's JSON text, sent as-is with a JSON content type instead of form
		// parameters.
		request.setContentType("application/json");
		request.setPostContent(jsonContent);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						// The reply is neither parsed nor validated. The raw text goes out on
						// "get_pay_info" even when it is empty, so no "error" event is raised from
						// this path.
						APIManagerEvent<String> apiManagerEvent = new APIManagerEvent<String>("get_pay_info");
						apiManagerEvent.data = e.result;
						DebugUtils.d(e.result);
						DispatchEvent(apiManagerEvent);
						
						// The completion event is sent here by hand because this path bypasses
						// dispatchResult.
						APIManagerEvent completeEvt = new APIManagerEvent("request_complete");
						DispatchEvent(completeEvt);
					}
				});
		request.Request();
	}
	
	//修改头像
	public void ChangeHead(String imagePath){
		String url = Util.GetAPIUrl(new BasicNameValuePair("a", "photourl_edit"));
		HttpsRequest request = createRequest(url);
		request.addParam("mid", UserHelper.getUserInfo().getMid());
		request.addParam("token", UserHelper.getToken());
		// The image is attached from its file path under the field name "photourl", next to the
		// usual mid and token.
		request.addFileParam("photourl", imagePath);
		request.AddEventListener("request_complete",
				new ICallBack<HttpsEvent>() {

					@Override
					public void CallBackFunction(HttpsEvent e) {
						dispatchResult(e.result, "change_photo_complete", APIResult.class);
					}
				});
		request.Request();
	}

	protected void dispatchResult(String result, String eventType,
			Type classType) {
		// Every request in this class goes through this overload, so data validation is always
		// switched on.
		dispatchResult(result, eventType, classType, true);
	}

	protected void dispatchResult(String result, String eventType,
			Type classType, boolean isNeedValid) {
		DebugUtils.d(result);
		// Stays null when the body is empty, and the finally block copies that null onto the error
		// event.
		Object resData = null;
		// Starts out as the success event. It is replaced only when a check or a parse fails, so
		// the caller's named event goes out only when every check has passed.
		evt = new APIManagerEvent(eventType);
		try {
			if (validResultStr(result)) {
				// Gson builds the object of the requested generic type; a payload whose shape does
				// not match that type throws a JsonParseException.
				resData = new Gson().fromJson(result, classType);
			}
			// An empty body keeps the "error" event that validResultStr left in evt.
			if (isNeedValid && !TextUtils.isEmpty(result)) {
				// If Gson yields null for the text, calling getResult throws, and the general
				// catch reports the "002" error.
				validateResultData((APIResult) resData);
			}
		} catch (JsonParseException e1) {// 按通用结果类型重新解析
			try {
				// The fallback reads the data as Object, which accepts any JSON shape. For
				// example, an array sent where DetailInfo was expected parses here. The result
				// code is then checked, so a code of 1 with data keeps the named event, whose data
				// is now this generic APIResult.
				Type type = new TypeToken<APIResult<Object>>() {
				}.getType();
				resData = new Gson().fromJson(result, type);
				// The fallback always validates, whatever isNeedValid says.
				validateResultData((APIResult) resData);
			} catch (Exception ex) {
				// Reached when even the generic parse fails; the "001" message and the stored
				// exception let the two parse failures be told apart.
				evt = new APIManagerEvent("error");
				evt.errorCode = ERROR_UNKNOW;
				evt.errorMsg = "数据解析错误!001";
				evt.exception = ex;
				DebugUtils.PrintStackTrace(ex);
			}
		} catch (Exception e1) {
			// Catches anything else thrown while parsing or validating, such as a failed cast or a
			// null result.
			evt = new APIManagerEvent("error");
			evt.errorCode = ERROR_UNKNOW;
			evt.errorMsg = "数据解析错误!002";
			evt.exception = e1;
			DebugUtils.PrintStackTrace(e1);
		} finally {
			// Runs on every path, so error events also carry whatever was parsed and the raw reply
			// text for listeners to inspect.
			evt.data = resData;
			evt.rawString = result;
		}
		// The outcome event is dispatched first, then "request_complete", so a listener that ends
		// a loading state sees the result before completion.
		DispatchEvent(evt);
		
		APIManagerEvent completeEvt = new APIManagerEvent("request_complete");
		DispatchEvent(completeEvt);
	}

	/**
	 * Re-announces the request's start as this manager's own "request_start" event. It uses a
	 * local event, so the shared evt of a reply being handled is left alone.
	 */
	protected ICallBack<HttpsEvent> onRequestStart = new ICallBack<HttpsEvent>() {

		@Override
		public void CallBackFunction(HttpsEvent e) {
			APIManagerEvent evt = new APIManagerEvent("request_start");
			DispatchEvent(evt);
		}
	};

	protected ICallBack<HttpsEvent> onRequestNoInternet = new ICallBack<HttpsEvent>() {

		@Override
		public void CallBackFunction(HttpsEvent e) {
			// Replaces the shared evt with an error that has a message but no error code set here.
			// Unlike dispatchResult, no "request_complete" follows it.
			evt = new APIManagerEvent("error");
			evt.errorMsg = "请连接网络!";
			DispatchEvent(evt);
		}
	};
}
