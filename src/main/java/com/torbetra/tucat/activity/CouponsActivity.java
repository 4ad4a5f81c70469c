/*
 * Lists the user's coupons from a JSON string passed in the intent extra "result". setData parses
 * that string once; setAdapterData splits the coupons by status into a current list and a past
 * list, each with its own ListView and adapter. A tap on the history label switches which list is
 * visible, and the title button opens CounpActivity. With no coupons the list area is hidden and
 * an empty-state layout is shown.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetra.tucat.adapter.CouponsAdapter;
import com.torbetra.tucat.adapter.CouponsAdapter2;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Coupons;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_text_tv,title_left_btn,text_old;
    private ListView listview,listview_old;
    private CouponsAdapter adapter;
    private CouponsAdapter2 adapter2;
    /**
     * Holds both lists; hidden as a whole when there are no coupons.
     */
    private RelativeLayout mLinearLayout;
    private LinearLayout text_empty;//没有优惠券时显示布局
    /**
     * Full parsed list; replaced by whatever JsonParse.getCoupons returns, which may be null.
     */
    private List<Coupons> coupons = new ArrayList<Coupons>();
    /**
     * Coupons whose non-empty status is anything other than "fresh".
     */
    private List<Coupons> coupons_old = new ArrayList<Coupons>();
    /**
     * Coupons whose status is exactly "fresh".
     */
    private List<Coupons> coupons_fresh = new ArrayList<Coupons>();
    private Button btn_title;
    /**
     * Starts true, so the first tap on the history label shows the past list.
     */
    private boolean freshListShown = true;
    @Override
    public void initView() {
        setContentView(R.layout.activity_coupons);
        initContentView();
        setData();
    }

    private void initContentView() {
        mLinearLayout = (RelativeLayout)findViewById(R.id.mLinearLayout);
        text_empty = (LinearLayout) findViewById(R.id.text_empty);
        listview_old = (ListView) findViewById(R.id.listview_old);
        text_old = (TextView) findViewById(R.id.text_old);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("优惠券");
        listview = (ListView) findViewById(R.id.listview);
        btn_title = (Button) findViewById(R.id.btn_title);
        btn_title.setOnClickListener(this);
        title_left_btn.setOnClickListener(this);
        text_old.setOnClickListener(this);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        listview.setOnItemClickListener(this);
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
        String result = getIntent().getStringExtra("result");
        // Only this extra feeds the screen; there is no network request here.
        coupons = JsonParse.getCoupons(result);
        // A null or empty result takes the else branch, so setAdapterData never sees a null list.
        if (coupons != null && coupons.size()>0) {
            setAdapterData();
            text_empty.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }else{
            text_empty.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the list once; coupons with an empty or null status go to neither list. Example:
     * statuses "fresh", "used" and "" give one current coupon, one past coupon, and one dropped.
     */
    private void setAdapterData() {
        for(int i=0;i<coupons.size();i++){
            if(!TextUtils.isEmpty(coupons.get(i).getStatus())){
                // Matching is exact and case-sensitive, so "Fresh" lands in the past list.
                if(!coupons.get(i).getStatus().equals("fresh")){
                    coupons_old.add(coupons.get(i));
                }else{
                    coupons_fresh.add(coupons.get(i));
                }
            }
        }
        // Each adapter receives its own list; the two lists share no entries.
        adapter = new CouponsAdapter(this,coupons_fresh);
        listview.setAdapter(adapter);
        adapter2 = new CouponsAdapter2(this,coupons_old);
        listview_old.setAdapter(adapter2);
        // Stores the total parsed count, including coupons dropped for an empty status; in the
        // example above the stored value is "3".
        PreferenceUtils.setPrefString(this, "coupons",coupons.size()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.btn_title:
                Intent intent = new Intent(this, CounpActivity.class);
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
            case R.id.text_old://过往记录
                // Flips between the two lists and recolours the label: blue while past coupons
                // show, pay_black while current ones show.
                if(freshListShown){
                    freshListShown = false;
                    listview.setVisibility(View.GONE);
                    listview_old.setVisibility(View.VISIBLE);
                    text_old.setTextColor(getResources().getColor(R.color.blue));
                }else{
                    freshListShown = true;
                    listview.setVisibility(View.VISIBLE);
                    listview_old.setVisibility(View.GONE);
                    text_old.setTextColor(getResources().getColor(R.color.pay_black));
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}
