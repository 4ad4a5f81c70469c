/*
 * Opens a web page for an Extensions object passed in the intent under "Extensions", with the
 * title taken from the "name" extra. initContentView runs first, so the WebView is bound and
 * configured before initView loads the extension's URL.
 */
package com.torbetra.tucat.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Extensions;
import com.umeng.analytics.MobclickAgent;

/**
 * 景区扩展内容：在WebView里打开所选扩展（Extensions）的HTML5页面。
 */
public class RealActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, title_text_tv;
    private WebView webview;
    /**
     * Passed as a Serializable extra and cast back on arrival.
     */
    private Extensions extension;

    @Override
    public void initView() {
        setContentView(R.layout.activity_real);
        initContentView();
        extension = (Extensions) getIntent().getSerializableExtra("Extensions");
        // Loaded only after JavaScript and the WebViewClient are set up, so the page opens with
        // those settings.
        webview.loadUrl(extension.getUrl());
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        webview = (WebView) findViewById(R.id.webview);
        title_text_tv.setText(getIntent().getStringExtra("name"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        // H5页面要跑脚本，链接也留在本页打开
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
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
            // Same back behaviour as the other detail pages: ScreenManager first, then finish and
            // slide out to the right.
            ScreenManager.getScreenManager().goBlackPage();
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        default:
            break;
        }
    }
}
