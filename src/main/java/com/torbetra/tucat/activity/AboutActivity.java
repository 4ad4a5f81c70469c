package com.torbetra.tucat.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：显示应用的版本号。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv;
    private TextView text_version;

    @Override
    public void initView() {
        setContentView(R.layout.activity_about);
        initContentView();
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        text_version = (TextView) findViewById(R.id.text_version);
        title_text_tv.setText("关于我们");
        title_left_btn.setOnClickListener(this);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        try {
            // 版本号取自安装包的 versionName
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            text_version.setText("版本号：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        default:
            break;
        }
    }
}
