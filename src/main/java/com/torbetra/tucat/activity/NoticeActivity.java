/*
 * Shows a ticket's booking notes: the notice text, how far ahead the ticket must be booked, what
 * the fee includes with the refund rule, and the gmode text. initView hides the window title
 * before setContentView, since requestWindowFeature must run before content is set. It then binds
 * the views and fills them from the Record or Tickets objects serialized into the launching
 * Intent. Umeng analytics tracks the page in onResume and onPause, and the title back button
 * closes it with a slide-right animation.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.model.Tickets;
import com.umeng.analytics.MobclickAgent;

public class NoticeActivity extends BaseActivity implements OnClickListener {
	private TextView title_left_btn;
	private TextView title_text_tv;
	private Record model;
	private TextView text_notice;
	private TextView text_book;
	private TextView text_back_gz;
	private TextView text_go;
	private TextView text_exchange;
	private Tickets tickets;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		initContentView();
		setData();
	}

	@SuppressWarnings("static-access")
	private void setData() {
		// Either extra may be absent, and each block below runs only for the extra that is
		// present. When both are present, the Tickets block runs second, so its texts replace the
		// Record's and the title switches from R.string.Notice to 订票须知.
		model = (Record) getIntent().getSerializableExtra("Record");
		tickets = (Tickets) getIntent().getSerializableExtra("tickets");
		String aheaddays;
		if (model != null) {
			// Strips literal <br> tags so the notice shows as one run of text.
			text_notice.setText(model.getBooknotice().replace("<br>", "")
					+ "");
			aheaddays = model.getAheaddays();
			if (!TextUtils.isEmpty(aheaddays)) {
				// aheaddays "0" means booking on the same day before aheadtime. Any other value,
				// e.g. "2", gives "2天后" plus aheadtime plus 前预定. An empty value leaves the view's
				// layout text.
				if (aheaddays.equals("0")) {
					text_book.setText("当天" + model.getAheadtime() + "前预定");
				} else {
					text_book.setText(aheaddays + "天后" + model.getAheadtime()
							+ "前预定");
				}

			}
			// Fee inclusions and the refund rule are joined without a separator into one view.
			text_back_gz.setText(model.getFeeinclude() + model.getRefundrule());
			if (!TextUtils.isEmpty(model.getGmode())) {
				// The server can send the text "null". That value is skipped so the views keep
				// their layout text; otherwise the same gmode fills both text_go and
				// text_exchange.
				if (!model.getGmode().equals("null")) {
					text_go.setText(model.getGmode() + "");
					text_exchange.setText(model.getGmode() + "");
				}
			}
		}

		if (tickets != null) {
			title_text_tv.setText("订票须知");
			aheaddays = tickets.getAheaddays();
			if (!TextUtils.isEmpty(aheaddays)) {
				if (aheaddays.equals("0")) {
					text_book.setText("当天" + tickets.getAheadtime() + "前预定");
				} else {
					text_book.setText(aheaddays + "天后" + tickets.getAheadtime()
							+ "前预定");
				}
			}
			text_notice.setText(tickets.getBooknotice().replace("<br>", "") + "");
			if (!TextUtils.isEmpty(tickets.getGmode())) {
				if (!tickets.getGmode().equals("null")) {
					text_go.setText(tickets.getGmode() + "");
					text_exchange.setText(tickets.getGmode() + "");
				}
			}

			text_back_gz.setText(tickets.getFeeinclude() + tickets.getRefundrule());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(NoticeActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(NoticeActivity.this);
	}

	private void initContentView() {
		text_back_gz = (TextView) findViewById(R.id.text_back_gz);
		text_notice = (TextView) findViewById(R.id.text_time);
		text_book = (TextView) findViewById(R.id.text_book);
		text_go = (TextView) findViewById(R.id.text_go);
		text_exchange = (TextView) findViewById(R.id.text_exchange);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.Notice);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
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
