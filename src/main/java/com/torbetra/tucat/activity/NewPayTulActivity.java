/*
 * Shows a ticket order with a status image chosen from the "back" and "expired" intent extras,
 * plus the travel date, a password line, a QR code made from the ticket code and the attraction
 * name. setData fills order and model either from a serialized Order extra or by fetching the
 * order by id. Both paths call queryAttractionName, which reads order directly, and render the
 * ticket details, through setViewData or setView respectively. onClick forwards order, model and
 * id to the cancel, notice and order screens, so they carry whatever has loaded at the time of the
 * tap.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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

public class NewPayTulActivity extends BaseActivity implements OnClickListener{

	private TextView title_left_btn,text_back,text_password;
	private TextView title_text_tv,text_notice,text_order;
	private TextView btn_title;
	private Intent intent;
	private ImageView iv_huise,iv_code;
	private Record model;
	/**
	 * id selects the server lookup when non-empty; any non-empty expired value selects the expired
	 * status image.
	 */
	private String id,expired;
	private Order order;
	private String attractionId;
	private TextView text_date;
	/**
	 * Holds the QR image built from the ticket code.
	 */
	private Bitmap bitmap;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_newpaytul);
		initContentView();
		setData();
	}
	
	private void setData(){
		id = getIntent().getStringExtra("id");
		expired = getIntent().getStringExtra("expired");
		String back = getIntent().getStringExtra("back");
		
		// "back" is checked first, so when both extras are non-empty only its image is shown; with
		// neither, the default image is used.
		if(!TextUtils.isEmpty(back)){//用于区分已退款和退款中
			iv_huise.setBackgroundResource(R.drawable.refunding);
		}else if(!TextUtils.isEmpty(expired)){//用于区分已退款和过期
			iv_huise.setBackgroundResource(R.drawable.guoqi);
		}else{
			iv_huise.setBackgroundResource(R.drawable.hui_tk);
		}
		// Without an "id" the serialized "Order" extra fills the screen; without either it stays empty.
		if(TextUtils.isEmpty(id)){
			order = (Order) getIntent().getSerializableExtra("Order");
			if(order!=null){
				try {
					JSONObject  object = new JSONObject(order.getTicket_detail_record());
					model = JsonUtilComm.jsonToBean(object.toString(), Record.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// queryAttractionName in this class reads order.getAttraction_id() itself rather
				// than this field.
				attractionId = order.getAttraction_id();
				queryAttractionName();
				// On the intent path the details are drawn at once; on the id path setView draws
				// them after the reply.
				setViewData();
			}
		}else{
			doQuery();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setViewData(){
		if(order!=null){
			// The channel order id is shown as the password line.
			text_password.setText("密码："+order.getChannel_order_id());
			if(!TextUtils.isEmpty(order.getTravel_date())){
				text_date.setText(order.getTravel_date()+" "+TimeUtil.getWeek(order.getTravel_date()));
			}
			String code = order.getTicket_code();
			try{
				if(!TextUtils.isEmpty(code)){
					// The image view is shown only when there is a ticket code, and set to GONE
					// otherwise so it takes no space.
					iv_code.setVisibility(View.VISIBLE);
					// Encodes the ticket code text with Utils.createQRCode at size 600.
					bitmap = Utils.createQRCode(code, 600);
					if(bitmap!=null&&!bitmap.isRecycled()){
						iv_code.setImageBitmap(bitmap);
						bitmap=null;
						bitmap.recycle();
						System.gc();
					}
				}else{
					iv_code.setVisibility(View.GONE);
				}
			}catch (Exception e) {
				// Any exception while building or showing the QR code is only logged; the other
				// fields are already set.
				e.printStackTrace();
			}
		}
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
	public void doQuery() {
		// Without a stored phone number the user is sent to PhoneActivity and no lookup is made.
		if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
			Intent intent=new Intent(this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);				
		}else{
			HttpUtils http = HttpBean.getInstance();
			RequestParams params = HttpBean.getSignedParams(this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
			params.addBodyParameter("id", id);
			http.send(HttpRequest.HttpMethod.GET, StaticConst.detail_order,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							hideProgress();
						}
						@Override
						public void onSuccess(ResponseInfo<String> result) {	
							hideProgress();
							try {
								JSONObject object = new JSONObject(result.result);
								// A reply whose "success" is missing or null is ignored, as is
								// success false; only success true rebuilds order and model and
								// draws the screen.
								if(!object.isNull("success")){
									if(object.optBoolean("success")){
										order = JsonParse.getOrder(result.result);
										String ticket = order.getTicket_detail_record();
										JSONObject jsonObject = new JSONObject(ticket);
										model = JsonUtilComm.jsonToBean(jsonObject.toString(), Record.class);
										setView();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Parse errors and exceptions thrown by setView both end here with
								// the network error message; onFailure above shows no message.
								initMessage("网络异常，请稍候再试~~", NewPayTulActivity.this);
							}
						}
					});
		}
	}
	/**
	 * Fills the same date, password and QR views as setViewData, but leaves iv_code's visibility
	 * as the layout set it.
	 */
	private void setView() throws Exception{
		if(order!=null){
			if(!TextUtils.isEmpty(order.getTravel_date())){
				text_date.setText(order.getTravel_date()+" "+TimeUtil.getWeek(order.getTravel_date()));
			}
			text_password.setText("密码："+order.getChannel_order_id());
			attractionId = order.getAttraction_id();
			queryAttractionName();
		}
		String code = order.getTicket_code();
		try{
			if(!TextUtils.isEmpty(code)){
				bitmap = Utils.createQRCode(code, 600);
				if(bitmap!=null&&!bitmap.isRecycled()){
					iv_code.setImageBitmap(bitmap);
					if(bitmap!=null&&!bitmap.isRecycled()){
						iv_code.setImageBitmap(bitmap);
						bitmap=null;
						bitmap.recycle();
						System.gc();
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initContentView(){
		text_password = (TextView) findViewById(R.id.text_password);
		iv_huise = (ImageView) findViewById(R.id.iv_huise);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		text_date = (TextView) findViewById(R.id.text_date);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		text_back = (TextView) findViewById(R.id.text_back);
		title_text_tv.setText(R.string.tickers);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		text_order = (TextView) findViewById(R.id.text_order);
		text_notice = (TextView) findViewById(R.id.text_notice);
		text_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_title = (TextView) findViewById(R.id.btn_title);
		title_left_btn.setOnClickListener(this);
		text_back.setOnClickListener(this);
		text_notice.setOnClickListener(this);
		text_order.setOnClickListener(this);
		btn_title.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:	
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_back:
			// Unlike the paid-result screen, this link goes straight to CancelActivity and passes
			// order, model and the lookup id.
			intent = new Intent(this, CancelActivity.class);
			intent.putExtra("Order", (Serializable)order);
			intent.putExtra("Record", (Serializable)model);
			intent.putExtra("id", id);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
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
	public void queryAttractionName() {
		HttpUtils http = new HttpUtils();
		http.configTimeout(5*1000);		
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// Reads order directly, so this must only be called after order has been assigned.
		params.addBodyParameter("id", order.getAttraction_id());
		params.addBodyParameter("sign", Utils.getSign());
		params.addBodyParameter("nonce", Utils.getNonce());
		params.addBodyParameter("timestamp", Utils.getTime());
		http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				initMessage("网络异常，请稍候再试~~", NewPayTulActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					// A status code other than the expected one shows the network message, while
					// parse errors are only logged.
					if(result.statusCode == StaticConst.statusCode ){
						JSONObject object = new JSONObject(result.result);
						String attraction_name = object.optJSONObject("attraction").optString("attraction_name");
						btn_title.setText(attraction_name+"");
					}else{
						initMessage("网络异常，请稍候再试~~", NewPayTulActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
}
