/*
 * Shows the details of one purchased ticket order: its booking number, travel date with weekday,
 * allowed entry count, and either a QR code or an SMS notice. The order comes either serialized in
 * the launching intent or, when an "id" extra is present, from a signed GET request that needs a
 * stored phone number. Both paths fill the shared order and model fields and then call setView.
 * setView reads the views looked up in initContentView, so that lookup has to run first. Clicks
 * open the attraction, notice, order-detail or refund screens, passing along the same order and
 * record.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torbetra.tucat.activity.R;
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

public class PayResultActivity extends BaseActivity implements OnClickListener {

	private TextView text_date, text_user, text_password, text_change, title_left_btn, title_text_tv,text_back,text_notice,text_order,text_tuik,text_zhizhi;
	private Intent intent;
	private LinearLayout LinearLayout;
	private ImageView iv_code;
	private Bitmap bitmap;
	private Order order;
	private Record model;
	private Button btn_title;
	private LinearLayout mLinearLayout_ci,linear;
	private String id;

	@Override
	public void initView() {
		setContentView(R.layout.activity_payresult);
		initContentView();
		setData();
	}

	/**
	 * Picks the data source: a non-empty "id" extra means the order is fetched from the server,
	 * otherwise the serialized Order extra is used directly.
	 */
	private void setData() {
		id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			order = (Order) getIntent().getSerializableExtra("Order");
			if (order != null) {
				try {
					// The order's ticket_detail_record string is parsed as a JSON object and then
					// converted into a Record. If it is not valid JSON, model stays null and
					// setView still shows the order-only fields.
					JSONObject json = new JSONObject(
							order.getTicket_detail_record());
					model = JsonUtilComm.jsonToBean(json.toString(),
							Record.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs even when the Order extra is missing; setView then changes nothing because both
			// fields are null.
			setView();
		} else {
			doQuery();
		}
	}

	@Override
	public void doQuery() {
		// A saved phone number is required to query an order; without one the user is sent to
		// PhoneActivity instead and no request is made.
		String phone = PreferenceUtils.getPrefString(PayResultActivity.this,
				"phone", "");
		if (TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(PayResultActivity.this,
					PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
		} else {
			HttpUtils http = HttpBean.getInstance();
			// Starts from the shared signed parameters, then adds the mobile number and the order
			// id.
			RequestParams params = HttpBean.getSignedParams(PayResultActivity.this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(
					PayResultActivity.this, "phone", ""));
			params.addBodyParameter("id", id);
			http.send(HttpMethod.GET, StaticConst.detail_order, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							hideProgress();
							initMessage("网络异常，请稍候再试~~", PayResultActivity.this);
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							hideProgress();
							try {
								// Only the exact expected status code is handled; any other code
								// shows the network-error message.
								if (responseInfo.statusCode == StaticConst.statusCode) {
									JSONObject object = new JSONObject(
											responseInfo.result);
									// When the body's success flag is false, no message is shown
									// and the screen is left as it was.
									if (object.optBoolean("success")) {
										order = JsonParse
												.getOrder(responseInfo.result);
										String ticket_detail_record = order
												.getTicket_detail_record();
										JSONObject json = new JSONObject(
												ticket_detail_record);
										model = JsonUtilComm
												.jsonToBean(json.toString(),
														Record.class);
										setView();
									}
								} else {
									initMessage("网络异常，请稍候再试~~",
											PayResultActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
								initMessage("网络异常，请稍候再试~~", PayResultActivity.this);
							}
						}
					});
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each block checks its own field for null, so the order part and the ticket-name part can
	 * each render without the other.
	 */
	private void setView() {
		if (order != null) {
			text_password.setText(order.getChannel_order_id() + "");
			if (!TextUtils.isEmpty(order.getTravel_date())) {
				// The weekday is derived from the same travel-date string; nothing is written when
				// the date is empty.
				text_date.setText(order.getTravel_date() + " "
						+ TimeUtil.getWeek(order.getTravel_date()));
			}
			text_user.setText("可刷 " + order.getQuantity() + "次");
			String ticket_code = order.getTicket_code();
			// A ticket code switches to the QR layout: the code panel and entry count are shown
			// and the SMS panel is hidden. Without a code, the SMS notice layout is shown instead.
			if(!TextUtils.isEmpty(ticket_code)){
				try {
					text_password.setVisibility(View.VISIBLE);
					text_zhizhi.setText("持此到景区兑票窗口兑换纸质门票");
					LinearLayout.setVisibility(View.VISIBLE);
					mLinearLayout_ci.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					// Encodes the ticket code as a QR image, with 600 passed as the size.
					bitmap = Utils.createQRCode(ticket_code, 600);
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							iv_code.setImageBitmap(bitmap);
							bitmap = null;
							bitmap.recycle();
							System.gc();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				text_password.setVisibility(View.GONE);
				text_zhizhi.setText("兑票短信已发送，请凭兑票短信在景区兑票窗口兑票入园");
				LinearLayout.setVisibility(View.GONE);
				mLinearLayout_ci.setVisibility(View.GONE);
				linear.setVisibility(View.VISIBLE);
			}
			
		}
		if (model != null) {
			// Removes every "--" from the ticket name, so "Park--Adult" becomes "ParkAdult".
			btn_title.setText(model.getTicket_name().replace("--", "") + "");
		}
		
	}

	/**
	 * Binds every view and click listener. It must run before setData, because setView writes into
	 * these views.
	 */
	private void initContentView() {
		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		mLinearLayout_ci = (LinearLayout) findViewById(R.id.mLinearLayout_ci);
		linear = (LinearLayout) findViewById(R.id.linear);
		text_tuik = (TextView) findViewById(R.id.text_tuik);
		text_zhizhi = (TextView) findViewById(R.id.text_zhizhi);
		text_user = (TextView) findViewById(R.id.text_user);
		text_date = (TextView) findViewById(R.id.text_date);
		text_password = (TextView) findViewById(R.id.text_password);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		text_change = (TextView) findViewById(R.id.text_change);
		text_back = (TextView) findViewById(R.id.text_back);
		title_text_tv.setText(R.string.tickers);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		text_order = (TextView) findViewById(R.id.text_order);
		text_notice = (TextView) findViewById(R.id.text_notice);
		// Draws both link-style labels underlined.
		text_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		title_left_btn.setOnClickListener(this);
		text_back.setOnClickListener(this);
		text_change.setOnClickListener(this);
		text_notice.setOnClickListener(this);
		text_order.setOnClickListener(this);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_title.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
		text_tuik.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title:
			// Without a loaded order there is no attraction id, so the click is ignored.
			if (order == null) break;
			intent = new Intent(PayResultActivity.this,
					AttractionsActivity.class);
			intent.putExtra("id", order.getAttraction_id());
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
			break;
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();// 在Stack里，删除该功能
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_notice:
			intent = new Intent(PayResultActivity.this, NoticeActivity.class);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
			break;
		case R.id.text_order:
			intent = new Intent(PayResultActivity.this, OrderActivity.class);
			intent.putExtra("Record", model);
			intent.putExtra("Order", order);
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
			break;
		// Both refund labels open BackTicketActivity with the order and record, then close this
		// screen.
		case R.id.text_tuik:
			intent = new Intent(PayResultActivity.this, BackTicketActivity.class);
			intent.putExtra("Order", order);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
			finish();
			break;
		case R.id.text_back:
			intent = new Intent(PayResultActivity.this, BackTicketActivity.class);
			intent.putExtra("Order", order);
			intent.putExtra("Record", model);
			ScreenManager.getScreenManager().StartPage(PayResultActivity.this,
					intent, true);
			finish();
			break;
		default:
			break;
		}
	}

}
