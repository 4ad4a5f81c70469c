/*
 * First-run guide with three swipeable pages in a ViewPager. Only the third page has a click
 * target, ll_item, which opens MainActivity through ScreenManager. The pages are inflated once,
 * kept in views and handed to ViewPagerAdapter.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：三页滑动，最后一页进入首页
 */
public class LoadingActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout ll_item;
    private List<View> views = new ArrayList<View>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_loading);
        initContentView();
    }

    private void initContentView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = LayoutInflater.from(this);
        views.add(inflater.inflate(R.layout.layout1, null));
        views.add(inflater.inflate(R.layout.layout2, null));
        View last = inflater.inflate(R.layout.layout3, null);
        views.add(last);
        // Looked up on the inflated page rather than the activity, because the page is not yet in
        // the activity's view tree.
        ll_item = (LinearLayout) last.findViewById(R.id.ll_item);
        ll_item.setOnClickListener(this);
        viewPager.setAdapter(new ViewPagerAdapter(views));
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
    public void onClick(View v) {
        // ll_item is the only view registered with this listener, so no other id arrives here.
        switch (v.getId()) {
            case R.id.ll_item:// 立即体验
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                ScreenManager.getScreenManager().StartPage(LoadingActivity.this, intent, false);
                break;
        }
    }
}
