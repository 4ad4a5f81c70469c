/*
 * Settings screen whose rows open the about, advice and privacy pages, report the version with a
 * toast, or start logout. Every click goes through one onClick switch on the view id, and the
 * intents field is reused for each page launch. Logout asks for confirmation in a custom dialog
 * that is built on first use and reused afterwards. Confirming clears the default shared
 * preferences, clears the activities ScreenManager tracks, and starts MainActivity.
 */
package com.torbetra.tucat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_text_tv, text_black, title_left_btn;;
	private RelativeLayout relation_about, relation_version, relation_advice, relation_evaluation;
	private LayoutInflater mLayoutInflater;
	private View mAvatarView;
	private Dialog dialog;
	/**
	 * Reused for every page launched from onClick; only the latest target is kept.
	 */
	private Intent intents;

	@Override
	public void initView() {
		setContentView(R.layout.activity_set);
		initContentView();
	}

	private void initContentView() {
		mLayoutInflater = LayoutInflater.from(this);
		relation_about = (RelativeLayout) findViewById(R.id.relation_about);
		relation_evaluation = (RelativeLayout) findViewById(R.id.relation_evaluation);
		relation_version = (RelativeLayout) findViewById(R.id.relation_version);
		relation_advice = (RelativeLayout) findViewById(R.id.relation_advice);
		text_black = (TextView) findViewById(R.id.text_black);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("我的设置");
		title_left_btn.setOnClickListener(this);
		relation_about.setOnClickListener(this);
		relation_evaluation.setOnClickListener(this);
		relation_version.setOnClickListener(this);
		relation_advice.setOnClickListener(this);
		text_black.setOnClickListener(this);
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
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_black:// 注销
			showLogoutDialog();
			break;
		case R.id.relation_about:// 关于
			intents = new Intent(SetActivity.this, AboutActivity.class);
			ScreenManager.getScreenManager().StartPage(SetActivity.this, intents, true);
			break;
		case R.id.relation_advice:// 建议
			intents = new Intent(SetActivity.this, AdviceActivity.class);
			ScreenManager.getScreenManager().StartPage(SetActivity.this, intents, true);
			break;
		case R.id.relation_version:// 版本
			// No version check runs; this row always shows the same toast.
			initToast("当前已是最新版，无需更新~~");
			break;
		case R.id.relation_evaluation:// 注册条款
			intents = new Intent(SetActivity.this, PrivacyActivity.class);
			ScreenManager.getScreenManager().StartPage(SetActivity.this, intents, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the dialog content only while mAvatarView is still null, so listeners are attached
	 * once and later calls just show the same Dialog again.
	 */
	private void showLogoutDialog() {
		if (mAvatarView == null) {
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatars, (ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);
			choose_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout runs in a fixed order: the default shared preferences are cleared
					// through PreferenceUtils, then ScreenManager clears its activities, then
					// MainActivity opens. StartPage is passed false here, unlike the true used for
					// the other pages.
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SetActivity.this);
					PreferenceUtils.clearPreference(SetActivity.this, settings);
					// 清空所有activity
					ScreenManager.getScreenManager().clearAllActivity();
					Intent intent = new Intent(SetActivity.this, MainActivity.class);// 启动首页
					ScreenManager.getScreenManager().StartPage(SetActivity.this, intent, false);
				}
			});
			// 取消
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only dismisses; the dialog and its view stay cached for the next
					// logout tap.
					dialog.dismiss();
				}
			});
		}
		// Runs on every call, whether the dialog was just built or reused.
		dialog.show();
	}
}
