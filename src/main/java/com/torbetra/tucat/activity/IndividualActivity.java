/*
 * Profile page showing avatar, nickname, phone, city and real-name status, all read from shared
 * preferences rather than the network. setData runs in onResume, so the page refreshes whenever
 * the user comes back from NameActivity or the verification screens. Tapping the nickname row
 * opens NameActivity. Tapping the verification row opens AdmitActivity when the "0" preference is
 * 1, and AuthenticationActivity otherwise.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人信息：头像、昵称、手机号、城市和实名认证状态，可进入改昵称和实名认证。
 */
public class IndividualActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv;
    private RelativeLayout relat_name, relat_ok;
    private CircleImageView Circle_icon;
    private TextView text_name, text_phone, text_city, text_ok;
    /**
     * Reused for whichever screen the latest click opens.
     */
    private Intent intent;

    @Override
    public void initView() {
        setContentView(R.layout.activity_indivdual);
        initContentView();
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("个人信息");
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        Circle_icon = (CircleImageView) findViewById(R.id.Circle_icon);
        relat_name = (RelativeLayout) findViewById(R.id.relat_name);
        relat_ok = (RelativeLayout) findViewById(R.id.relat_ok);
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_city = (TextView) findViewById(R.id.text_city);
        text_ok = (TextView) findViewById(R.id.text_ok);
        relat_name.setOnClickListener(this);
        relat_ok.setOnClickListener(this);
    }

    /**
     * 每次回到本页都重新读取，改完昵称或认证后马上显示
     */
    private void setData() {
        ImageLoader.getInstance().displayImage(
                PreferenceUtils.getPrefString(this, "user_icon", ""), Circle_icon);
        text_name.setText(PreferenceUtils.getPrefString(this, "user_name", ""));
        // PhoneActivity stores this after a successful login.
        text_phone.setText(PreferenceUtils.getPrefString(this, "phone", ""));
        // 选过的城市优先，没有就用定位到的城市
        String city = PreferenceUtils.getPrefString(this, "select", "");
        if (TextUtils.isEmpty(city)) {
            // "home" is used only when "select" is empty or absent.
            city = PreferenceUtils.getPrefString(this, "home", "");
        }
        text_city.setText(city);
        // Only a stored value of exactly 1 counts as verified; an absent key or any other value
        // shows unverified.
        if (PreferenceUtils.getPrefInt(this, "0", 0) == 1) {
            text_ok.setText("已认证");
        } else {
            text_ok.setText("未认证");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every return to the page, after initView has bound the views, so the labels show
        // the current preferences.
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_btn:
            ScreenManager.getScreenManager().goBlackPage();
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        case R.id.relat_name:// 修改昵称
            intent = new Intent(IndividualActivity.this, NameActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            break;
        case R.id.relat_ok:// 实名认证：已认证看认证信息，未认证去认证
            // Uses the same test as setData, so the row's label and the screen it opens always
            // agree.
            if (PreferenceUtils.getPrefInt(this, "0", 0) == 1) {
                intent = new Intent(IndividualActivity.this, AdmitActivity.class);
            } else {
                intent = new Intent(IndividualActivity.this, AuthenticationActivity.class);
            }
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            break;
        default:
            break;
        }
    }
}
