/*
 * Shows the purchase notes for one ticket, taken from the Tickets extra: exchange method, booking
 * notice, refund rule and booking deadline. initView binds the views and only then fills them,
 * since initData writes into the fields that initContentView binds. Any value that is missing
 * leaves the layout's own text in place.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Tickets;

public class BuyNoticeActivity extends BaseActivity implements OnClickListener {
	private TextView title_text_tv,// 标题内容
			title_left_btn;// 返回按钮
	private TextView text_time;
	private TextView text_exchange;// 兑换方式
	private TextView text_go;// 退改规则
	private TextView text_book;// 预定时间
	private Tickets tickets;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_notice);
		initContentView();
		initData();
	}

	private void initData() {
		tickets = (Tickets) getIntent().getSerializableExtra("tickets");
		if (tickets != null) {
			// The literal text "null" is treated like an empty value, so the layout default stays.
			if (!TextUtils.isEmpty(tickets.getGmode()) && !tickets.getGmode().equals("null")) {
				text_exchange.setText(tickets.getGmode() + "");
			}
			// "<br>" tags are removed, not turned into line breaks; without notes the layout default stays.
			if (!TextUtils.isEmpty(tickets.getBooknotice()))
			text_time.setText(tickets.getBooknotice().replaceAll("<br>", "") + "");
			// The refund rule follows the same check: it must be non-empty and not the text
			// "null".
			if (!TextUtils.isEmpty(tickets.getRefundrule()) && !tickets.getRefundrule().equals("null")) {
				text_go.setText(tickets.getRefundrule() + "");
			}
			// Both the lead days and the cut-off time must be present. A value of "0" days gives
			// 当天 + time + 前预定; any other value goes before 后的. For example, days "2" and time
			// "18:00" give "2后的18:00前预定".
			if (!TextUtils.isEmpty(tickets.getAheaddays()) && !TextUtils.isEmpty(tickets.getAheadtime())) {
				if (tickets.getAheaddays().equals("0")) {
					text_book.setText("当天" + tickets.getAheadtime() + "前预定");
				} else {
					text_book.setText(tickets.getAheaddays() + "后的" + tickets.getAheadtime() + "前预定");
				}

			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initContentView() {
		text_exchange = (TextView) findViewById(R.id.text_exchange);
		text_go = (TextView) findViewById(R.id.text_go);
		text_book = (TextView) findViewById(R.id.text_book);
		text_time = (TextView) findViewById(R.id.text_time);
		// 标题栏
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("购买须知");
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title back button returns through ScreenManager, closes this screen and replaces the
		// exit transition with a slide to the right.
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_right:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
}
