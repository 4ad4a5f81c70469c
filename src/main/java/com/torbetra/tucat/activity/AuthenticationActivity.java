/*
 * Collects a real name and ID card number, checks them locally, and posts them together with the
 * stored phone number to the update_idcard endpoint. On success the values are saved to
 * preferences and the screen closes the same way the back button does. If no phone number is
 * stored, the user is sent to PhoneActivity and nothing is posted.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.IdcardUtils;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证Activity
 */
public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_text_tv, title_left_btn;
	private EditText et_name, et_card;
	private Button btn_code;

	@Override
	public void initView() {
		setContentView(R.layout.activity_authentication);
		initContentView();
	}

	private void initContentView() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		// The title text and the left-arrow drawable are set in code, not taken from the layout.
		title_text_tv.setText(R.string.me_all);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_left, 0, 0, 0);
		et_name = (EditText) findViewById(R.id.et_name);
		et_card = (EditText) findViewById(R.id.et_card);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_code:
			doQuery();
			break;

		default:
			break;
		}
	}

	@Override
	public void doQuery() {
		// Both values are trimmed and captured as final so the callback stores exactly what was
		// validated and sent.
		final String card = et_card.getText().toString().trim();
		final String name = et_name.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty name, name over 20 characters,
		// then the card via IdcardUtils. For example, a 21-character name is rejected before the
		// card is looked at.
		if (TextUtils.isEmpty(name)) {
			initToast("请输入您的姓名");
		} else if (name.length() > 20) {
			initToast("您输入的姓名不合法请重新输入");
		} else if (!IdcardUtils.validateCard(card)) {
			initToast("身份证号码有误请重新输入!");
		} else {
			// The phone check comes only after both fields pass, since the phone number is sent as
			// "mobile" in the request.
			if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))) {
				Intent intent = new Intent(this, PhoneActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent, true);
			} else {
				// The progress indicator is hidden in each callback before its toast.
				showProgress();
				HttpUtils http = HttpBean.getInstance();
				RequestParams params = HttpBean.getSignedParams(this);
				params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
				params.addBodyParameter("real_name", name);
				params.addBodyParameter("idcard", card);
				http.send(HttpRequest.HttpMethod.POST, StaticConst.update_idcard,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								hideProgress();
								initToast("服务器异常，请稍后~~");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								hideProgress();
								try {
									JSONObject object = new JSONObject(
											arg0.result);
									boolean success = object
											.optBoolean("success");
									if (success) {
										// The values that were validated and sent are stored,
										// whatever was typed while the request ran.
										PreferenceUtils.setPrefString(
												AuthenticationActivity.this,
												"name", name);
										PreferenceUtils.setPrefString(
												AuthenticationActivity.this,
												"card", card);
										PreferenceUtils.setPrefString(
												AuthenticationActivity.this,
												"user_card", card);
										// Alongside the identity strings, the int 1 is stored
										// under the key "0".
										PreferenceUtils.setPrefInt(
												AuthenticationActivity.this,
												"0", 1);
										initToast("认证成功");
										// Same closing sequence as the back button: step back in
										// ScreenManager, finish, then slide out.
										ScreenManager.getScreenManager()
												.goBlackPage();
										finish();
										overridePendingTransition(
												0,
												R.anim.base_slide_right_out);
									} else {
										initToast("服务器异常，请稍后~~~");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									initToast("服务器异常，请稍后~~~");
								}
							}
						});
			}
		}
	}
}
