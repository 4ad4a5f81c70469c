/*
 * Coupon instructions screen that also serves as the base for simple pages. initContentView sets a
 * layout, fills the shared title bar with a title and back arrow, and routes the back button to
 * onClick. Subclasses override initView and call initContentView with their own layout and title,
 * keeping the back behaviour: notify ScreenManager, finish, then slide out to the right.
 */
package com.torbetra.tucat.activity;

import android.view.View;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券使用说明页；积分规则、注册条款、关于我们沿用它的标题栏，只换布局和标题
 */
public class CounpActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv;

    @Override
    public void initView() {
        initContentView(R.layout.activity_counp, "优惠券说明");
    }

    protected void initContentView(int layout, String title) {
        // The layout must contain title_left_btn and title_text_tv, because both are looked up and
        // used right after.
        setContentView(layout);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText(title);
        title_left_btn.setOnClickListener(this);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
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
        switch (v.getId()) {
        case R.id.title_left_btn:
            ScreenManager.getScreenManager().goBlackPage();
            finish();
            // The exit animation is set straight after finish, which is where Android applies it
            // to the closing screen.
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        default:
            break;
        }
    }
}
