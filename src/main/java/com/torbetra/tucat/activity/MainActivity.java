/*
 * Shows a map screen of attractions for a city. It locates the device, loads that city's topics as
 * tabs, then loads the selected topic's attractions and shows each one twice: as a text-label map
 * marker and as a swipeable detail page below the map. Control runs from a location fix, or from a
 * city picked in SelectCityActivity, through doQuery, setTabData, getAttractions and
 * setattractions, which builds the markers before the pages. The lists attractions, markers,
 * markerTitles and views share one index, so selecting a page highlights the same marker and
 * clicking a marker turns to the same page. Two location requests exist: one is made in setUpMap,
 * renewed on each OpenGps and removed in onDestroy; the other starts when the map activates this
 * location source and is stopped by deactivate.
 */
package com.torbetra.tucat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.adapter.PopuAdapter;
import com.torbetra.tucat.adapter.TabAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.fragment.LeftMenuFragment;
import com.torbetra.tucat.model.AdvertModel;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Resorts;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.switchLayout.HorizontalListViews;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.UserHelper;
import com.torbetra.tucat.util.Utils;
import com.torbetra.tucat.widget.CustomProgressDialog;
import com.torbetra.tucat.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity implements OnClickListener,
        LocationSource, AMapLocationListener, OnCheckedChangeListener,
		AMap.OnMarkerClickListener, OnMapLoadedListener,
		OnGeocodeSearchListener, Runnable {
	/**
	 * Holds the page most recently inflated by getInitView; each loop pass overwrites it.
	 */
	private View pageView;
	private TextView title_left, title_right, iv_natives; // 本地/国外
	private LinearLayout mLinearLayout; // 头部的linearLayout
	private ImageView iv_popu; // 更多 里面是广告滚动的图片
	private TextView text_select; // 当前选择的城市
	private ViewPager viewpager;
	private LayoutInflater layoutInflater;
	private MapView mapView;
	private AMap aMap;
	private ViewPagerAdapter adapter;
	private List<Attraction> attractions = new ArrayList<Attraction>(); // 加载景点离视图
	private List<Resorts> resorts = new ArrayList<Resorts>();// 需要显示的topic

	/**
	 * Holds this default name until the first located fix with a city replaces it. onClick passes
	 * it to the city picker, and it is compared with the shown city after the "市" suffix is
	 * stripped.
	 */
	private String locatedCity = "北京"; // 定位获取的当前城市
	/**
	 * Reference point for the distances on the detail pages. It is set by the first city fix, by a
	 * geocoded city choice, or by reusing the last fix when the chosen city is the located one.
	 */
	private LatLng latLng;
	/**
	 * Id of the selected topic; getAttractions sends it as the "id" parameter.
	 */
	private String attractionId;
	/**
	 * Set by the first fix that carries a city, so later fixes only move the location dot and do
	 * not reload topics.
	 */
	private boolean cityLocated;
	/**
	 * clickedMarkerIndex is the list position of the last clicked marker, reset to 0 on tab
	 * change; tab is the position of the highlighted topic tab.
	 */
	private int clickedMarkerIndex = 0, tab = 1; // 默认选择tab为1
	private HorizontalListViews tab_host; // 获取的topic 顶部栏目
	private TabAdapter tabAdapter;
	private List<AdvertModel> advertModels = new ArrayList<AdvertModel>();
	private PopupWindow popupwindow;
	private Intent intent;
	/**
	 * Raw attraction coordinates and names, rebuilt by setMarker in attraction order;
	 * getSelectMarker reads titles from markerTitles by marker index.
	 */
	private List<LatLng> latLngs;
	private ArrayList<String> markerTitles;
	/**
	 * Map markers in attraction order. getShowInfoMarker clears the list, and the tab and city
	 * handlers destroy the markers on the map.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private List<View> views = new ArrayList<View>();
	/**
	 * Current pager position. Page clicks open the attraction at this index, and onPageSelected
	 * uses it to pick the marker.
	 */
	private int index = 0;
	/**
	 * oldMarker is the marker now drawn with the selected icon, or null when none is selected;
	 * marker is the last marker added by getShowInfoMarker.
	 */
	private Marker oldMarker = null, marker; // 上一个标记的Marker
	private int selectedMarkerIndex;
	/**
	 * Manager created in activate and released in deactivate. It is separate from
	 * mLocationManagerProxy, which setUpMap creates and onDestroy releases.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Map callback that draws the location dot; it is null while the map source is deactivated,
	 * and onLocationChanged then ignores fixes.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;
	private String selectedCity; //获取城市名字
	private Handler handler;
	private boolean voucher, order; //优惠券 和 　订单
	public CustomProgressDialog mProgressView;
    private ImageView iv_location;
    /**
     * Last fix received, whether or not it succeeded; onActivityResult reuses its coordinates when
     * the picked city is the located city.
     */
    AMapLocation amapLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The sliding menu is set up before setContentView, and mapView.onCreate runs before
		// getMap. This order matters because initContentView needs aMap to register the marker
		// click listener and the location source.
		super.onCreate(savedInstanceState);
		initSlidingMenu(savedInstanceState);
		setContentView(R.layout.activity_main);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		initContentView();
		// Runs after initContentView has already called OpenGps; deactivate inside it drops any
		// earlier map-source manager before location is requested again.
		OpenGps(); // 程序一进来就开启定位
	}

	/**
	 * Builds one pager page per attraction, in list order, so page i, marker i and markerTitles entry i
	 * refer to the same attraction. Clears views and resets index first so a reload never appends
	 * to the previous pages.
	 */
	private void getInitView(List<Attraction> attractions) {
		views.clear();
		index = 0;
		layoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < attractions.size(); i++) {
			// Each attraction gets its own inflated item_scenic_details layout. The views list
			// keeps every page, so the adapter can show any position.
			pageView = layoutInflater.inflate(R.layout.item_scenic_details, null);

			mLinearLayout = (LinearLayout) pageView
					.findViewById(R.id.mLinearLayout);
			TextView text_content = (TextView) pageView
					.findViewById(R.id.text_content); // 描述
			TextView text_price = (TextView) pageView
					.findViewById(R.id.text_price); // 价格
			TextView text_dis = (TextView) pageView.findViewById(R.id.text_dis); // 距离
			TextView text_scenic_detail = (TextView) pageView
					.findViewById(R.id.text_scenic_detail); // 标题名字
			TextView text_lever = (TextView) pageView
					.findViewById(R.id.text_lever); // 几星
			TextView text_prce = (TextView) pageView.findViewById(R.id.text_prce);
			TextView text_qi = (TextView) pageView.findViewById(R.id.text_qi);

			double lat = attractions.get(i).getLat();
			double lon = attractions.get(i).getLon();
			// A coordinate of exactly 0 on either axis is treated as missing and skips the Utils
			// conversion.
			if (lat != 0 && lon != 0) {
				// Utils.Lat overwrites lat, so the next line rereads getLat() to give Utils.Lon
				// the original latitude rather than the converted one.
				lat = Utils.Lat(lat, lon);
				lon = Utils.Lon(attractions.get(i).getLat(), lon);
			}
			LatLng attractionLatLng = new LatLng(lat, lon);
			// Without a reference point, no distance is written and text_dis keeps its layout
			// text.
			if (latLng != null) {
				// calculateLineDistance returns metres, and dividing by 1000 gives km. For
				// example, 12340 m becomes 12.34, which "#.#" formats as "12.3km".
				double dis = AMapUtils
						.calculateLineDistance(attractionLatLng, latLng) / 1000;
				DecimalFormat df = new DecimalFormat("#.#");
				String shownCity = text_select.getText().toString();
				if(!TextUtils.isEmpty(shownCity)){
					// If the shown city is the located city, the plain distance from the device is
					// shown. Otherwise latLng is the geocoded point of another city, so the text
					// is prefixed as a distance from the city centre.
					if (shownCity.equals(locatedCity.replaceAll("市", ""))){
						text_dis.setText(df.format(dis) + "km");
					}else{
						text_dis.setText("距市中心："+df.format(dis) + "km");
					}
				}else{
					text_dis.setText(df.format(dis) + "km");
				}
				
			}
			if (!TextUtils.isEmpty(attractions.get(i).getGrade())) {
				text_lever.setText(attractions.get(i).getGrade());
			}
			text_scenic_detail.setText(attractions.get(i).attraction_name);

			// A lowest price shows in orange at 18sp with its two labels. Otherwise a non-empty
			// is_free other than the literal "null" shows the free-attraction text at 14sp.
			// Otherwise all three price views are hidden.
			if (!TextUtils.isEmpty(attractions.get(i).getLowest_price())) {
				text_price.setText(attractions.get(i).getLowest_price());
				text_qi.setVisibility(View.VISIBLE);
				text_prce.setVisibility(View.VISIBLE);
				text_price.setTextSize(18);
				text_price
						.setTextColor(getResources().getColor(R.color.Orange));
			} else {
				String free = attractions.get(i).getIs_free();
				if (!TextUtils.isEmpty(free) && !free.equals("null")) {
					text_qi.setVisibility(View.GONE);
					text_prce.setVisibility(View.GONE);
					text_price.setText("免费景区");
					text_price.setTextSize(14);
					text_price.setTextColor(getResources().getColor(R.color.Orange));
				} else {
					text_qi.setVisibility(View.GONE);
					text_prce.setVisibility(View.GONE);
					text_price.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(attractions.get(i).attraction_summary)) {
				text_content.setText(attractions.get(i).attraction_summary
						+ "");
			}
			// The click reads index, the pager's current position, not the loop's i, so every page
			// opens whichever attraction is on screen.
			pageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (attractions.size() >= index) {
						Intent intent = new Intent(MainActivity.this,
								AttractionsActivity.class);
						intent.putExtra("Attractions",
								(Serializable) attractions.get(index));
						ScreenManager.getScreenManager().StartPage(
								MainActivity.this, intent, true);
					}
				}
			});
			views.add(pageView);
		}
		// A new adapter replaces the old one on each reload, so the pager only ever holds the
		// pages just built.
		adapter = new ViewPagerAdapter(views);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new PageChangeListener());
	}

	private class PageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Snaps the zoom back to 7 when the page changes, then highlights the marker at the
			// same position. The size check skips pages that have no marker.
			index = position;
			float mZoom = aMap.getCameraPosition().zoom;
			if (mZoom != 7) {
				CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7);
				aMap.moveCamera(cameraUpdate);
			}
			if (markers.size() > index) {
				getSelectMarker(markers.get(index), index);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	private void initContentView() {
		mProgressView = new CustomProgressDialog(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		iv_natives = (TextView) findViewById(R.id.iv_natives);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		text_select = (TextView) findViewById(R.id.text_select);
		iv_popu = (ImageView) findViewById(R.id.iv_popu);
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		tab_host = (HorizontalListViews) findViewById(R.id.tab_host);
		iv_location = (ImageView)findViewById(R.id.iv_location);
		iv_location.setOnClickListener(this);
		// Marker taps go to onMarkerClick, which keeps the pager in step with the map.
		aMap.setOnMarkerClickListener(this);
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);
		iv_popu.setOnClickListener(this);
		iv_natives.setOnClickListener(this);
		aMap.setLocationSource(this);
		tab_host.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				// Switching topics destroys the current markers on the map and clears oldMarker,
				// so the first marker of the new topic is highlighted through the first-time
				// branch of getSelectMarker.
				tab = position;
				clickedMarkerIndex = 0;
				oldMarker = null;
				for (int i = 0; i < markers.size(); i++) {
					markers.get(i).destroy();
				}
				// An empty topic id loads nothing, leaving the old pages and an empty map.
				attractionId = resorts.get(position).getId();
				if (!TextUtils.isEmpty(attractionId)) {
					getAttractions();
				}

			}
		});
		// Location is requested here and adverts are fetched at the same time; the advert result
		// only decides whether iv_popu is visible.
		OpenGps();
		getadverts();
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.menu_frame_left);
		// The left menu fragment fills the behind view, which SlidingFragmentActivity needs before
		// the content view is set.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftMenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The offset is 28.2% of the screen width: a 1080 px wide screen gives (int) 304.56 = 304
		// px. The setBehindOffsetRes call at the end sets the offset again from a dimension.
		sm.setBehindOffset((int) (metrics.widthPixels * 0.282));
		sm.setFadeDegree(0.35f);
		sm.setMode(SlidingMenu.LEFT);

		// TOUCHMODE_NONE means swipes cannot open the menu; it opens only through showMenu in
		// onClick.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setFadeEnabled(true);
		sm.setBehindScrollScale(0.8f);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		this.setSlidingActionBarEnabled(false);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	}

	/**
	 * With two or more topics the second one (position 1) is selected and loaded by default. With
	 * exactly one, tab is 0 and that topic is loaded. With none, the tabs empty and the pager hides.
	 */
	private void setTabData() {
		// Each branch builds a fresh TabAdapter from resorts, so setMarker and the empty-result
		// path of getAttractions can rely on tabAdapter being set.
		if (this.resorts.size() > 1) {
			tab = 1;
			tabAdapter = new TabAdapter(this, resorts);
			tab_host.setAdapter(tabAdapter);
			tabAdapter.setSelectedItem(1);
			attractionId = resorts.get(1).getId();
			index = 0;
			getAttractions();
		} else if (this.resorts.size() == 1) {
			tab = 0;
			tabAdapter = new TabAdapter(this, resorts);
			tab_host.setAdapter(tabAdapter);
			tabAdapter.setSelectedItem(0);
			if (this.resorts.size() == 1) {
				attractionId = resorts.get(0).getId();
				index = 0;
				getAttractions();
			}
		} else {
			// Zero topics leaves the previous attractions, markers and pages in memory but hides
			// the pager.
			tab_host.setAdapter(new TabAdapter(this, resorts));
			viewpager.setVisibility(View.GONE);
		}

	}

	/**
	 * Markers are built before the pages, so markers is filled by the time the pager first reports a
	 * page.
	 */
	private void setattractions() {
		// An empty or null list changes nothing on the map or the pager.
		if (this.attractions != null) {
			if (this.attractions.size() > 0) {
				setMarker();
				getInitView(this.attractions);
			}
		}
	}

	/**
	 * Collects raw coordinates and names in attraction order. The Utils conversion happens later,
	 * in getShowInfoMarker. Passes the field clickedMarkerIndex, not the loop counter.
	 */
	private void setMarker() {
		latLngs = new ArrayList<LatLng>();
		markerTitles = new ArrayList<String>();
		for (int j = 0; j < attractions.size(); j++) {
			double lat = attractions.get(j).lat;
			double lon = attractions.get(j).lon;
			LatLng lng = new LatLng(lat, lon);
			latLngs.add(lng);
			markerTitles.add(this.attractions.get(j).attraction_name);
		}
		// Reapplies the tab highlight, since tab may have been changed by a tab click since
		// setTabData.
		tabAdapter.setSelectedItem(tab);
		tabAdapter.notifyDataSetChanged();
		getShowInfoMarker(latLngs, markerTitles, clickedMarkerIndex);
	}

	/**
	 * Adds one text-label marker per attraction and selects the first one. markers is cleared here
	 * without destroying the old map markers; callers destroy them beforehand.
	 */
	private void getShowInfoMarker(List<LatLng> latLngs,
			List<String> titles, int j) {
		// The loop pairs latLngs[i] with titles[i], so both lists must be the same length.
		markers.clear();
		for (int i = 0; i < latLngs.size(); i++) {
			double lat = latLngs.get(i).latitude;
			double lon = latLngs.get(i).longitude;
			// As in getInitView, Utils.Lon takes the original latitude, which is why it is reread
			// from the list instead of using the converted lat.
			lat = Utils.Lat(lat, lon);
			lon = Utils.Lon(latLngs.get(i).latitude, lon);
			LatLng latLng = new LatLng(lat, lon);
			MarkerOptions markerOptions = new MarkerOptions();
			// The label is drawn by rendering a TextView with the "lib" background into a bitmap
			// icon. getSelectMarker repeats the same settings so plain and selected markers look
			// alike apart from the background.
			TextView textView = new TextView(getApplicationContext());
			String title = titles.get(i);
			textView.setText(title);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 0, 5, 5);
			textView.setBackgroundResource(R.drawable.lib);
			BitmapDescriptor markerIcon = BitmapDescriptorFactory
					.fromView(textView);
			markerOptions.position(latLng).icon(markerIcon).perspective(false);
			marker = aMap.addMarker(markerOptions);
			markers.add(marker);
			CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7);
			aMap.moveCamera(cameraUpdate);
		}
		if (latLngs.size() > 0) {
			// Pans to the first marker and marks it selected, matching page 0 of the pager.
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(markers.get(0)
					.getPosition()));
			getSelectMarker(markers.get(0), 0);
		}
		if (this.attractions.size() > 0) {
			viewpager.setCurrentItem(0);
		}

	}

	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popu_main,
				null, false);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup is as wide as the screen and fills the height below its anchor.
		int width = wm.getDefaultDisplay().getWidth();
		popupwindow = new PopupWindow(customView, width, WindowManager.LayoutParams.MATCH_PARENT);
		popupwindow.setFocusable(true);
		// The popup is focusable and has a background drawable, so touching outside it or pressing
		// back dismisses it.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		
		MyListView listView = (MyListView) customView.findViewById(R.id.listview_popu);
		// advertModels is replaced by each advert response, so the list shows whatever the last
		// fetch returned.
		if(advertModels!=null){
			PopuAdapter adapter = new PopuAdapter(MainActivity.this,advertModels);
			listView.setAdapter(adapter);
		}
		
	}
	public void OpenGps() {
		// deactivate first drops the map listener and its manager; setUpMap then registers this
		// class as the location source again.
		deactivate();
		setUpMap(); // 保证一进来，立刻定位
	}
	private void setUpMap() {
		// Having no network only shows a toast; the map setup and location request still go ahead.
		if (!Utils.isNetworkConnected(MainActivity.this)) {
			showToast("未检测到网络连接");
		}
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setLocationSource(this);// 设置定位监听
		// Until a fix arrives, the camera sits at zoom 10 over a fixed starting point.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
        aMap.animateCamera(CameraUpdateFactory
                .changeLatLng(new LatLng(  34.257216, 108.94043)));
		// Removing the old updates before replacing the proxy keeps just one request open from
		// this field when OpenGps runs again.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 每隔10秒发起一次网络定位请求
		mLocationManagerProxy.requestLocationData(
				"lbs", 10000, 15, this);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * Only an error-free fix while a map listener is attached is handled. cityLocated makes the city
	 * setup one-shot: the first fix with a city stores latLng, writes the city to both "select"
	 * and "home" and loads topics.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		this.amapLocation = amapLocation;
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				locatedCity = amapLocation.getCity().replaceAll("", "");
				if (!TextUtils.isEmpty(locatedCity) && !cityLocated) {
					cityLocated = true;
					double lat = amapLocation.getLatitude();
					double lon = amapLocation.getLongitude();
					latLng = new LatLng(lat, lon);
					// The city goes into text_select before doQuery, because doQuery sends the
					// text of text_select as the city parameter.
					text_select.setText(locatedCity.replaceAll("市",""));
					// "select" and "home" both get the full city name, including any "市" suffix.
					PreferenceUtils.setPrefString(MainActivity.this, "select", locatedCity);
					PreferenceUtils.setPrefString(MainActivity.this, "home", locatedCity);
					doQuery();
				}
			}
		}
	}
	
    /**
     * 根据城市名进行地理编码查询
     * @param address
     */
	private void getSearch(String address) {
		// Asynchronous lookup; the coordinates arrive in onGeocodeSearched. The query gives no
		// city to limit the search.
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(address, null);
		geocodeSearch.getFromLocationNameAsyn(query);
	}
	
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Only one manager is created per activation; deactivate nulls it so the next activate
		// creates a new one. This request asks for updates every 60 s and at least 10 m apart.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(MainActivity.this);
			mAMapLocationManager.requestLocationData(
					"lbs", 60 * 1000, 10, this);
		}
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each marker is compared with the tapped one. A match turns the pager, whose listener
		// also highlights that marker, and then highlights it directly with its own index.
		clickedMarkerIndex = 0;
		for (int i = 0; i < markers.size(); i++) {
			if (markers.get(i).equals(marker)) {
				clickedMarkerIndex = i;
				if (views.size() > clickedMarkerIndex) {
					viewpager.setCurrentItem(clickedMarkerIndex);
				}
				getSelectMarker(marker, i);
			}
		}
		// Returning false lets the map also run its default marker-click handling.
		return false;
	}

	/**
	 * selectedMarkerIndex holds the index in markers of the currently highlighted marker. The
	 * previous marker gets its plain "lib" icon back with its own name, and the new one gets
	 * "selectedpin" and is raised to the top. markerTitles must still match markers, or the
	 * lookups go out of range.
	 */
	private void getSelectMarker(Marker marker, int markerIndex) {
		// With a previous selection, the old marker gets back its plain "lib" label using the
		// title at selectedMarkerIndex. That index must be read before it is reset two steps
		// below.
		if (oldMarker != null) {
			TextView textView = new TextView(getApplicationContext());
			String title = markerTitles.get(selectedMarkerIndex);
			textView.setText(title);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 0, 5, 5);
			textView.setBackgroundResource(R.drawable.lib);
			BitmapDescriptor markerIcon = BitmapDescriptorFactory
					.fromView(textView);
			oldMarker.setIcon(markerIcon);
			oldMarker = null;
			selectedMarkerIndex = 0;

			// The newly chosen marker gets the "selectedpin" background and becomes oldMarker, so
			// the next call can restore it.
			TextView textViews = new TextView(getApplicationContext());
			textViews.setText(markerTitles.get(markerIndex));
			textViews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textViews.setTextColor(Color.WHITE);
			textViews.setGravity(Gravity.CENTER);
			textViews.setPadding(5, 0, 5, 5);
			textViews.setBackgroundResource(R.drawable.selectedpin);
			BitmapDescriptor markerIcons = BitmapDescriptorFactory
					.fromView(textViews);
			marker.setIcon(markerIcons);
			marker.setToTop();
			oldMarker = marker;
			selectedMarkerIndex = markerIndex;
		} else { //设置默认的第一个icon为选中状态
			TextView textView = new TextView(getApplicationContext());
			textView.setText(markerTitles.get(markerIndex));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 0, 5, 5);
			textView.setBackgroundResource(R.drawable.selectedpin);
			BitmapDescriptor markerIcon = BitmapDescriptorFactory
					.fromView(textView);
			marker.setIcon(markerIcon);
			marker.setToTop();
			oldMarker = marker;
			selectedMarkerIndex = markerIndex;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void deactivate() {
		// Clearing mListener makes onLocationChanged ignore fixes until activate runs again. The
		// request from setUpMap is not touched here.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mLinearLayout:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, SelectCityActivity.class);
			intent.putExtra("name", locatedCity);
			// Request code 200 is passed, but onActivityResult checks only resultCode.
			startActivityForResult(intent, 200);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.title_left: // 验证是否登陆成功,我的二维码 我的优惠券 我的订单
			// A stored phone number counts as logged in. Without it the phone login screen opens;
			// with it the order and voucher flags are refreshed and the left menu opens.
			String number = PreferenceUtils.getPrefString(MainActivity.this, "phone", "");
			if (TextUtils.isEmpty(number)) {
				Intent loginIntent = new Intent(MainActivity.this,PhoneActivity.class);
				ScreenManager.getScreenManager().StartPage(MainActivity.this, loginIntent, true);
			} else {
				queryEvents();
				showMenu();
			}
			break;
		case R.id.title_right:
			this.intent = new Intent(MainActivity.this, SearchActivity.class);
			ScreenManager.getScreenManager().StartPage(MainActivity.this, this.intent, true);
			break;
		case R.id.iv_popu: // 有更多显示
			// The popup is rebuilt on each tap so it shows the latest adverts.
			initmPopupWindowView();
			popupwindow.showAsDropDown(view, 0, 0);
			break;
        case R.id.iv_location:
            OpenGps();
        	break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// The picked city is stored under "select" only; "home" keeps the located city.
			selectedCity = data.getStringExtra("name");
			PreferenceUtils.setPrefString(MainActivity.this, "select", selectedCity);
            if(!TextUtils.isEmpty(selectedCity)){
                // A different city, or no fix yet, needs a geocode lookup to get its coordinates.
                // Since that lookup is asynchronous, pages built before it returns still measure
                // distances from the old latLng.
                if(!selectedCity.equals(locatedCity.replaceAll("市", "")) || amapLocation == null){
                	getSearch(selectedCity);
                }else{
	              // The picked city is the located one, so the last fix becomes the reference
	              // point again.
	              double lat = amapLocation.getLatitude();
	       	      double lon = amapLocation.getLongitude();
	       	      latLng = new LatLng(lat, lon);
                }
            }
			text_select.setText(selectedCity.replaceAll("市",""));
			// The old markers are destroyed and the selection reset before doQuery, so topics and
			// attractions load fresh for the name now in text_select.
			for (int i = 0; i < markers.size(); i++) {
				markers.get(i).destroy();
			}
			oldMarker = null;
			selectedMarkerIndex = 0;
			doQuery();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
		// The order and voucher flags are queried again on every resume, so the broadcast stays
		// current after returning from other screens.
		queryEvents();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops the map-source updates while paused; the map activates the source again when
		// needed.
		deactivate();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// mLocationManagerProxy is set by setUpMap, which runs during onCreate.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onMapLoaded() {
		// Each pass builds bounds around one point and moves the camera there, using the point
		// count as padding. With 3 points the camera ends on the third point with 3 px padding.
		for (int i = 0; i < latLngs.size(); i++) {
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(latLngs.get(i)).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					latLngs.size()));
		}
	}

	public void doQuery() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Requests time out after 5 s, and a cache expiry of 0 makes every topic load go to the
		// server.
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		params.addBodyParameter("crowd", "本地");
		params.addBodyParameter("city", text_select.getText().toString());
		http.send(HttpRequest.HttpMethod.GET, StaticConst.topics, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("网络异常，请稍候再试！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> rsi) {
						// Only a response whose status code equals StaticConst.statusCode is used;
						// the resorts list is replaced, and setTabData then loads the first
						// attractions.
						if (rsi.statusCode == StaticConst.statusCode) {
							MainActivity.this.resorts.clear();
							MainActivity.this.resorts = JsonParse.getTopics(rsi.result,
									MainActivity.this);
							MainActivity.this.setTabData();
						}
					}
				});
	}

	protected void showToast(String text) {
		Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	private void getAttractions() {
		// The progress dialog is hidden in both callbacks, so a failed load does not leave it
		// showing.
		showProgress();
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);
		http.configRequestThreadPoolSize(10);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", text_select.getText().toString());
		params.addBodyParameter("id", attractionId);
		params.addBodyParameter("crowd", "本地");
		http.send(HttpRequest.HttpMethod.GET, StaticConst.attractions_in_topic,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hideProgress();
						showToast("网络异常，请稍候再试！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> rsi) {
						hideProgress();
						// The old list is cleared before parsing. A null or empty result hides the
						// pager and re-highlights the current tab, leaving the old markers on the
						// map.
						MainActivity.this.attractions.clear();
						if (JsonParse.getAttractions(rsi.result) != null
								&& JsonParse.getAttractions(rsi.result).size() != 0) {
							viewpager.setVisibility(View.VISIBLE);
							MainActivity.this.attractions = JsonParse
									.getAttractions(rsi.result);
							setattractions();
						} else {
							viewpager.setVisibility(View.GONE);
							tabAdapter.setSelectedItem(tab);
							tabAdapter.notifyDataSetChanged();
						}

					}
				});
	}

	private void getadverts() {
		// Unlike doQuery and getAttractions, this call uses the shared HttpBean client and signed
		// parameters; failures are ignored and iv_popu stays as it was.
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		http.send(HttpRequest.HttpMethod.GET, StaticConst.adverts, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> rsi) {
						if (rsi.statusCode == StaticConst.statusCode) {
							advertModels = JsonParse
									.getAdverts(rsi.result);
							if(advertModels != null && advertModels.size()>0){
								iv_popu.setVisibility(View.VISIBLE);
							}else{
								iv_popu.setVisibility(View.GONE);
							}
						}
					}
				});
	}
	/**
	 * 查询是否有订单和优惠券，并广播通知
	 * 
	 * */
	private void queryEvents() {
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("mobile", PreferenceUtils.getPrefString(getApplicationContext(), "phone",""));
		http.send(HttpRequest.HttpMethod.GET, StaticConst.events, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> rsi) {
						// optBoolean returns false when a key is missing, so a reply without
						// "success" sends no broadcast. A successful reply sends both flags on the
						// "com.torbetra.cat.pay" action.
						if (rsi.statusCode == StaticConst.statusCode) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(rsi.result);
								if (jsonObject.optBoolean("success")) {
									order = jsonObject.optBoolean("order");
									voucher = jsonObject.optBoolean("voucher");
									Intent intent = new Intent();
									intent.setAction("com.torbetra.cat.pay");
									intent.putExtra("order", order);
									intent.putExtra("voucher", voucher);
									sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
	}

	// 退出
	@Override
	public void onBackPressed() {
		OnEventExit();
	}

	public void OnEventExit() {
		handler = new Handler();
		// The first back press sets the exit flag and shows a prompt, and a handler clears the
		// flag 2000 ms later. A second press within that window clears it, notifies analytics,
		// closes all tracked activities, finishes and kills the process.
		if (!UserHelper.getIsExit()) {
			UserHelper.setIsExit(true);
			Toast.makeText(this, getResources().getString(R.string.prompt_to_exit), Toast.LENGTH_SHORT).show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserHelper.setIsExit(false);
				}
			}, 2000);
		} else {
			UserHelper.setIsExit(false);
			MobclickAgent.onKillProcess(this);
			ScreenManager.getScreenManager().clearAllActivity();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first geocode match is used; it becomes the distance reference point and the
		// camera pans to it. rCode is not checked.
		List<GeocodeAddress> geocodeAddresses = result.getGeocodeAddressList();
		if (geocodeAddresses != null && geocodeAddresses.size() > 0) {
			LatLonPoint point = geocodeAddresses.get(0).getLatLonPoint();
			latLng = new LatLng(point.getLatitude(), point.getLongitude());
			aMap.animateCamera(CameraUpdateFactory
					.changeLatLng(latLng));
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
	}

	@Override
	public void run() {
		deactivate();
	}
	   public void showProgress() {
	        // Both checks keep show and dismiss from being called twice when requests overlap.
	        if (mProgressView != null && !mProgressView.isShowing()) {
	            mProgressView.show();
	            mProgressView.mySetVisibility(); 
	        }
	    }
	    
	    public void hideProgress() {
	        if (mProgressView != null && mProgressView.isShowing()) {
	            mProgressView.dismiss();
	            mProgressView.mySetGone(); 
	        }
	    }
}
