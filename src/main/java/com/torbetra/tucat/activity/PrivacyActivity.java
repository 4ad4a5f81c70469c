/*
 * Shows the registration terms from a page bundled in the app's assets, inside a WebView under
 * CounpActivity's title bar.
 */
package com.torbetra.tucat.activity;

import android.webkit.WebView;

/**
 * 注册条款：WebView 显示随应用打包的条款页 assets/privacy.html。
 */
public class PrivacyActivity extends CounpActivity {

    @Override
    public void initView() {
        initContentView(R.layout.activity_privacy, "注册条款");
        ((WebView) findViewById(R.id.WebView)).loadUrl("file:///android_asset/privacy.html");
    }
}
