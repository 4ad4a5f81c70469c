/*
 * Shows a review already written for an order, together with the attraction name, the travel date,
 * and links to the order details and the attraction page. It needs a serialized Order in the
 * launching Intent. setData takes the attraction id and order id from that Order and fires two
 * independent GET requests: one for the attraction name, and one for the review's comment, score
 * and publish time. Each callback writes only its own views. A failed review request shows a
 * toast, while a failed name request shows a message. The ticket detail parsed from the order is
 * kept so the order link can pass it to OrderActivity.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.parse.JsonUtilComm;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class OldEvaluatedActivity extends BaseActivity implements
		OnClickListener {
	private TextView title_left_btn;
	private TextView title_text_tv;
	private TextView text_id;
	private TextView text_title;
	private TextView text_content;
	private TextView text_date;
	private TextView text_edit;
	private Intent intent;
	private Order order;
	private TextView text_order;
	private String id;
	private Record model;
	private String attractionId;
	private String attraction_name;
	private RatingBar app_ratingbar;

	@Override
	public void initView() {
		setContentView(R.layout.activity_oldevaluated);
		initContentView();
		setData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	private void setData() {
		order = (Order) getIntent().getSerializableExtra("Order");
		// The attraction id must be read before doQuery, because the request sends it.
		attractionId = order.getAttraction_id();
		// Runs asynchronously, so setData carries on before the name arrives.
		doQuery();
		if (order != null) {
			try {
				// The ticket detail is stored as a JSON string and parsed into the Record that the
				// order link passes on. A parse failure leaves model null, and OrderActivity then
				// shows no order details.
				JSONObject json = new JSONObject(order.getTicket_detail_record());
				model = JsonUtilComm.jsonToBean(json.toString(),
						Record.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			if (!TextUtils.isEmpty(order.getTravel_date())) {
				text_date.setText(order.getTravel_date() + " "
						+ TimeUtil.getWeek(order.getTravel_date()));
			}
		
		}

		id = order.getId();
		// Without an order id, the review lookup is skipped and the content, rating and time views
		// keep their layout values.
		if (!TextUtils.isEmpty(id)) {
			queryReview();
		}

	}

	private void initContentView() {
		text_id = (TextView) findViewById(R.id.text_id);
		text_content = (TextView) findViewById(R.id.text_content);
		text_title = (TextView) findViewById(R.id.text_title_name);
		app_ratingbar = (RatingBar) findViewById(R.id.app_ratingbar);
		text_date = (TextView) findViewById(R.id.text_date);
		text_edit = (TextView) findViewById(R.id.text_edit);
		text_order = (TextView) findViewById(R.id.text_order);
		title_left_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("评价");
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
		text_order.setOnClickListener(this);
		text_edit.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		text_title.setOnClickListener(this);
		// setFlags replaces the paint's existing flags with just the underline flag.
		text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(OldEvaluatedActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(OldEvaluatedActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_order:
			intent = new Intent(this, OrderActivity.class);
			intent.putExtra("Order", order);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.text_title_name:
			intent = new Intent(this, AttractionsActivity.class);
			intent.putExtra("id", order.getAttraction_id());
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		}
	}

	public void queryReview() {
		// A stored phone number is required to look up the review. Without one, the user is sent
		// to PhoneActivity and no request is made.
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))) {
			Intent intent = new Intent(this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			showProgress();
			HttpUtils http = HttpBean.getInstance();
			// Unlike doQuery, this request uses the shared HttpBean client and its signed
			// parameters, adding the phone number and the order id.
			RequestParams params = HttpBean.getSignedParams(this);
			params.addBodyParameter("mobile",
					PreferenceUtils.getPrefString(this, "phone", ""));
			params.addBodyParameter("id", id);
			http.send(HttpMethod.GET, StaticConst.reviews_of_order, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							hideProgress();
							initToast("服务器异常,请稍后~~");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							hideProgress();
							// Only the expected status code is parsed; any other code leaves the
							// views unchanged and shows no message.
							if (arg0.statusCode == StaticConst.statusCode) {
								try {
									JSONObject object = new JSONObject(
											arg0.result);
									String comment = object
											.optString("comment");
									// optInt returns 0 when score is absent, which shows an empty
									// rating bar.
									int score = object.optInt("score");
									String created_at = object
											.optString("created_at");
									text_content.setText(comment + "");
									app_ratingbar.setRating(score);
									// The timestamp has each T replaced by a space and its last
									// five characters cut, then five more are cut when it is
									// displayed. A 25-character value therefore shows its first 15
									// characters. Values of five characters or fewer are not
									// shown.
									if (created_at.length() > 5) {
										created_at = created_at.replaceAll("T",
												" ").substring(
												0,
												created_at.length() - 5);
										text_id.setText("发布时间："
												+ created_at.substring(0,
														created_at.length() - 5));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * 查询景点的名字
	 */
	@Override
	public void doQuery() {
		// Builds its own client with a 5-second timeout, up to 10 request threads and a cache
		// expiry of 0. The request is signed with sign, nonce and timestamp parameters added by
		// hand.
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", attractionId);
		params.addBodyParameter("sign", Utils.getSign());
		params.addBodyParameter("nonce", Utils.getNonce());
		params.addBodyParameter("timestamp", Utils.getTime());
		http.send(HttpMethod.GET, StaticConst.tickets, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						initMessage("网络异常，请稍候再试~~", OldEvaluatedActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							if (arg0.statusCode == StaticConst.statusCode) {
								JSONObject jsonObject = new JSONObject(
										arg0.result).optJSONObject("attraction");
								attraction_name = jsonObject
										.optString("attraction_name");
								text_title.setText(attraction_name + "");
							} else {
								initMessage("网络异常，请稍候再试~~",
										OldEvaluatedActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
