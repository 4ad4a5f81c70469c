/*
 * Extends NewPayActivity's order form with WeChat Pay. initView adds a WeChat API handle. onOrder
 * parses the order and payment parameters from the register response, sendPay launches the
 * payment, and onResp reacts to the result. The buy-notice button is handled here and every other
 * click goes to the parent.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.PayModel;
import com.torbetra.tucat.parse.JsonParse;

import net.sourceforge.simcpux.Constants;

/**
 * 在线支付（paymode "1"）门票的下单页：表单同NewPayActivity，register下单后交给微信支付。
 */
public class PayActivity extends NewPayActivity implements IWXAPIEventHandler {
    /**
     * Saved in onOrder so onResp can pass the order id to the result screen.
     */
    private Order order;
    private IWXAPI api;

    @Override
    public void initView() {
        super.initView();
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Hands this activity's intent to the WeChat SDK, with this activity as the callback
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_xz) { // 购买须知
            Intent intent = new Intent(this, BuyNoticeActivity.class);
            // Read under "Tickets" and passed on under "tickets".
            intent.putExtra("tickets", getIntent().getSerializableExtra("Tickets"));
            ScreenManager.getScreenManager().StartPage(this, intent, true);
        } else {
            super.onClick(v);
        }
    }

    /**
     * register成功后用返回的pay_params发起微信支付
     */
    @Override
    protected void onOrder(String result) {
        order = JsonParse.getOrders(result);
        // order is set before the payment starts, because onResp reads it afterwards.
        sendPay(JsonParse.getPay(result));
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
        // Returns straight away; the result arrives later through onResp.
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
        // Any code other than ERR_OK, including a user cancel, shows the unfinished message and
        // leaves the user on this page.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("id", order.getId());
            ScreenManager.getScreenManager().StartPage(this, intent, true);
            finish();
        } else {
            initMessage("支付未完成，订单尚未支付", this);
        }
    }
}
