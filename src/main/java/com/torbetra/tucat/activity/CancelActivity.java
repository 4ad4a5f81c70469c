/*
 * Shows a cancel form for one ticket order and posts a cancel request when the user confirms it.
 * As on the refund screen, initView binds the views and then fills them from the Order and Record
 * extras, which also supply the order id. btn_Refund is the confirm button here and runs doQuery.
 * Without a stored phone number, doQuery opens PhoneActivity; otherwise it posts the phone and id
 * to the cancel endpoint. A reply with success true shows a confirmation, opens
 * CancelTicketActivity with the same Order and Record and closes this screen.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单页面
 * 
 */
public class CancelActivity extends BaseActivity implements OnClickListener {

	private TextView title_text_tv,// 标题内容
			title_left_btn;// 返回按钮
	private ImageView iv_right;
	/** 票名称 **/
	private TextView pay_title;
	/** 票价格 **/
	private TextView pay_price;
	/**
	 * 订单总价
	 */
	private TextView text_price;
	/**
	 * 订单数量
	 */
	private TextView text_num;

	/** 返回按钮 **/
	private ImageView image_right;

	private LinearLayout linear_ok;

	/**
	 * 取消按钮
	 */
	private Button btn_Cancel;
	/**
	 * 确认取消订单按钮
	 */
	private Button btn_Refund;
	private Order order;
	private RelativeLayout relativeLayout1;
	private Record model;

	/**
	 * Order id sent with the request. It comes from the "id" extra and is replaced by the Order's
	 * id when both the Order and Record extras are present.
	 */
	private String id;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_black);
		// Must follow initContentView, since setData writes into the views bound there.
		initContentView();
		setData();
	}

	private void setData() {
		id = getIntent().getStringExtra("id");
		order = (Order) getIntent().getSerializableExtra("Order");
		model = (Record) getIntent().getSerializableExtra("Record");
		// If either extra is missing, the summary keeps its layout text and id stays as the "id"
		// extra, which may be null.
		if (order != null && model != null) {
			text_price.setText("￥" + order.getTotal_fee());
			pay_title.setText(model.getTicket_name());
			pay_price.setText("￥" + model.getMarket_price());
			text_num.setText(order.getQuantity());
			id = order.getId();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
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
	 * 请求取消订单操作
	 */
	@Override
	public void doQuery() {
		// Without a stored phone number (read with "" as the default), no request is sent and the
		// user goes to PhoneActivity, because the number is sent as "mobile".
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(CancelActivity.this, "phone", ""))) {
			Intent intent = new Intent(CancelActivity.this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(CancelActivity.this, intent, true);
		} else {
			showProgress();
			HttpUtils http = HttpBean.getInstance();
			RequestParams params = HttpBean.getSignedParams(CancelActivity.this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(CancelActivity.this, "phone", ""));
			// Only the phone and id are sent; unlike the refund request, there is no quantity
			// parameter.
			params.addBodyParameter("id", id);
			http.send(HttpRequest.HttpMethod.POST, StaticConst.cancel_order, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Both callbacks hide the progress indicator first, so every outcome clears
					// it.
					hideProgress();
					initMessage("网络异常，请稍候再试~~", CancelActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					hideProgress();
					try {
						// There is no HTTP status check here, unlike the refund screen; the body
						// is parsed directly, and an empty one throws JSONException, shown as a
						// network error.
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (!TextUtils.isEmpty(responseInfo.result)) {
							// optBoolean gives false when "success" is missing or not a boolean,
							// so such replies go to the msg toast.
							boolean success = jsonObject.optBoolean("success");
							if (success) {
								relativeLayout1.setVisibility(View.GONE);
								linear_ok.setVisibility(View.VISIBLE);
								// The message is shown and the next screen started in the same
								// step, and then finish closes this one. CancelTicketActivity
								// receives the Order and Record but no "back" marker.
								initMessage("订单已取消", CancelActivity.this);

								Intent intent = new Intent(CancelActivity.this, CancelTicketActivity.class);
								intent.putExtra("Order", order);
								intent.putExtra("Record", model);
								ScreenManager.getScreenManager().StartPage(CancelActivity.this, intent, true);
								finish();
							} else {
								initToast(jsonObject.optString("msg"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						initMessage("网络异常，请稍候再试~~", CancelActivity.this);
					}
				}
			});
		}

	}

	/**
	 * 初始化View视图
	 */
	private void initContentView() {
		image_right = (ImageView) findViewById(R.id.image_right);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		linear_ok = (LinearLayout) findViewById(R.id.linear_ok);
		text_num = (TextView) findViewById(R.id.text_nums);
		text_price = (TextView) findViewById(R.id.text_price);
		pay_title = (TextView) findViewById(R.id.pay_title);
		pay_price = (TextView) findViewById(R.id.pay_price);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		btn_Refund = (Button) this.findViewById(R.id.btn_Refund);
		btn_Cancel = (Button) this.findViewById(R.id.btn_Cancel);
		title_text_tv.setText("取消订单");
		btn_Refund.setOnClickListener(this);
		image_right.setOnClickListener(this);
		btn_Cancel.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Only btn_Refund sends the cancel request. btn_Cancel, the title back button and both
		// image buttons all leave through ScreenManager, call finish and play a slide-right exit
		// animation.
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			// Called after finish, this replaces the default exit transition with a slide out to
			// the right and no enter animation.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_Refund:
			doQuery();
			break;
		case R.id.btn_Cancel:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_right:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.image_right:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
}
