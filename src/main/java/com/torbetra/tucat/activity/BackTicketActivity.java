/*
 * Shows a refund form for one ticket order and posts a refund request when the user confirms it.
 * initView builds the screen, binds the views and then fills them from the Order and Record
 * extras, which also supply the order id. The refund button runs doQuery. If no phone number is
 * stored, doQuery opens PhoneActivity instead. Otherwise it posts the phone, the id and a quantity
 * to the refund endpoint. When the server reports success, the screen switches to its confirmation
 * layout, passes the same Order and Record to NewPayTulActivity and closes.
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
 * 退款页面
 * 
 */
public class BackTicketActivity extends BaseActivity implements OnClickListener {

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
	 * Sent as refund_quantity. Nothing in this class changes it, so every request asks to refund
	 * 1.
	 */
	private int refundQuantity = 1;

	/**
	 * 取消按钮
	 */
	private Button btn_Cancel;
	/**
	 * 退款按钮
	 */
	private Button btn_Refund;
	private Order order;
	private Record model;
	private RelativeLayout relativeLayout1;

	/**
	 * Order id sent with the request. It is first read from the "id" extra and is then replaced by
	 * the Order's id when both the Order and Record extras are present.
	 */
	private String id;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket);
		// Views must be bound before setData runs, because setData writes straight into
		// text_price, pay_title and the other fields found here; calling them in the other order
		// would leave those fields null.
		initContentView();
		setData();
	}

	private void setData() {
		id = getIntent().getStringExtra("id");
		order = (Order) getIntent().getSerializableExtra("Order");
		model = (Record) getIntent().getSerializableExtra("Record");
		// Both extras are needed to fill the summary. If either is missing, the views keep their
		// layout text and id keeps the "id" extra, which may be null.
		if (order != null && model != null) {
			text_price.setText("￥" + order.getTotal_fee());
			pay_title.setText(model.getTicket_name());
			pay_price.setText("￥" + model.getMarket_price());
			// Appending "" makes the argument a String, so setText shows it as text whatever type
			// getQuantity returns.
			text_num.setText(order.getQuantity() + "");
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
	 * 请求退款操作
	 */
	@Override
	public void doQuery() {
		// A stored phone number is required because it is sent as "mobile". If it is missing (read
		// with "" as the default), nothing is sent and the user goes to PhoneActivity.
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(BackTicketActivity.this, "phone", ""))) {
			Intent intent = new Intent(BackTicketActivity.this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(BackTicketActivity.this, intent, true);
		} else {
			showProgress();
			HttpUtils http = HttpBean.getInstance();
			RequestParams params = HttpBean.getSignedParams(BackTicketActivity.this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(BackTicketActivity.this, "phone", ""));
			params.addBodyParameter("id", id);
			params.addBodyParameter("refund_quantity", refundQuantity + "");
			http.send(HttpRequest.HttpMethod.POST, StaticConst.refund_order, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					hideProgress();
					initMessage("网络异常，请稍候再试~~", BackTicketActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					hideProgress();
					try {
						// Only a status equal to StaticConst.statusCode is parsed; any other
						// status gets the same network-error message as a failed request.
						if (responseInfo.statusCode == StaticConst.statusCode) {
							// Parsing happens before the emptiness check, so an empty or malformed
							// body throws JSONException and goes to the catch, which only prints
							// the stack trace.
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (!TextUtils.isEmpty(responseInfo.result)) {
								boolean success = jsonObject.optBoolean("success");
								if (success) {
									relativeLayout1.setVisibility(View.GONE);
									linear_ok.setVisibility(View.VISIBLE);

									// The same Order and Record go to NewPayTulActivity together
									// with a "back" extra; finish then closes this screen straight
									// after the layout swap.
									Intent intent = new Intent(BackTicketActivity.this, NewPayTulActivity.class);
									intent.putExtra("Order", order);
									intent.putExtra("Record", model);
									intent.putExtra("back", "back");
									ScreenManager.getScreenManager().StartPage(BackTicketActivity.this, intent, true);
									finish();
								} else {
									initToast(jsonObject.optString("msg") + "");
								}
							}
						} else {
							initMessage("网络异常，请稍候再试~~", BackTicketActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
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
		btn_Refund.setOnClickListener(this);
		image_right.setOnClickListener(this);
		btn_Cancel.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		title_text_tv.setText("退款");
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The refund button is the only case that sends a request. The title back button,
		// btn_Cancel and both image buttons return to the previous page through ScreenManager,
		// call finish and play the slide-right exit animation.
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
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
