/*
 * Shows one place on an AMap map, with a marker and its name and address below it, all taken from
 * the intent extras "name", "lat", "lon" and "address". initView reads the extras and binds the
 * views during the base onCreate. The overridden onCreate then creates the map and centres it on
 * the point. The MapView is forwarded each lifecycle call it needs: create, resume, pause, save
 * and destroy.
 */
package com.torbetra.tucat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 景区位置：地图上标出景区，下方显示名称和地址。
 */
public class GpsMapActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv, text_tltle_gps, text_address_gps;
    private MapView mapview;
    private AMap aMap;
    private String name;
    private double lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 基类的onCreate里调用initView，地图要在那之后拿到savedInstanceState
        super.onCreate(savedInstanceState);
        // mapview, name, lat and lon are set only in initView, so this must come after
        // super.onCreate.
        mapview.onCreate(savedInstanceState);
        aMap = mapview.getMap();
        LatLng latLng = new LatLng(lat, lon);
        aMap.addMarker(new MarkerOptions().position(latLng).title(name));
        // Centres on the marker at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_gpsmap);
        initContentView();
        name = getIntent().getStringExtra("name");
        // Missing coordinates default to 0, which places the marker at latitude 0, longitude 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        text_tltle_gps.setText(name);
        text_address_gps.setText(getIntent().getStringExtra("address"));
    }

    private void initContentView() {
        mapview = (MapView) findViewById(R.id.mapview);
        text_tltle_gps = (TextView) findViewById(R.id.text_tltle_gps);
        text_address_gps = (TextView) findViewById(R.id.text_address_gps);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("景区位置");
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the same bundle that onCreate passes back to
        // mapview.onCreate.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view once the activity's own teardown has run.
        mapview.onDestroy();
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
