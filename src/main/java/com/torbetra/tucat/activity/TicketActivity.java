/*
 * Loads the ticket options for one attraction from the server and lists them. initView sets the
 * layout and binds the views, then initData picks the attraction id and calls doQuery. doQuery
 * sends a signed GET request. On a good status with a non-empty body, its callback parses the
 * tickets, sets the pay-mode label from the first ticket, and hands the list to setData. setData
 * orders the tickets from highest to lowest market price and gives them to an AdultAdapter.
 * Tapping the people icon hides or shows the list, and the back button finishes the screen with a
 * slide-out animation.
 */
package com.torbetra.tucat.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.adapter.AdultAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Tickets;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Silences the lint hint raised by the new Double calls in PriceComparator.
 */
@SuppressLint("UseValueOf")
public class TicketActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_paymode;
	private ImageView iv_people;
	private ListView listview_people;
	private List<Tickets> tickets = new ArrayList<Tickets>();
	private AdultAdapter adapter;
	/**
	 * Starts false, so the list begins visible; onClick keeps it in step with the icon and the
	 * list's visibility.
	 */
	private boolean collapsed;
	private Attraction attraction;
	private String attractionId;
	private TextView title_left_btn, title_text_tv;

	@Override
	public void initView() {
		setContentView(R.layout.activity_list_ticket);
		// Must run before initData, because doQuery's callback writes to text_paymode and
		// listview_people.
		initContentView();
		initData();
	}

	// 接收数据
	private void initData() {
		// A serialized Attraction extra takes precedence; only without it is the plain "id" string
		// extra read, and if neither is present attractionId stays null.
		attraction = (Attraction) getIntent().getSerializableExtra("Attractions");
		if (attraction != null) {
			attractionId = attraction.getId();
		} else {
			attractionId = getIntent().getStringExtra("id");
		}
		doQuery();
	}

	private void initContentView() {
		text_paymode = (TextView) findViewById(R.id.text_paymode);
		iv_people = (ImageView) findViewById(R.id.iv_people);
		listview_people = (ListView) findViewById(R.id.listview_people);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("订票");
		title_left_btn.setOnClickListener(this);
		iv_people.setOnClickListener(this);
		iv_people.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
	}

	/**
	 * 获取该景区的门票信息
	 */
	@Override
	public void doQuery() {
		// Both callback paths hide this progress indicator before doing anything else.
		showProgress();
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("id", attractionId);
		http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				hideProgress();
				initMessage("网络异常，请稍候再试~~", TicketActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				// Any status other than StaticConst.statusCode gets the same network-error message
				// as an outright failure.
				if (responseInfo.statusCode == StaticConst.statusCode) {
					// An empty body changes nothing and shows no message.
					if (!TextUtils.isEmpty(responseInfo.result)) {
						tickets = JsonParse.getTickets(responseInfo.result);
						if (tickets.size() > 0) {
							// The first ticket's pay mode labels the whole list: "1" reads as
							// online payment, and any other value reads as paying at the
							// attraction.
							if (tickets.get(0).getPaymode().equals("1")) {
								text_paymode.setText("门票 /在线支付");
							} else {
								text_paymode.setText("门票 /景区现付");
							}
						}
						setData();
					}
				} else {
					initMessage("网络异常，请稍候再试~~", TicketActivity.this);
				}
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

	private void setData() {
		// Sorting ascending and then reversing gives highest first: market prices 30, 10, 20
		// become 10, 20, 30 and then 30, 20, 10.
		tickets = sortByPrice(tickets);
		// 倒序排列
		tickets = reverseTickets(tickets);
		// With an empty result no adapter is set, so whatever the list already showed stays.
		if (tickets != null && tickets.size() > 0) {
			adapter = new AdultAdapter(this, tickets);
			listview_people.setAdapter(adapter);
		}
	}

	// 将集合倒序排序
	private List<Tickets> reverseTickets(List<Tickets> tickets) {
		// Builds a new list instead of reversing the given one in place.
		List<Tickets> list = new ArrayList<Tickets>();
		for (int i = tickets.size() - 1; i >= 0; i--) {
			list.add(tickets.get(i));
		}
		return list;
	}

	// 将集合按照价格从低到高排序
	private List<Tickets> sortByPrice(List<Tickets> tickets) {
		if (tickets != null && tickets.size() > 0) {
			// Collections.sort reorders the passed list in place, and the method returns that same
			// reference.
			Collections.sort(tickets, new PriceComparator());
		}
		return tickets;
	}

	// 实现Comparator接口创建一个比较器
	static class PriceComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			Tickets p1 = (Tickets) o1;
			Tickets p2 = (Tickets) o2;
			// 按市场价比较
			return (new Double(p1.getMarket_price())).compareTo(new Double(p2.getMarket_price()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// The slide-right exit animation is applied right after finish, so it is the one used
			// for this screen's closing.
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_people:
			// Each tap flips collapsed, the icon and the list's visibility together.
			if (!collapsed) {
				collapsed = true;
				iv_people.setImageResource(R.drawable.botton);
				listview_people.setVisibility(View.GONE);
			} else {
				collapsed = false;
				listview_people.setVisibility(View.VISIBLE);
				iv_people.setImageResource(R.drawable.top);
			}
			break;
		default:
			break;
		}
	}
}
