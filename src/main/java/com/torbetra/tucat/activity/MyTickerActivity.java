/*
 * Lists the user's ticket orders, fetched by a GET to StaticConst.orders with signed params and
 * the stored phone. Both initView and onResume call doQuery, and each successful response replaces
 * orders and installs a new TicketAdapter on the pull-to-refresh list. mLinearLayout serves as the
 * empty view and is shown only when the parsed list is null or empty. The back button closes the
 * screen with a slide-out.
 */
package com.torbetra.tucat.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.adapter.TicketAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyTickerActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_left_btn,title_text_tv;
	private PullToRefreshListView listview;
	private LinearLayout mLinearLayout;
	private TicketAdapter adapter;
	/**
	 * Replaced by each parse result and passed to the adapter as is, so it may be null.
	 */
	private List<Order> orders = new ArrayList<Order>();
	@Override
	public void initView() {
		setContentView(R.layout.activity_my_ticker);
		initContentView();
		doQuery();
	}
	private void initContentView() {
		mLinearLayout = (LinearLayout)findViewById(R.id.mLinearLayout);
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		title_left_btn = (TextView)findViewById(R.id.title_left_btn);
		title_text_tv = (TextView)findViewById(R.id.title_text_tv);
		title_text_tv.setText("我的门票");
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}
	@Override
	public void doQuery() {
		// showProgress is called on every query, including the ones from onResume.
		showProgress();
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
		http.send(HttpRequest.HttpMethod.GET, StaticConst.orders, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				hideProgress();
				initToast("服务器异常,请稍后再试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				hideProgress();
				// A status other than StaticConst.statusCode hides the progress and keeps the
				// previous list and visibility, with no message.
				if(arg0.statusCode == StaticConst.statusCode){
					orders = JsonParse.getOrderList(arg0.result);
					// A null or empty result shows the empty view and empties the list.
					if(orders==null||orders.size()==0){
						mLinearLayout.setVisibility(View.VISIBLE);
						setData();
					}else{
						mLinearLayout.setVisibility(View.GONE);
						// Both branches install the adapter; only the empty view's visibility
						// differs.
						setData();
					}
				}
			}

		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every resume, so returning from another screen refetches the orders.
		doQuery();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void setData() {
		// A new adapter is built on each call instead of updating the old one, so the list always
		// reflects the latest orders.
		adapter= new TicketAdapter(MyTickerActivity.this, orders);
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
}
