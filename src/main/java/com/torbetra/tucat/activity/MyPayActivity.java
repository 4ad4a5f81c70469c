/*
 * Wallet screen that shows the number of vouchers and the total credits, fetched by two GET
 * requests with signed params and the stored phone. initView sets the layout, then initContentView
 * binds the views and fires the voucher request (doQuery), then queryCredits fires the credits
 * request. The two requests run independently. Each success keeps the raw response string in
 * result or credit. Tapping a row hands that string to CouponsActivity or IntegralActivity, which
 * parse it again.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.torbetra.tucat.model.Coupons;
import com.torbetra.tucat.model.Credits;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPayActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_left_btn,title_text_tv;
	private RelativeLayout relat_number,relat_integral;
	private TextView text_number,text_integral;
	/**
	 * Raw JSON of the last successful voucher (result) and credit (credit) responses. Both stay
	 * null until a response arrives, so a tap before then passes a null extra.
	 */
	private String result,credit;
	private List<Coupons> coupons = new ArrayList<Coupons>();
	private List<Credits> credits = new ArrayList<Credits>();
	private Intent intent;
	/**
	 * Field default 0. setview adds to it without resetting.
	 */
	private int totalCredits;
	@Override
	public void initView() {
		setContentView(R.layout.activity_ticker);
		initContentView();
		queryCredits();
	}
	private void initContentView() {
		relat_number = (RelativeLayout)findViewById(R.id.relat_number);
		relat_integral = (RelativeLayout)findViewById(R.id.relat_integral);
		text_number = (TextView)findViewById(R.id.text_number);
		text_integral = (TextView)findViewById(R.id.text_integral);
		title_left_btn = (TextView)findViewById(R.id.title_left_btn);
		title_text_tv = (TextView)findViewById(R.id.title_text_tv);
		title_text_tv.setText("我的钱包");
		title_left_btn.setOnClickListener(this);
		relat_number.setOnClickListener(this);
		relat_integral.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
		// Because doQuery runs here, the voucher request goes out before queryCredits is called
		// from initView.
		doQuery();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relat_number:
			intent = new Intent(MyPayActivity.this,CouponsActivity.class);
			intent.putExtra("result",result);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relat_integral:
			intent = new Intent(MyPayActivity.this,IntegralActivity.class);
			// IntegralActivity parses this same string itself rather than receiving the parsed
			// list.
			intent.putExtra("credit",credit);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}
	}
	public void queryCredits() {
		HttpUtils http = HttpBean.getInstance();
		// Unlike doQuery, this request does not check for a stored phone. With no phone saved,
		// mobile is sent as an empty string.
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("mobile",PreferenceUtils.getPrefString(this, "phone", ""));
		http.send(HttpRequest.HttpMethod.GET, StaticConst.credits, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// This request shows no progress indicator, so failure only produces the message.
				initMessage("服务器异常,请稍后~~", MyPayActivity.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if(arg0.statusCode == StaticConst.statusCode){
						// The list is parsed before credit is stored, so a parse exception leaves
						// credit at its old value. A null list makes setview throw, and the catch
						// turns that into the same server message.
						credits = JsonParse.getCredits(arg0.result);
						credit = arg0.result;
						setview();
					}else{
						initMessage("服务器异常,请稍后~~", MyPayActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					initMessage("服务器异常,请稍后~~", MyPayActivity.this);
				}
			}

		});
	}
	/**
	 * totalCredits is never reset, so a second successful response adds to the earlier total.
	 */
	private void setview(){
		for (int i = 0; i < credits.size(); i++) {
			totalCredits+=credits.get(i).getCredit();
		}
		text_integral.setText(totalCredits+"");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void doQuery() {
		// With no phone saved, PhoneActivity opens instead, and no progress or voucher request
		// follows.
		if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))){
			Intent intent = new Intent(MyPayActivity.this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}else{
			showProgress();
			HttpUtils http = HttpBean.getInstance();
			RequestParams params = HttpBean.getSignedParams(this);
			params.addBodyParameter("mobile", PreferenceUtils.getPrefString(this, "phone", ""));
			http.send(HttpRequest.HttpMethod.GET, StaticConst.vouchers, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String msg) {
					hideProgress();
					initToast("服务器异常,请稍后再试");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					hideProgress();
					try {
						// Any other status hides the progress and leaves the count unchanged, with
						// no message.
						if(arg0.statusCode == StaticConst.statusCode){
							coupons = JsonParse.getCoupons(arg0.result);
							result = arg0.result;
							setData();
						}
					} catch (Exception e) {
						e.printStackTrace();
						initToast("服务器异常,请稍后再试");
					}
				}

			});
		}
	}
	private void setData(){
		// Shows the count of parsed vouchers, e.g. three entries give "3". A null list throws
		// here, and the surrounding catch shows the toast.
		text_number.setText(coupons.size()+"");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
