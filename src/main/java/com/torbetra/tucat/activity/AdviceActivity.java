/*
 * Collects feedback text and posts it, with the stored phone number, to the suggestion endpoint.
 * The submit button calls doQuery, which rejects blank input, shows a progress indicator and sends
 * a signed POST. The callbacks hide the indicator, and a thank-you appears only when the status
 * code matches and the JSON reports success true. The left title button closes the screen, and
 * onResume and onPause report the page to Umeng analytics.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_black;//提交按钮
    private EditText et_name;
    private TextView title_left_btn;  //标题左按钮
    private TextView title_text_tv;  //标题栏中间TEXT

    @Override
    public void initView() {
        setContentView(R.layout.activity_advice);
        initContentView();
    }

    // 初始化布局并添加监听事件
    private void initContentView() {
        text_black = (TextView) findViewById(R.id.text_black);
        et_name = (EditText) findViewById(R.id.et_name);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("建议反馈");
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        text_black.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击提交按钮时,执行提交方法
            case R.id.text_black:
                doQuery();
                break;
            case R.id.title_left_btn: // 返回按钮
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }

    }


    /**
     * MobclickAgent.onResume here and onPause below are paired, so the analytics session for this
     * page is opened and closed.
     */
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

    //用户反馈提交
    @Override
    public void doQuery() {
        // Trimming first means input made only of spaces counts as empty and is rejected with a
        // prompt before any request is sent.
        final String content = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            initMessage("建议或反馈不能为空，请重新输入", this);
            return;
        }
        showProgress();
        HttpUtils http = HttpBean.getInstance();
        // Parameters start from HttpBean's signed set; the mobile value falls back to an empty
        // string when no phone is stored.
        RequestParams params = HttpBean.getSignedParams(this);
        params.addBodyParameter("mobile", PreferenceUtils.getPrefString(AdviceActivity.this, "phone", ""));
        params.addBodyParameter("content", content);
        http.send(HttpRequest.HttpMethod.POST, StaticConst.suggest, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // On a network failure the user sees an error message and the progress indicator
                // is dismissed.
                initMessage("网络异常，请稍候再试~~", AdviceActivity.this);
                hideProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Progress is hidden before any check so it does not stay visible; a status code
                // other than StaticConst.statusCode ends here with no message.
                hideProgress();
                if (responseInfo.statusCode != StaticConst.statusCode) {
                    return;
                }
                try {
                    JSONObject objects = new JSONObject(responseInfo.result);
                    // optBoolean yields false when the key is missing or not a boolean, so no
                    // thank-you is shown; the input field is not cleared in either case.
                    if (objects.optBoolean("success")) {
                        initMessage("谢谢您的反馈~~", AdviceActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
