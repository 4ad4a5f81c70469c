/*
 * Form for changing the user's name. The button validates the trimmed input and POSTs it as
 * nickname to StaticConst.set_info, together with the stored phone, sign, nonce, timestamp and a
 * token Authorization header. An explicit success saves the name under the "user_name" preference
 * and closes the screen; any other reply shows a failure toast. If no phone is stored,
 * PhoneActivity opens instead and nothing is sent.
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
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NameActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_name;
	private Button btn_sumber;
	private TextView title_left_btn , title_text_tv;
	@Override
	public void initView() {
		setContentView(R.layout.activity_name);
		initContentView();
	}
	private void initContentView() {
		et_name = (EditText)findViewById(R.id.et_name);
		btn_sumber = (Button)findViewById(R.id.btn_sumber);
		title_left_btn = (TextView)findViewById(R.id.title_left_btn);
		title_text_tv = (TextView)findViewById(R.id.title_text_tv);
		title_text_tv.setText("修改姓名");
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
		btn_sumber.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_sumber:
			doQuery();
			break;
		default:
			break;
		}
	}
	@Override
	public void doQuery() {
		// The phone check comes before validation, so an empty name with no phone saved opens
		// PhoneActivity rather than showing the name prompt.
		if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
			Intent intent = new Intent(NameActivity.this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}else{
			// Declared final so the callback can save exactly the value that was sent. Leading and
			// trailing spaces are dropped first, e.g. "  Li " becomes "Li".
			final String name = et_name.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				initToast("请输入您的姓名");
			}else if(name.length() > 20){
				initToast("您输入的姓名不合法请重新输入");
			}else{
				// Params are built here by hand with a fresh HttpUtils rather than through
				// HttpBean. Utils.getSign takes no arguments, so the sign is computed without the
				// mobile or nickname values.
				RequestParams params = new RequestParams();
				HttpUtils http = new HttpUtils();
				params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
				params.addBodyParameter("nickname", name);
				params.addBodyParameter("sign", Utils.getSign());
				params.addBodyParameter("nonce", Utils.getNonce());
				params.addBodyParameter("timestamp", Utils.getTime());
				// The header reads "Token token=" followed by the saved token, or nothing after
				// "=" when no token is stored.
				params.addHeader("Authorization", "Token token="+PreferenceUtils.getPrefString(this, "token", ""));
				// No progress is shown, and each tap that passes validation sends its own request.
				http.send(HttpRequest.HttpMethod.POST, StaticConst.set_info, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failure without a message shows the plain text.
						initToast("修改失败" + (msg == null ? "" : msg));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String message = arg0.result;
						try { 
							JSONObject jsonObject = new JSONObject(message);
							// Only an explicit true "success" saves the name and closes the
							// screen. false, a missing key or bad JSON leave the user on the form
							// with 修改失败.
							if (!jsonObject.isNull("success")) {
								if(jsonObject.optBoolean("success")){
									// Saves the name that was sent, whatever the field holds now.
									PreferenceUtils.setPrefString(NameActivity.this, "user_name", name);
									initToast("修改成功");
									ScreenManager.getScreenManager().goBlackPage();
									finish();
									overridePendingTransition(0, R.anim.base_slide_right_out);
									// Returning here keeps the failure toast below from following
									// a success.
									return;
								}
							}
							initToast("修改失败");
						} catch (JSONException e) {
							e.printStackTrace();
							initToast("修改失败");
						}
					}

				});
			}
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
}
