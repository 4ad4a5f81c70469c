/*
 * Lists cities for the user to pick, with the city passed in under "name" moved to the top. The
 * list comes from CityActivity.getCitys and feeds an ArrayAdapter. A row click sends the chosen
 * name back through setResult and closes the screen with a slide-out. The title's back button
 * closes it without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.tucat.baseacticity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 切换城市：定位到的城市排第一，选中后以 "name"（不带“市”，与首页的比较一致）返回 RESULT_OK；返回键不改任何东西
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv;
    private TextView tv; // 当前定位城市
    private ListView mListView;
    private List<String> citys;

    @Override
    public void initView() {
        setContentView(R.layout.activity_selectcity);
        initContentView();
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        tv = (TextView) findViewById(R.id.tv);
        mListView = (ListView) findViewById(R.id.mListView);
        title_text_tv.setText("选择城市");
        title_left_btn.setOnClickListener(this);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);

        // MainActivity 传来的定位城市，可能带也可能不带“市”
        String name = getIntent().getStringExtra("name");
        tv.setText("当前定位城市：" + name);
        citys = CityActivity.getCitys(this);
        // Match the list's spelling so the located city is moved, not duplicated. With name "杭州"
        // and "杭州市" in the list, "杭州市" is removed from its place and reinserted at index 0. A name
        // found in neither form is simply inserted first.
        String located = name;
        if (citys.contains(name + "市")) {
            located = name + "市";
        }
        citys.remove(located);
        citys.add(0, located);
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city, R.id.tv_city, citys));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The regex strips only a trailing 市, so "杭州市" comes back as "杭州" and names
                // without it are returned unchanged.
                intent.putExtra("name", citys.get(position).replaceAll("市$", ""));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired so the analytics library records when this
        // screen is shown and when it is left.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:// 不选城市，直接返回
                finish();
                // Only an exit animation is given; 0 means the screen underneath gets no enter
                // animation.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }
}
