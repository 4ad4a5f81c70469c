/*
 * Shows the details of one ticket order and links to related screens. The order comes either as a
 * serialized Order extra or, when an "id" extra is present, from a signed GET to the order-detail
 * endpoint. Both paths parse the order's ticket_detail_record JSON into a Record, show the travel
 * date, and then fire a second request that puts the attraction name on the title button. The
 * order, record and id live in shared fields that the click handlers pass on to the cancel,
 * notice, order and attraction screens, so those screens get whatever has loaded by the time of
 * the tap.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.parse.JsonUtilComm;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 退票详情界面
 */
public class CancelTicketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its background is set only in setViewData, which runs on the Order-extra path; the server
     * path leaves the layout's own background.
     */
    private ImageView iv_code;
    private TextView text_date;//日期
    private TextView title_left_btn, text_order, text_notice, title_text_tv,
            text_back;
    private Button btn_title;
    private Order order;
    /**
     * Reused by every click case, so it always holds the last screen opened.
     */
    private Intent intent;
    /**
     * Parsed from the order's ticket_detail_record; stays null if that JSON fails to parse or has
     * not loaded yet.
     */
    private Record model;
    /**
     * A non-empty value here selects the server path in setData and is sent as the order id.
     */
    private String id;
    /**
     * Read by queryAttractionName, so it must be assigned before each call to it.
     */
    private String attractionId;

    @Override
    public void initView() {
        // The layout must be inflated and initContentView must run before setData, because both
        // load paths write to the bound views.
        setContentView(R.layout.activity_cancel_ticket);
        initContentView();
        setData();
    }

    private void setData() {
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            // No id, so the whole order is expected to arrive serialized in the intent.
            order = (Order) getIntent().getSerializableExtra("Order");
            if (order != null) {
                try {
                    attractionId = order.getAttraction_id();
                    // The name request is async and starts before the record is parsed, so the
                    // name can arrive after a parse failure.
                    queryAttractionName();
                    JSONObject json = new JSONObject(order.getTicket_detail_record());
                    model = JsonUtilComm.jsonToBean(json.toString(), Record.class);

                } catch (JSONException e) {
                    // A malformed record leaves model null but keeps order, so the date and icon
                    // are still shown below.
                    e.printStackTrace();
                }
            }
            // Runs even when order is null, because the icon choice depends only on the "pay"
            // extra.
            setViewData();
        } else {
            doQuery();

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setViewData() {
        if (order != null) {
            if (!TextUtils.isEmpty(order.getTravel_date())) {
                // Shows the raw travel date, a space, and the weekday text that TimeUtil.getWeek
                // returns for that date.
                text_date.setText(order.getTravel_date() + " " + TimeUtil.getWeek(order.getTravel_date()));
            }
        }
        String pay = getIntent().getStringExtra("pay");
        // Any non-empty "pay" extra picks guoqi; a missing or empty one picks hui_qx.
        if (!TextUtils.isEmpty(pay)) {
            iv_code.setBackgroundResource(R.drawable.guoqi);
        } else {
            iv_code.setBackgroundResource(R.drawable.hui_qx);
        }
    }

    @Override
    public void doQuery() {
        // Without a stored phone no request is made; the user is sent to PhoneActivity instead.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))) {
            Intent intent = new Intent(this, PhoneActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
        } else {
            // Both callbacks hide the progress dialog, so it never stays up after a reply or
            // failure.
            showProgress();
            HttpUtils http = HttpBean.getInstance();
            RequestParams params = HttpBean.getSignedParams(this);
            params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
            params.addBodyParameter("id", id);

            http.send(HttpRequest.HttpMethod.GET, StaticConst.detail_order, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String error) {
                    hideProgress();
                    initMessage("网络异常，请稍候再试~~", CancelTicketActivity.this);
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    hideProgress();
                    String result = response.result;
                    try {
                        JSONObject object = new JSONObject(result);
                        // When "success" is false or absent the screen stays empty and no message
                        // is shown.
                        if (object.optBoolean("success")) {
                            // Replaces any order from the intent; if parsing yields null, the next
                            // line throws and the catch below shows the network message.
                            order = JsonParse.getOrder(result);
                            String ticket = order.getTicket_detail_record();
                            JSONObject json = new JSONObject(ticket);
                            model = JsonUtilComm.jsonToBean(json.toString(), Record.class);
                            // setView fills the date and then starts the attraction-name request.
                            setView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initMessage("网络异常，请稍候再试~~", CancelTicketActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Fills the date like setViewData but leaves the icon alone, then chains into
     * queryAttractionName; callers catch what it throws.
     */
    private void setView() throws Exception {
        if (order != null) {
            if (!TextUtils.isEmpty(order.getTravel_date())) {
                text_date.setText(order.getTravel_date() + " " + TimeUtil.getWeek(order.getTravel_date()));
            }

        }
        attractionId = order.getAttraction_id();
        queryAttractionName();

    }

    private void initContentView() {
        iv_code = (ImageView) findViewById(R.id.iv_code);
        text_date = (TextView) findViewById(R.id.text_date);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        text_back = (TextView) findViewById(R.id.text_back);
        title_text_tv.setText(R.string.tickers);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        text_order = (TextView) findViewById(R.id.text_order);
        text_notice = (TextView) findViewById(R.id.text_notice);
        // Paint.setFlags replaces the whole flag set, leaving only the underline flag on these two
        // labels.
        text_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        title_left_btn.setOnClickListener(this);
        text_back.setOnClickListener(this);
        text_notice.setOnClickListener(this);
        text_order.setOnClickListener(this);
        btn_title = (Button) findViewById(R.id.btn_title);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        btn_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // goBlackPage runs before finish, and the transition override follows finish so
                // the slide-out animation applies.
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.text_back:
                // Passes order, record and id as they stand; any of them may be null depending on
                // the load path and how far loading has got.
                intent = new Intent(this, CancelActivity.class);
                intent.putExtra("Order", order);
                intent.putExtra("Record", model);
                intent.putExtra("id", id);
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
            case R.id.btn_title:
                // Does nothing until an order is loaded.
                if (order == null) break;
                intent = new Intent(this, AttractionsActivity.class);
                intent.putExtra("id", order.getAttraction_id());
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
            case R.id.text_notice:
                intent = new Intent(this, NoticeActivity.class);
                // The notice screen receives only the parsed record, not the order.
                intent.putExtra("Record", model);
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
            case R.id.text_order:
                intent = new Intent(this, OrderActivity.class);
                intent.putExtra("Order", order);
                intent.putExtra("Record", model);
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
        }
    }

    /**
     * 查询景点信息
     */
    public void queryAttractionName() {
        // Signed GET to the tickets endpoint with the attraction id; it shows no progress dialog,
        // unlike doQuery.
        HttpUtils http = HttpBean.getInstance();
        RequestParams params = HttpBean.getSignedParams(this);
        params.addBodyParameter("id", attractionId);
        http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String error) {
                        initMessage("网络异常，请稍候再试~~", CancelTicketActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            int statusCode = response.statusCode;
                            // Only the HTTP status is compared with StaticConst.statusCode; the
                            // body has no success flag to check here.
                            if (statusCode == StaticConst.statusCode) {
                                // A missing "attraction" object makes optJSONObject return null,
                                // and the resulting exception is only logged, so the title stays
                                // unchanged.
                                String attraction_name = new JSONObject(response.result).optJSONObject("attraction").optString("attraction_name");
                                // optString gives an empty string for a missing name, so the
                                // button is then blank rather than showing "null".
                                btn_title.setText(attraction_name + "");
                            } else {
                                initMessage("网络异常，请稍候再试~~", CancelTicketActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
