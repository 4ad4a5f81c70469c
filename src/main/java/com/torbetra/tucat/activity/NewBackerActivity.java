/*
 * Shows a ticket order's confirmation screen. The order comes either from a serialized "Order"
 * extra or, when an "id" extra is present, from the order-detail endpoint in doQuery. Both paths
 * set the shared order and model fields, parse the order's ticket_detail_record JSON into a
 * Record, fill in the travel date, and call queryAttractionName to put the attraction's name on
 * btn_title. onClick forwards order, model and id to follow-up screens, so those carry data only
 * after a load succeeds. initView must run first, because every later step uses the views bound in
 * initContentView.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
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

public class NewBackerActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_left_btn, btn_title, title_text_tv, text_order,
			text_notice;
	private ImageView iv_huise;
	/**
	 * Reused for every navigation in onClick; each case overwrites it before starting a screen.
	 */
	private Intent intent;
	/**
	 * order and model are shared by both load paths and onClick, and stay null until a load
	 * succeeds.
	 */
	private Order order;
	private Record model;
	/**
	 * A non-empty id selects the server load path and is also forwarded to CancelActivity.
	 */
	private String id;
	private TextView text_date;
	private TextView textView1;
	private String attractionId;

	@Override
	public void initView() {
		// The layout must be inflated before initContentView, since findViewById finds nothing
		// without it.
		setContentView(R.layout.activity_newpaytul2);
		initContentView();
		setData();
	}

	private void setData() {
		// id takes precedence: if both extras are present, the serialized Order is ignored and the
		// order is reloaded from the server.
		id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			order = (Order) getIntent().getSerializableExtra("Order");
			// With neither extra present nothing loads, and the screen keeps its layout defaults.
			if (order != null) {
				String back = getIntent().getStringExtra("back");
				// A missing or empty "back" extra shows the hui_tk image and the exchange
				// instructions. Any non-empty value shows the refunding image and leaves textView1
				// as laid out.
				if (TextUtils.isEmpty(back)) {
					iv_huise.setImageResource(R.drawable.hui_tk);
					textView1.setText("兑票短信已发送，请凭兑票短信在景区兑票窗口兑票入园（请扫身份证入园）");
				} else {
					iv_huise.setImageResource(R.drawable.refunding);
				}
				try {
					// The detail record is a JSON string inside the order, and it is parsed into a
					// JSONObject before jsonToBean. On JSONException model stays null, so the
					// notice and order screens get a null Record, but the date and attraction name
					// still load.
					JSONObject json = new JSONObject(
							order.getTicket_detail_record());
					model = JsonUtilComm.jsonToBean(json.toString(),
							Record.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				attractionId = order.getAttraction_id();
				queryAttractionName();
				setViewData();
			}
		} else {
			doQuery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the travel date, a space, then the weekday from TimeUtil.getWeek. An empty date leaves
	 * the view unchanged.
	 */
	private void setViewData() {
		if (order != null) {
			if (!TextUtils.isEmpty(order.getTravel_date())) {
				text_date.setText(order.getTravel_date() + " "
						+ TimeUtil.getWeek(order.getTravel_date()));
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
		// The request sends the stored phone as "mobile". Without a saved phone the user is sent
		// to PhoneActivity and no request is made.
		if (TextUtils.isEmpty(PreferenceUtils
				.getPrefString(NewBackerActivity.this, "phone", ""))) {
			Intent intent = new Intent(NewBackerActivity.this,
					PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(NewBackerActivity.this,
					intent, true);
		} else {
			HttpUtils http = HttpBean.getInstance();
			RequestParams params = HttpBean.getSignedParams(this);
			params.addBodyParameter("mobile",
					PreferenceUtils.getPrefString(this, "phone", ""));
			params.addBodyParameter("id", id);
			http.send(HttpRequest.HttpMethod.GET, StaticConst.detail_order, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							hideProgress();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							hideProgress();
							String result = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(result);
								// A response without success true is ignored and no error is
								// shown. Any parse failure, including a null order from getOrder,
								// is caught below and only printed.
								if (jsonObject.optBoolean("success")) {
									order = JsonParse.getOrder(result);
									String ticket_detail_record = order
											.getTicket_detail_record();
									JSONObject json = new JSONObject(
											ticket_detail_record);
									model = JsonUtilComm.jsonToBean(
											json.toString(), Record.class);
									setView();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Server-path counterpart of setViewData. Unlike it, this also starts the attraction-name
	 * lookup, because setData only does that on the extra path.
	 */
	private void setView() throws Exception {
		if (order != null) {
			if (!TextUtils.isEmpty(order.getTravel_date())) {
				text_date.setText(order.getTravel_date() + " "
						+ TimeUtil.getWeek(order.getTravel_date()));
			}
			attractionId = order.getAttraction_id();
			queryAttractionName();
		}
	}

	/**
	 * 组件初始
	 * */
	private void initContentView() {
		textView1 = (TextView) findViewById(R.id.textView1);
		iv_huise = (ImageView) findViewById(R.id.iv_huise);
		text_date = (TextView) findViewById(R.id.text_date);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.tickers); // 标题
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		text_order = (TextView) findViewById(R.id.text_order);
		text_notice = (TextView) findViewById(R.id.text_notice);
		text_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		btn_title = (TextView) findViewById(R.id.btn_title);
		title_left_btn.setOnClickListener(this);
		text_notice.setOnClickListener(this);
		text_order.setOnClickListener(this);
		btn_title.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_back: // 退票
			intent = new Intent(NewBackerActivity.this, CancelActivity.class);
			// putExtra with objects requires them to be Serializable or Parcelable; Order is read
			// back elsewhere with getSerializableExtra.
			intent.putExtra("Order", order);
			intent.putExtra("Record", model);
			intent.putExtra("id", id);
			ScreenManager.getScreenManager().StartPage(NewBackerActivity.this,
					intent, true);
			break;
		case R.id.btn_title:
			// The attraction is taken from order, so this button does nothing until an order has
			// been loaded.
			if (order == null) break;
			intent = new Intent(NewBackerActivity.this,
					AttractionsActivity.class);
			intent.putExtra("id", order.getAttraction_id());
			ScreenManager.getScreenManager().StartPage(NewBackerActivity.this,
					intent, true);
			break;
		case R.id.text_notice: // 须知
			intent = new Intent(NewBackerActivity.this, NoticeActivity.class);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(NewBackerActivity.this,
					intent, true);
			break;
		case R.id.text_order: // 订单
			intent = new Intent(NewBackerActivity.this, OrderActivity.class);
			intent.putExtra("Order", order);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(NewBackerActivity.this,
					intent, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the attraction by the order's attraction id and writes its attraction_name onto
	 * btn_title. order must be non-null here; both callers check it first.
	 */
	public void queryAttractionName() {
		HttpUtils http = new HttpUtils();
		// Uses a fresh client with a 5000 ms timeout and a cache expiry of 0, so each call goes to
		// the network rather than reusing a cached reply.
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", order.getAttraction_id());
		params.addBodyParameter("sign", Utils.getSign());
		params.addBodyParameter("nonce", Utils.getNonce());
		params.addBodyParameter("timestamp", Utils.getTime());
		http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						initMessage("网络异常，请稍候再试~~", NewBackerActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// Only the expected status code is parsed; any other code shows the
							// network-error message.
							if (arg0.statusCode == StaticConst.statusCode) {
								JSONObject obj = new JSONObject(arg0.result);
								// If the response has no "attraction" object, js is null. The
								// NullPointerException is caught below, and btn_title keeps its
								// previous text.
								JSONObject js = obj
										.optJSONObject("attraction");
								String name = js
										.optString("attraction_name");
								btn_title.setText(name + "");
							} else {
								initMessage("网络异常，请稍候再试~~",
										NewBackerActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
