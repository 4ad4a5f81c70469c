/*
 * Shows the result screen for a paid ticket order: the travel date with its weekday, the
 * attraction name, and links to the notice, the order details, the attraction and cancellation.
 * initView sets the layout and views, then setData takes the order either from a serialized intent
 * extra or from the server by id. Both paths end by setting attractionId and calling
 * queryAttractionName, which fills btn_title later from its own request. The fields order and
 * model are filled by the intent or by a network callback and read later by onClick and
 * cancelOrder, so those actions use whatever has arrived by the time of the tap. Cancelling goes
 * through a confirmation dialog, then posts the cancel request and moves to the cancel screen on
 * success.
 */
package com.torbetra.tucat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.parse.JsonUtilComm;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class NewPayResultActivity extends BaseActivity implements OnClickListener{
	private TextView title_left_btn,text_back;
	private TextView title_text_tv,text_notice,text_order;
	private Button btn_title;
	private Intent intent;
	private TextView text_date;
	/**
	 * Record parsed from the order's ticket_detail_record JSON text; it stays null if that parse
	 * fails, and is then passed on as null to the notice and order screens.
	 */
	private Record model;
	private String id;
	private Order order;
	/**
	 * Read by queryAttractionName as its "id" parameter, so it must be assigned before each call
	 * to that method.
	 */
	private String attractionId;
	
	private LayoutInflater mLayoutInflater; //获取布局填充器
	/**
	 * Inflated on the first cancel tap only, together with dialog, and reused on every later tap.
	 */
	private View mAvatarView; //取消订单对话框的布局
	
	private Dialog dialog;
	
	@Override
	public void initView() {
		// The layout must be set before initContentView looks up views, and those views must exist
		// before setData writes text_date.
		setContentView(R.layout.activity_newpayresult);
		initContentView();
		setData();
	}
	
	/**
	 * Two entry paths. If the intent carries an "id", the order is fetched from the server.
	 * Otherwise a serialized "Order" extra fills the screen; without either it stays empty.
	 */
	private void setData(){
		id = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(id)){
			order = (Order) getIntent().getSerializableExtra("Order");
			if(order!=null){
				try {
					// Parsing the stored text as a JSONObject first means a malformed record fails
					// here with JSONException, which is caught and leaves model null while the
					// date and attraction name are still filled.
					JSONObject  object = new JSONObject(order.getTicket_detail_record());
					model = JsonUtilComm.jsonToBean(object.toString(), Record.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Shows the raw travel date, a space, then whatever TimeUtil.getWeek returns for
				// that date; unlike setView, this path writes it without checking for an empty
				// date.
				text_date.setText(order.getTravel_date()+" "+TimeUtil.getWeek(order.getTravel_date()));
				attractionId = order.getAttraction_id();
				queryAttractionName();
			}
		}else{
			doQuery();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void doQuery() {
		// Without a stored phone number the user is sent to PhoneActivity and no request is made,
		// because the phone is sent as the "mobile" parameter of the order lookup.
		if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
			Intent intent=new Intent(this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);				
		}else{
			this.showProgress();
			HttpUtils http = HttpBean.getInstance();
			// Starts from HttpBean's signed parameters; mobile and the order id from the intent
			// are added on top.
			RequestParams params = HttpBean.getSignedParams(this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
			params.addBodyParameter("id", id);
			http.send(HttpRequest.HttpMethod.GET, StaticConst.detail_order,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							hideProgress();
							initMessage("网络异常，请稍候再试~~", NewPayResultActivity.this);
						}
						@Override
						public void onSuccess(ResponseInfo<String> result) {	
							hideProgress();
							try {
								// Only the expected status code is parsed; any other code shows
								// the network error message. A body with success false shows
								// nothing and leaves the screen empty.
								if(result.statusCode==StaticConst.statusCode){
									JSONObject object = new JSONObject(result.result);
									if(object.optBoolean("success")){
										// JsonParse.getOrder reads the whole response body, so the
										// order is rebuilt from the same text just checked for
										// success.
										order = JsonParse.getOrder(result.result);
										String ticket = order.getTicket_detail_record();
										JSONObject jsonObject = new JSONObject(ticket);
										model = JsonUtilComm.jsonToBean(jsonObject.toString(), Record.class);
										// setView is declared to throw Exception; any failure here
										// lands in the catch below and shows the same network
										// error message.
										setView();
									}
								}else{
									initMessage("网络异常，请稍候再试~~", NewPayResultActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
								initMessage("网络异常，请稍候再试~~", NewPayResultActivity.this);
							}
						}
					});
		}
	}
	private void setView() throws Exception{
		// The date is written only when the order has a non-empty travel date, so an empty one
		// leaves the previous text in place.
		if(order!=null&&!TextUtils.isEmpty(order.getTravel_date())){
			text_date.setText(order.getTravel_date()+" "+TimeUtil.getWeek(order.getTravel_date()));
		}
		// attractionId is set here, after the order arrives, because queryAttractionName reads the field and
		// not the order.
		attractionId = order.getAttraction_id();
		queryAttractionName();
	}
	private void initContentView(){
		mLayoutInflater = LayoutInflater.from(this);
		text_date = (TextView) findViewById(R.id.text_date);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		text_back = (TextView) findViewById(R.id.text_back);
		title_text_tv.setText(R.string.tickers);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		text_order = (TextView) findViewById(R.id.text_order);
		text_notice = (TextView) findViewById(R.id.text_notice);
		// setFlags replaces the paint's whole flag set with only the underline flag, rather than
		// adding underline to the existing flags.
		text_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		title_left_btn.setOnClickListener(this);
		text_back.setOnClickListener(this);
		text_notice.setOnClickListener(this);
		text_order.setOnClickListener(this);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_title.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:	
			// The back arrow returns through ScreenManager, closes this screen and plays a
			// slide-out animation.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_back:
			// This link does not go back; it opens the cancel-order confirmation.
			showCancelOrderDialog();					
			break;
		case R.id.btn_title:
			// Before the order has loaded, tapping the attraction name does nothing.
			if (order == null) break;
			intent = new Intent(this, AttractionsActivity.class);
			intent.putExtra("id", order.getAttraction_id());
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.text_notice:
			intent = new Intent(this, NoticeActivity.class);
			// model may still be null if the order lookup has not finished or the record failed to
			// parse.
			intent.putExtra("Record", (Serializable)model);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.text_order:
			intent = new Intent(this, OrderActivity.class);
			intent.putExtra("Order", (Serializable)order);
			intent.putExtra("Record", (Serializable)model);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}
	}

	public void cancelOrder() {
		// Same phone check as doQuery: without a stored phone the user is sent to PhoneActivity
		// first.
		if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
			Intent intent=new Intent(this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);			
		}else if(order != null){
			this.showProgress();
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			// Builds its own parameters with a token header and sign, nonce and timestamp, instead
			// of using HttpBean.getSignedParams as doQuery does.
			params.addHeader("Authorization", "Token token=" + PreferenceUtils.getPrefString(this, "token", ""));
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
			params.addBodyParameter("id", order.getId());
			params.addBodyParameter("sign", Utils.getSign());
			params.addBodyParameter("nonce", Utils.getNonce());
			params.addBodyParameter("timestamp", Utils.getTime());
			http.send(HttpRequest.HttpMethod.POST, StaticConst.cancel_order, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					hideProgress();
					initToast("服务器异常，请稍候再试~");
				}
				@Override
				public void onSuccess(ResponseInfo<String> result) {	
					hideProgress();
					try {
						// Parsing runs before the emptiness check. An empty body throws
						// JSONException, shown as a server error.
						JSONObject object = new JSONObject(result.result);
						if(!TextUtils.isEmpty(result.result)){
							if(object.optBoolean("success")){
								initToast("订单已取消");
								Intent intent = new Intent(NewPayResultActivity.this,CancelTicketActivity.class);
								intent.putExtra("Order", (Serializable)order);
								intent.putExtra("Record", (Serializable)model);
								ScreenManager.getScreenManager().StartPage(NewPayResultActivity.this, intent, true);
								// Finishing means going back from the cancel screen does not
								// return to this already-cancelled order.
								finish();												
							}else{
								// optString gives an empty string when "msg" is absent, so the
								// toast is then empty.
								initToast(object.optString("msg") + "");
							}
						}				
					} catch (JSONException e) {
						e.printStackTrace();
						initToast("服务器异常，请稍候再试~");
					}
				}
			});
		}
	}

	public void queryAttractionName() {
		HttpUtils http = new HttpUtils();
		// Five-second timeout, pool size 10, and a cache expiry of zero so a cached answer is not
		// reused for this lookup.
		http.configTimeout(5*1000);		
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", attractionId);
		params.addBodyParameter("sign", Utils.getSign());
		params.addBodyParameter("nonce", Utils.getNonce());
		params.addBodyParameter("timestamp", Utils.getTime());
		// No progress indicator is shown for this request, and it can run while the order
		// request's progress is still visible.
		http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				initToast("服务器异常，请稍候再试~");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					if(result.statusCode == StaticConst.statusCode ){
						JSONObject object = new JSONObject(result.result);
						// optJSONObject returns null when "attraction" is missing; the resulting
						// NullPointerException is caught below and only logged, leaving btn_title
						// unchanged.
						String attraction_name = object.optJSONObject("attraction").optString("attraction_name");
						btn_title.setText(attraction_name+"");
					}else{
						initToast("服务器异常，请稍候再试~");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showCancelOrderDialog(){
		// The dialog and its listeners are built once; later taps only call show again.
		if(mAvatarView == null){
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog)); 
			dialog = new Dialog(NewPayResultActivity.this, R.style.CustomDialog);
			dialog.setContentView(mAvatarView);//自定义布局应该在这里添加，要在dialog.show的前面
			TextView choose_cam = (TextView)mAvatarView.findViewById(R.id.choose_cam);//控制dialog上的数据
			TextView choose_album = (TextView)mAvatarView.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView)mAvatarView.findViewById(R.id.choose_cancel);
			// The layout's three text views are relabelled as the question, the confirm action and
			// the dismiss action.
			choose_cam.setText("您确定要取消订单吗？");
			choose_album.setText("确定");
			choose_cancel.setText("取消");
			choose_album.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancelOrder only starts the asynchronous request, so the dialog is dismissed
					// right away, before any reply.
					cancelOrder();
					dialog.dismiss();
				}
			});
			choose_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
}
