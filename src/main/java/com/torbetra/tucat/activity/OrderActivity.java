/*
 * Shows one order's details: travel date with weekday, quantity, creation time, ticket name,
 * market price, total, amount paid and discount. After the views are bound, setData reads the
 * Order and Record serialized into the launching Intent. The payment mode then chooses between a
 * full-price display and one that reveals the relation layout and computes the discount. The back
 * button closes the page with a slide-right animation, and Umeng tracks it in onResume and
 * onPause.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

public class OrderActivity extends BaseActivity implements OnClickListener {
	private TextView title_left_btn;
	private TextView title_text_tv;
	private TextView text_name;
	private TextView text_price;
	private TextView text_time_order;
	private TextView text_number_order;
	private TextView text_total_order;
	private TextView text_ordertime;
	private TextView text_orderId;
	private TextView text_youhui;
	private Record record;
	private Order order;
	private RelativeLayout relation;

	@Override
	public void initView() {
		setContentView(R.layout.activity_order);
		initContentView();
		setData();
	}

	@SuppressWarnings("static-access")
	private void setData() {
		record = (Record) getIntent().getSerializableExtra("Record");
		order = (Order) getIntent().getSerializableExtra("Order");
		// Nothing is filled unless both extras are present, so a null Record from the caller
		// leaves the whole page at its layout values.
		if (order != null) {
			if (record != null) {
				String mode = order.getPaymode();
				if (!TextUtils.isEmpty(order.getTravel_date())) {
					text_time_order.setText(order.getTravel_date() + "  "
							+ TimeUtil.getWeek(order.getTravel_date()));
				}
				text_number_order.setText(order.getQuantity() + "");
				if (!TextUtils.isEmpty(order.getCreated_at())) {
					// Each T becomes a space and the last five characters go, then five more go
					// when displayed, so a 25-character value shows 15. Market price and ticket
					// name are set only in this branch, so they stay blank when created_at is
					// empty or five characters or fewer.
					if (order.getCreated_at().length() > 5) {
						String time = (order.getCreated_at()
								.replaceAll("T", " ").substring(0, order
								.getCreated_at().replaceAll("T", " ").length() - 5))
								+ "";
						text_ordertime
								.setText(time.substring(0, time.length() - 5));
						text_orderId.setText("￥" + record.getMarket_price());
						text_name.setText(record.getTicket_name()+"");
					}
				}
			

				// Paymode "0" shows the full total, a price of 0 and a discount of ￥0. Any other
				// paymode reveals the relation layout and shows the WeChat fee as the price.
				if (mode.equals("0")) {
					text_total_order.setText("￥" + order.getTotal_fee());
					text_price.setText("0");
					text_youhui.setText("￥0");
				} else {
					relation.setVisibility(View.VISIBLE);
					String wechat_fee = order.getWechat_fee();
					String total_fee = order.getTotal_fee();
					if (!TextUtils.isEmpty(wechat_fee)
							&& !TextUtils.isEmpty(total_fee)) {
						// Both fees must be whole-number strings for parseInt. The discount is
						// total minus WeChat fee, e.g. total "100" and wechat "80" show ￥20. If
						// either fee is empty, the discount keeps its layout text.
						int wechat = Integer.parseInt(wechat_fee);
						int total = Integer.parseInt(total_fee);
						text_youhui.setText("￥" + (total - wechat));
					}
					text_price.setText(order.getWechat_fee());
					text_total_order.setText("￥" + order.getTotal_fee());
				}
			}
		}
	}

	private void initContentView() {
		text_name = (TextView) findViewById(R.id.text_name);
		text_youhui = (TextView) findViewById(R.id.text_youhui);
		relation = (RelativeLayout) findViewById(R.id.relation);
		text_price = (TextView) findViewById(R.id.text_price);
		text_time_order = (TextView) findViewById(R.id.text_time_order);
		text_number_order = (TextView) findViewById(R.id.text_number_order);
		text_total_order = (TextView) findViewById(R.id.text_total_order);
		text_ordertime = (TextView) findViewById(R.id.text_ordertime);
		text_orderId = (TextView) findViewById(R.id.text_orderId);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		title_text_tv.setText(R.string.order);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(OrderActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(OrderActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}

}
