/*
 * Lists attractions around a given place, sorted by straight-line distance from coordinates passed
 * in the intent. init reads "lat", "lon" and "id" from the intent and starts a signed GET for the
 * surrounding attractions only when an id is present. The response either replaces or extends the
 * raw list. setContent then turns that list into distance-annotated entries, sorts them nearest
 * first, and feeds them to a PerimeterAdapter. The sorted list is also used to resolve row taps
 * into attraction ids.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.adapter.PerimeterAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Attractions;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class PerimeterActivity extends BaseActivity implements OnClickListener {

	private PullToRefreshListView listView;
	private TextView title_left_btn, title_text_tv;
	private LatLng latLng;
	private LinearLayout mLinearLayout;
	/**
	 * Chooses how a response is merged: false replaces the raw list and toggles the empty view,
	 * true appends the new page to it.
	 */
	private boolean isRefreshUp = false;
	/**
	 * Raw attractions from every response handled so far.
	 */
	private List<Attraction> permeters = new ArrayList<Attraction>();
	private List<Attraction> data = new ArrayList<Attraction>();
	/**
	 * The sorted, distance-annotated list that backs the adapter and is indexed by item clicks.
	 */
	List<Attractions> attractions = new ArrayList<Attractions>();
	private PerimeterAdapter adapter;
	private String id;

	@Override
	public void initView() {
		setContentView(R.layout.activity_perimeter);
		initContentView();
		init();
	}

	@Override
	public void doQuery() {
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(PerimeterActivity.this);
		params.addBodyParameter("id", id);
		http.send(HttpMethod.GET, StaticConst.around, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hideProgress();
						initMessage("网络异常，请稍后再试~~", PerimeterActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						if (responseInfo.statusCode == StaticConst.statusCode) {
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								if (object.optBoolean("success")) {
									// Replace mode: an empty result hides the list and shows the
									// empty-state layout.
									if (!isRefreshUp) {
										permeters.clear();
										permeters = JsonParse
												.getattractionszb(responseInfo.result);
										if (permeters.size() == 0) {
											listView.setVisibility(View.GONE);
											mLinearLayout
													.setVisibility(View.VISIBLE);
										} else {
											listView.setVisibility(View.VISIBLE);
											mLinearLayout
													.setVisibility(View.GONE);
										}
									} else {
										data = JsonParse
												.getattractionszb(responseInfo.result);
										for (int i = 0; i < data.size(); i++) {
											permeters.add(data.get(i));
										}
									}
									// An empty result leaves the adapter untouched, but the
									// refresh indicator is still stopped on the next line.
									if (permeters.size() > 0) {
										setContent(permeters);
									}
									listView.onRefreshComplete();
								} else {
									initMessage("网络异常，请稍候再试~~",
											PerimeterActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
								listView.onRefreshComplete();
								initMessage("网络异常，请稍候再试~~", PerimeterActivity.this);
							}
						} else {
							initToast("网络异常，请稍候再试~~");
						}
					}
				});
	}

	/**
	 * 设置listView的数据
	 * @param data
	 */
	private void setContent(List<Attraction> data) {
		// Rebuilds the sorted list from the given data. The adapter is created on first use and
		// updated in place afterwards, and only when there is at least one entry.
		attractions = sortByDistance(data);
		if (attractions != null && attractions.size() > 0) {
			if (adapter == null) {
				adapter = new PerimeterAdapter(PerimeterActivity.this,
						attractions, latLng);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(attractions, latLng);
				adapter.notifyDataSetChanged();
			}
		}
		listView.onRefreshComplete();
	}

	/**
	 * 根据景点距离我的距离排序
	 * @param data
	 * @return List<Attractions>
	 */
	private List<Attractions> sortByDistance(List<Attraction> data) {
		// Each attraction's coordinates go through Utils.Lat and Utils.Lon before the distance is
		// measured. Both calls receive the attraction's original latitude.
		List<Attractions> at = new ArrayList<Attractions>();
		for (int i = 0; i < data.size(); i++) {
			double latitude = data.get(i).getLat();
			double longitude = data.get(i).getLon();
			latitude = Utils.Lat(latitude, longitude);
			longitude = Utils.Lon(data.get(i).getLat(), longitude);
			LatLng point = new LatLng(latitude, longitude);
			// With no reference point, every attraction is skipped, so the result is empty and
			// nothing is displayed.
			if (latLng != null) {
				// The AMap line distance in metres is divided by 1000 to give kilometres, so 2500
				// m is stored as 2.5.
				double distance = AMapUtils
						.calculateLineDistance(point, latLng) / 1000.0F;
				Attractions attractions = new Attractions();
				attractions.setDis(distance);
				attractions.setId(data.get(i).getId());
				attractions
						.setAttraction_name(data.get(i).getAttraction_name());
				attractions.setAttraction_summary(data.get(i)
						.getAttraction_summary());
				attractions.setGrade(data.get(i).getGrade());
				attractions.setIs_free(data.get(i).getIs_free());
				attractions.setLowest_price(data.get(i).getLowest_price());
				attractions.setImage_path(data.get(i).getImage_path());
				at.add(attractions);
			}
		}
		if (at != null && at.size() > 0) {
			// Sorts the entries by ascending distance.
			Collections.sort(at, new PriceComparator());
		}

		return at;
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

	private void initContentView() {
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv.setText("周边");
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);

		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PerimeterActivity.this,
						AttractionsActivity.class);
				// The pull-to-refresh list counts its header row in the position, so one is
				// subtracted to index into attractions.
				intent.putExtra("id", attractions.get(position - 1).getId());
				ScreenManager.getScreenManager().StartPage(
						PerimeterActivity.this, intent, true);
			}
		});
	}

	private void init() {
		// Both coordinates default to 0. If either is 0, latLng stays null and sortByDistance
		// drops every attraction.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lon = getIntent().getDoubleExtra("lon", 0);
		if (lat != 0 && lon != 0) {
			latLng = new LatLng(lat, lon);
		}
		id = getIntent().getStringExtra("id");
		// Without an id no request is sent and the list stays empty.
		if (!TextUtils.isEmpty(id)) {
			doQuery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();// 在Stack里，删除该功能
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Despite its name, it orders Attractions by getDis in ascending order, so 1.2 km comes before
	 * 3.5 km.
	 */
	static class PriceComparator implements Comparator {
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			Attractions p1 = (Attractions) object1; // 强制转换
			Attractions p2 = (Attractions) object2;
			return new Double(p1.getDis()).compareTo(new Double(p2.getDis()));
		}
	}

}
