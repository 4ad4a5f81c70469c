package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.PayModel;
import com.torbetra.tucat.model.PeopleModel;
import com.torbetra.tucat.model.Tickets;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.util.Utils;
import com.torbetra.tucat.widget.LinearEditTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Constants;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 在线支付（paymode "1"）门票的下单页：表单同NewPayActivity，register下单后交给微信支付。
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private TextView title_text_tv, title_left_btn, text_price, pay_title,
            pay_price, pay_time, text_discount;
    private TextView text_add, text_num, text_reduction, text_total;
    private RelativeLayout mRelativeLayout;
    private LinearLayout linearLayout;
    private Button btn_xz, btn_pay;
    private Tickets tickets;
    private Intent intents;
    private String day;
    private String[] names;
    private int num = 1;
    private List<PeopleModel> list = new ArrayList<PeopleModel>();// 游玩人信息
    private String real;
    private String card;
    private Order order;
    private IWXAPI api;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        initContentView();
        initData();
    }

    private void initData() {
        tickets = (Tickets) getIntent().getSerializableExtra("Tickets");
        text_price.setText(tickets.getMarket_price() + "");
        pay_title.setText(tickets.getTicket_name());
        text_discount.setText("￥0");
        pay_price.setText("￥" + tickets.getMarket_price());
        text_total.setText("￥" + tickets.getMarket_price());
        btn_pay.setText("提交订单");
        real = tickets.getRealname();
        card = tickets.getUsecard();
        // 与NewPayActivity相同：realname "0" 一行不填身份证，"1" 每张票一行带身份证
        if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card)) {
            if (real.equals("0")) {
                linearLayout.addView(new LinearEditTextView(this, 1, "a"), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else if (real.equals("1")) {
                linearLayout.addView(new LinearEditTextView(this, 0, "a"), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 提交订单：register成功后用返回的pay_params发起微信支付
     */
    @Override
    public void doQuery() {
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))) {
            Intent intent = new Intent(this, PhoneActivity.class);
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            return;
        }
        list = getData();
        if (TextUtils.isEmpty(day)) {
            initToast("请选择出行的日期");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // 某行输入不合格时getData返回null，已提示过
            if (list.get(i) == null) {
                return;
            }
        }
        showProgress();
        HttpUtils http = HttpBean.getInstance();
        RequestParams params = HttpBean.getInstances(this);
        params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
        params.addBodyParameter("ticket_id", tickets.getId());
        params.addBodyParameter("quantity", num + "");
        params.addBodyParameter("travel_date", day);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getIdcard())) {
                params.addBodyParameter(new BasicNameValuePair("users[][idcard]", list.get(i).getIdcard()));
            }
            params.addBodyParameter(new BasicNameValuePair("users[][name]", list.get(i).getName()));
            params.addBodyParameter(new BasicNameValuePair("users[][mobile]", list.get(i).getMobile()));
        }
        http.send(HttpRequest.HttpMethod.POST, StaticConst.register, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hideProgress();
                        initToast("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        hideProgress();
                        try {
                            if (arg0.statusCode == StaticConst.statusCode) {
                                JSONObject object = new JSONObject(arg0.result);
                                if (object.getBoolean("success")) {
                                    order = JsonParse.getOrders(arg0.result);
                                    sendPay(JsonParse.getPay(arg0.result));
                                } else {
                                    String message = object.getString("message");
                                    if (!TextUtils.isEmpty(message)) {
                                        initToast(Utils.filterNumber(message).replace("|", ""));
                                    }
                                }
                            } else {
                                initToast("网络异常，请稍候再试~~");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用服务器给的支付参数调起微信支付，结果回到onResp
     */
    private void sendPay(PayModel pay) {
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.packageValue = pay.getPackages();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimestamp();
        req.sign = pay.getSign();
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 支付结果：成功看票，否则订单留在未支付
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("id", order.getId());
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            finish();
        } else {
            initMessage("支付未完成，订单尚未支付", this);
        }
    }

    private void initContentView() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        text_price = (TextView) findViewById(R.id.text_price);
        pay_title = (TextView) findViewById(R.id.pay_title);
        pay_price = (TextView) findViewById(R.id.pay_price);
        pay_time = (TextView) findViewById(R.id.pay_time);
        text_reduction = (TextView) findViewById(R.id.text_reduction);
        text_total = (TextView) findViewById(R.id.text_total);
        text_add = (TextView) findViewById(R.id.text_add);
        text_num = (TextView) findViewById(R.id.text_num);
        text_discount = (TextView) findViewById(R.id.text_discount);
        btn_xz = (Button) findViewById(R.id.btn_xz);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        title_text_tv.setText(R.string.pay);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        btn_xz.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        text_add.setOnClickListener(this);
        text_reduction.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_btn:
            ScreenManager.getScreenManager().goBlackPage();
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
            break;
        case R.id.btn_xz: // 购买须知
            intents = new Intent(this, BuyNoticeActivity.class);
            intents.putExtra("tickets", tickets);
            ScreenManager.getScreenManager().StartPage(this, intents, true);
            break;
        case R.id.mRelativeLayout: // 选择日期
            intents = new Intent(this, SelectDateActivity.class);
            intents.putExtra("aheaddays", tickets.getAheaddays());
            intents.putExtra("aheadtime", tickets.getAheadtime());
            startActivityForResult(intents, 100);
            break;
        case R.id.text_reduction: // 减
            num--;
            if (num <= 1) {
                num = 1;
            }
            text_num.setText(num + "");
            text_total.setText("￥" + num * tickets.getMarket_price());
            text_price.setText((num * tickets.getMarket_price()) + "");
            getRemoveView();
            break;
        case R.id.text_add: // 加
            num++;
            text_num.setText(num + "");
            text_total.setText("￥" + num * tickets.getMarket_price());
            text_price.setText((num * tickets.getMarket_price()) + "");
            getAddView();
            break;
        case R.id.btn_pay: // 提交
            doQuery();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            day = data.getStringExtra("day");
            if (!TextUtils.isEmpty(day)) {
                names = day.split("-");
                pay_time.setText(names[0] + "年" + names[1] + "月" + names[2] + "日 " + TimeUtil.getWeek(day));
            }
        }
    }

    /**
     * 每行一个游玩人，顺序与界面一致
     */
    public List<PeopleModel> getData() {
        list.clear();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearEditTextView view = (LinearEditTextView) linearLayout.getChildAt(i);
            list.add(view.getData());
        }
        return list;
    }

    // 实名制（realname "1"）时每多一张票多一行
    private void getAddView() {
        if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card) && real.equals("1")) {
            linearLayout.addView(new LinearEditTextView(this, 0, ""), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    // 至少留一行
    private void getRemoveView() {
        if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card) && real.equals("1")) {
            if (linearLayout.getChildCount() > 1) {
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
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
