/*
 * Lets the user rate and review an order. setData takes the Order from the intent, parses its
 * ticket_detail_record into a Record, shows the travel date, and fetches the attraction name with
 * a self-built signed GET. Publishing checks the text and star rating, then POSTs mobile, order
 * id, score and comment. On a successful reply it opens OldEvaluatedActivity with the same order
 * and record and closes itself. The order, record and attraction fields are shared between these
 * steps and the click handlers.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.parse.JsonUtilComm;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class EvaluatedActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_left_btn, text_order, title_text_tv,text_edit,btn_title,text_title,text_date;
    private RatingBar app_ratingbar;//服务星级评论
    private EditText et_name;
    private LinearLayout linear_et;
    private Order order;
    private Record model;
    private Intent intent;
    /**
     * content and score are captured on the publish tap and read later by doQuery; id is copied
     * from the order just before sending.
     */
    private String content,attractionId,id,attraction_name;
    /**
     * Whole stars from the rating bar; 0 blocks sending.
     */
    private int score;


    @Override
    public void initView() {
        // Views must be bound before setData, which writes text_date.
        setContentView(R.layout.activity_evaluated);
        initContentView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 设置数据
     */
    private void setData() {
        // The only data source for this screen; there is no server lookup of the order here.
        order = (Order) getIntent().getSerializableExtra("Order");
        if (order != null) {
            try {
                // The record is parsed first, so a JSONException here also skips setting
                // attractionId and the name request.
                JSONObject json = new JSONObject(order.getTicket_detail_record());
                model = JsonUtilComm.jsonToBean(json.toString(), Record.class);
                attractionId = order.getAttraction_id();
                // Async; text_title is filled when the reply arrives.
                queryAttractionName();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (order != null && !TextUtils.isEmpty(order.getTravel_date())) {
            String time = order.getTravel_date() + " " + TimeUtil.getWeek(order.getTravel_date());
            // Keeps only the first ten characters of "date weekday", so for a ten-character date
            // the weekday is cut off. A combined string shorter than ten characters throws.
            text_date.setText(time.substring(0, 10));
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


    /**
     * 初始化布局
     */
    private void initContentView() {
        btn_title = (TextView) findViewById(R.id.btn_title);
        text_title = (TextView) findViewById(R.id.text_title);
        app_ratingbar = (RatingBar) findViewById(R.id.app_ratingbar);
        text_date = (TextView) findViewById(R.id.text_date);
        et_name = (EditText) findViewById(R.id.et_name);
        linear_et = (LinearLayout) findViewById(R.id.linear_ets);
        text_edit = (TextView) findViewById(R.id.text_edit);
        text_order = (TextView) findViewById(R.id.text_order);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("评价");
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        text_order.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        text_title.setOnClickListener(this);
        title_left_btn.setOnClickListener(this);
        text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.btn_title://发布评论
                content = et_name.getText().toString().trim();
                // The cast truncates the rating: 3.5 stars sends 3, and 0.5 becomes 0 and is
                // rejected below.
                score = (int) app_ratingbar.getRating();
                if(TextUtils.isEmpty(content)){
                    initToast("请输入您要发布的评论~~");
                 return;
                }
                // Without a star the score is 0 and nothing is sent.
                if(score == 0){
                    initToast("请选择景区的等级~~");
                    return;
                }
                // Without an order nothing is sent and no message is shown.
                if(order!=null){
                    id = order.getId();
                    doQuery();
                }
                break;
            case R.id.text_order:
                intent = new Intent(this, OrderActivity.class);
                intent.putExtra("Order", order);
                intent.putExtra("Record", model);
                ScreenManager.getScreenManager().StartPage(this, intent,
                        true);
                break;
            case R.id.text_edit:
                // Only reveals the input area; nothing in this screen hides it again.
                linear_et.setVisibility(View.VISIBLE);
                break;
            case R.id.text_title:
                intent = new Intent(this, AttractionsActivity.class);
                intent.putExtra("id", order.getAttraction_id());
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
        }
    }

    /**
     * Same phone check as the other order screens; with no stored phone the user goes to
     * PhoneActivity and the review is not sent.
     */
    @Override
    public void doQuery() {
        if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
            Intent intent = new Intent(this, PhoneActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
        }else{
            showProgress();
            HttpUtils http = HttpBean.getInstance();
            RequestParams params = HttpBean.getSignedParams(this);
            // Sent as POST body fields; comment is the trimmed text checked non-empty on the
            // publish tap.
            params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone",""));
            params.addBodyParameter("id",id);
            params.addBodyParameter("score",score+"");
            params.addBodyParameter("comment", content);
            http.send(HttpRequest.HttpMethod.POST, StaticConst.review_order, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String error) {
                    hideProgress();
                    initToast("服务器异常,请稍后~~");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    hideProgress();
                    String result = response.result;
                    try{
                        JSONObject object = new JSONObject(result);
                        boolean success = object.optBoolean("success");
                        // If "success" is false the progress dialog closes silently and the user
                        // stays on this screen.
                        if(success){
                            initToast("发布成功");
                            intent = new Intent(EvaluatedActivity.this,OldEvaluatedActivity.class);
                            intent.putExtra("Order", order);
                            intent.putExtra("Record", model);
                            ScreenManager.getScreenManager().StartPage(EvaluatedActivity.this, intent, true);
                            // Finishing after the new page starts means back from
                            // OldEvaluatedActivity does not return to this form.
                            finish();
                        }

                    }catch (Exception e){
                        // Parse errors are only logged; no message reaches the user.
                        e.printStackTrace();
                    }

                }
            });
        }

    }
    /**
     * 查询景点信息
     */
    public void queryAttractionName() {
        // Builds its own client: 5-second timeout, a pool of 10 request threads, and cache expiry
        // 0. It then adds sign, nonce and timestamp itself instead of using HttpBean.
        HttpUtils http = new HttpUtils();
        http.configTimeout(5 * 1000);
        http.configRequestThreadPoolSize(10);
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", attractionId);
        params.addBodyParameter("sign", Utils.getSign());
        params.addBodyParameter("nonce", Utils.getNonce());
        params.addBodyParameter("timestamp", Utils.getTime());
        http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String error) {
                        initMessage("网络异常，请稍候再试~~",EvaluatedActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            int state = response.statusCode;

                            // Only the HTTP status is compared with StaticConst.statusCode; any
                            // other status shows the network message.
                            if (state == StaticConst.statusCode) {
                                //解析
                                JSONObject jsonObject = new JSONObject(response.result);
                                JSONObject attraction = jsonObject.optJSONObject("attraction");
                                // Kept in a field as well as shown; optString yields an empty
                                // string when the key is missing, and a missing "attraction"
                                // object throws and is logged.
                                attraction_name = attraction.optString("attraction_name");
                                text_title.setText(attraction_name + "");
                            } else {
                                initMessage("网络异常，请稍候再试~~",EvaluatedActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
