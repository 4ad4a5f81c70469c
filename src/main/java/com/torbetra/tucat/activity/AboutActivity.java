/*
 * Reuses CounpActivity's title bar with the about layout and shows the installed package's version
 * name, prefixed with "V".
 */
package com.torbetra.tucat.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * 关于我们：显示应用的版本号。
 */
public class AboutActivity extends CounpActivity {

    @Override
    public void initView() {
        initContentView(R.layout.activity_about, "关于我们");
        // If the package lookup fails, the stack trace is printed and the version text stays as
        // the layout defines it.
        try {
            // 版本号取自安装包的 versionName
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.text_version)).setText("版本号：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
