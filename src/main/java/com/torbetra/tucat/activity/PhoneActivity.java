/*
 * Phone-number login. The code button from VerificationCodeActivity calls onCodeBtnClick, which
 * checks the number and requests an SMS code. The submit button calls doQuery, which validates
 * both fields and posts them to the login endpoint. On success the phone and token are saved in
 * preferences and the screen closes with the back animation; a server rejection shows its message,
 * and a network failure shows a fixed one. The progress indicator is shown before the request and
 * hidden in each of the three callbacks.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.Utils;
import com.torbetra.tucat.widget.HttpUtils;
import com.torbetra.tucat.widget.VerificationCodeActivity;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 手机号登录：发短信验证码，验证通过后保存手机号和token，回到来的页面。
 */
public class PhoneActivity extends VerificationCodeActivity implements View.OnClickListener,
        VerificationCodeActivity.OnCodeBtnClickListener {
    private TextView title_left_btn, title_text_tv;
    private EditText et_phone, et_code;
    private Button btn_sumber;

    @Override
    public void initView() {
        // setContentView 触发父类 onContentChanged，获取验证码按钮在那里绑定
        setContentView(R.layout.activity_phone);
        // Views are bound only after setContentView, since findViewById needs the layout in place.
        initContentView();
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("手机登录");
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_sumber = (Button) findViewById(R.id.btn_sumber);
        btn_sumber.setOnClickListener(this);
        // Registers this activity to receive code-button clicks from the parent.
        setOnCodeBtnClickListener(this);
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
    public void onCodeBtnClick() {
        String phone = et_phone.getText().toString().trim();
        // The same check as the submit path, so no code is requested for an invalid number.
        if (!Utils.isMobileNumber(phone)) {
            initToast("请输入正确的手机号码");
            return;
        }
        // Inherited from VerificationCodeActivity; requests the code for the number just checked.
        getVerificationCode(phone);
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

    /**
     * 用手机号和验证码登录
     */
    @Override
    public void doQuery() {
        // final so the response handler stores the same number that was sent.
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The number is checked first; an empty code is reported only once the number is valid.
        if (!Utils.isMobileNumber(phone)) {
            initToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            initToast("请输入验证码");
        } else {
            showProgress();
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("code", code);
            HttpUtils.post(StaticConst.login, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    hideProgress();
                    // optBoolean gives false for a missing or non-boolean field, so such a reply
                    // is treated as a rejection.
                    if (response.optBoolean("success")) {
                        // 保存登录的手机号和token，其他页面靠 phone 判断是否已登录
                        PreferenceUtils.setPrefString(PhoneActivity.this, "phone", phone);
                        // optString stores an empty string when the reply has no token.
                        PreferenceUtils.setPrefString(PhoneActivity.this, "token", response.optString("token"));
                        initToast("登录成功");
                        ScreenManager.getScreenManager().goBlackPage();
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_right_out);
                    } else {
                        // Shows the server's msg text, which is empty if the field is absent.
                        initMessage(response.optString("msg"), PhoneActivity.this);
                    }
                }

                // One overload handles a JSON error body and the other a plain-text body. Both
                // hide the progress first and show the same message, so the indicator never stays
                // on screen.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                        JSONObject errorResponse) {
                    hideProgress();
                    initMessage("网络异常，请稍候再试~~", PhoneActivity.this);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                        Throwable throwable) {
                    hideProgress();
                    initMessage("网络异常，请稍候再试~~", PhoneActivity.this);
                }
            });
        }
    }
}
