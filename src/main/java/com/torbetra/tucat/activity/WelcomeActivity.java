/*
 * A splash screen that waits two seconds and then routes the user by two preference flags. If
 * "firsts" is empty, it sets the flag and opens LoadingActivity. Otherwise, if "first" is empty,
 * it sets that flag and opens CityActivity. Otherwise it opens MainActivity. Each branch finishes
 * the splash so it leaves the back stack.
 */
package com.torbetra.tucat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		init();
		MobclickAgent.updateOnlineConfig(this);
	}

	private void init() {
		// The Handler is created in onCreate, so it is bound to the main thread's looper; the
		// message code 1 is never read by handleMessage.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// left with back during the delay: no next screen
				if (isFinishing()) return;
				String cityShown = PreferenceUtils.getPrefString(WelcomeActivity.this, "first", "");
				String guideShown = PreferenceUtils.getPrefString(WelcomeActivity.this, "firsts", "");
				// The guide check comes first, so a first launch shows only LoadingActivity;
				// "first" is still empty then, so the next time this screen routes, it goes to
				// CityActivity.
				if (TextUtils.isEmpty(guideShown)) {
					// 是否已经显示过加载页面
					PreferenceUtils.setPrefString(WelcomeActivity.this, "firsts", "0");
					Intent intent = new Intent(WelcomeActivity.this, LoadingActivity.class);
					ScreenManager.getScreenManager().StartPage(WelcomeActivity.this, intent, false);
					WelcomeActivity.this.finish();
				} else if (TextUtils.isEmpty(cityShown)) {
					PreferenceUtils.setPrefString(WelcomeActivity.this, "first", "first");
					Intent intent = new Intent(WelcomeActivity.this, CityActivity.class);
					ScreenManager.getScreenManager().StartPage(WelcomeActivity.this, intent, false);
					WelcomeActivity.this.finish();
				} else {
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					ScreenManager.getScreenManager().StartPage(WelcomeActivity.this, intent, true);
					WelcomeActivity.this.finish();
				}
			}
		}.sendEmptyMessageDelayed(1, 2000);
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

}
