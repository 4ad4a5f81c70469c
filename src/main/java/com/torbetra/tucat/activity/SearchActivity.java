/*
 * Keyword search screen for attractions. Each edit in the search box resets paging and sends a
 * signed GET request with the trimmed keyword and a page number. A successful response is parsed
 * into Attraction objects that fill a pull-to-refresh list, or, when none come back, an
 * empty-state layout is shown instead. The shared fields keyword, page and attractions tie
 * together the text watcher, the refresh listener, doQuery and the item click handler. Pulling up
 * at the end of the list requests the next page, and tapping a row opens AttractionsActivity with
 * that attraction.
 */
package com.torbetra.tucat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.adapter.SearcherAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listview;
	/**
	 * Holds the last parsed result; item clicks index into it, so it must stay aligned with the
	 * rows the adapter shows.
	 */
	private List<Attraction> attractions = new ArrayList<Attraction>();
	private SearcherAdapter adapter;
	/**
	 * Next page number to request; doQuery sends the current value and then increments it, so
	 * after a first query for page 1 it holds 2.
	 */
	private int page = 1;
	private TextView title_left;
	private ClearEditText et_search;
	private String keyword;
	private LinearLayout LinearLayout_emoty;

	@Override
	public void initView() {
		setContentView(R.layout.activity_search);
		initContentView();
	}

	private void initContentView() {
		LinearLayout_emoty = (LinearLayout) findViewById(R.id.text_emoty);
		et_search = (ClearEditText) findViewById(R.id.et_search);
		title_left = (TextView) findViewById(R.id.title_left_searcher);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		title_left.setOnClickListener(this);
		// 设置下拉更新刷新文本
		listview.getLoadingLayoutProxy().setPullLabel("更新成功");
		listview.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// 设置模式
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 获取输入框内字符
				page = 1;
				// Every edit has just reset page to 1, so a new keyword never continues the paging
				// of the previous one.
				keyword = s.toString().trim();
				// An empty or whitespace-only box sends no request and only hides the list; any
				// other text queries at once, one request per keystroke.
				if (!TextUtils.isEmpty(keyword)) {
					doQuery();
					listview.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intents = new Intent(SearchActivity.this, AttractionsActivity.class);
				// position counts the header row the pull-to-refresh list places ahead of the
				// data, so the first result at position 1 maps to index 0.
				intents.putExtra("Attractions", (Serializable) attractions.get(position - 1));
				ScreenManager.getScreenManager().StartPage(SearchActivity.this, intents, true);
			}
		});
		// 获取刷新数据
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				doQuery();
				getUpdataTime();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page was already advanced by the previous doQuery, so this call fetches the
				// following page without touching the counter.
				doQuery();
				getUpdataTime();
			}

		});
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
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("keyword", keyword);
		// Post-increment sends the current page and advances the counter for the next pull, e.g.
		// page 3 is sent and page becomes 4.
		params.addBodyParameter("page", page++ + "");
		http.send(HttpRequest.HttpMethod.GET, StaticConst.typehead, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				initMessage("网络异常，请稍候再试！", SearchActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Only a status equal to StaticConst.statusCode is treated as data; any other
				// status shows the no-more-data message. Both branches end the refresh so the
				// list's loading indicator stops.
				if (arg0.statusCode == StaticConst.statusCode) {
					attractions.clear();
					// The parsed page replaces the previous list instead of being appended, so the
					// list shows only the most recent page.
					attractions = JsonParse.getkeyword(arg0.result);
					// A null or empty parse swaps the list for the empty-state layout.
					if (attractions == null || attractions.size() == 0) {
						LinearLayout_emoty.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						LinearLayout_emoty.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						setData(attractions);
					}
					listview.onRefreshComplete();
				} else {
					initMessage("无更多数据", SearchActivity.this);
					listview.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Creates the adapter on the first non-empty result; afterwards it hands the adapter the new
	 * list and asks it to redraw.
	 */
	private void setData(List<Attraction> attractions) {
		if (adapter == null) {
			adapter = new SearcherAdapter(this, attractions);
			listview.setAdapter(adapter);
		} else {
			adapter.setData(attractions);
			adapter.notifyDataSetChanged();
		}
	}

	// 获取当前时间 加载后显示
	private void getUpdataTime() {
		// Label shown while the list is pulled far enough to release, stamped with the time from
		// TimeUtil at the moment of this refresh.
		listview.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :今天 " + TimeUtil.getSystemTimeNow());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_searcher:
			// ScreenManager's goBlackPage runs before finish, and the exit slides right with no
			// enter animation.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
}
