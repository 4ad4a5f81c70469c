/*
 * Lets the user order a ticket. The "Tickets" extra fills in the name and prices, and the date row
 * opens SelectDateActivity, whose result sets day. The plus and minus buttons change the quantity
 * num and recompute the totals. When the ticket's realname and usecard values are both set,
 * initData adds a visitor row to linearLayout, and for realname "1" getAddView and getRemoveView
 * add or remove rows as num changes. doQuery reads every row through getData and posts the rows
 * with the quantity and day. On success, onOrder opens NewPayResultActivity with the new order's
 * id and closes this screen.
 */
package com.torbetra.tucat.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Order;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.FROYO)
public class NewPayActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_text_tv, title_left_btn, text_price, pay_title,
			pay_price, pay_time, text_discount;
	private RelativeLayout mRelativeLayout;
	private LinearLayout linearLayout;
	private Button btn_xz,btn_pay;
	private Tickets tickets;
	private Intent intents;
	private String day;
	/**
	 * Holds day split on "-"; it is only used inside onActivityResult.
	 */
	private String[] dateParts;
	private TextView text_add, text_num, text_reduction,text_total;
	/**
	 * Ticket quantity; the minus handler keeps it at 1 or more.
	 */
	private int num = 1;
	/**
	 * Rebuilt by getData on each submit, one entry per visitor row.
	 */
	private List<PeopleModel> list;// 用于存储添加的游玩人信息
	
	public LinearEditTextView.onDeleteClickListener clickListener = new LinearEditTextView.onDeleteClickListener() {
		@Override
		public void onClick(View v) {			
		}
	};
	/**
	 * real and card are copied from the ticket. Both must be non-empty for initData, getAddView or
	 * getRemoveView to change any rows.
	 */
	private String real;
	private String card;
	private CharSequence id;
	String users = null;
	private Order order;

	/**
	 * These are only defaults. initData replaces tickets with the intent extra, so a "Tickets"
	 * extra must be present or initData throws at its first getter.
	 */
	public NewPayActivity() {
		tickets = new Tickets();
		list = new ArrayList<PeopleModel>();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_pay);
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
		if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card)) {
			// For realname "0" the inner test is always true, so one row is built with the
			// argument 1. The third argument "a" is used only when the container has no children
			// yet.
			if (real.equals("0")) {
				if(real.equals("0")){
	                    if(linearLayout.getChildCount()==0){
	                        linearLayout.addView(new LinearEditTextView(this,1,"a"),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }else{
	                        linearLayout.addView(new LinearEditTextView(this,1,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }
	                }else{
	                    if(linearLayout.getChildCount()==0){
	                        linearLayout.addView(new LinearEditTextView(this,0,"a"),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }else{
	                        linearLayout.addView(new LinearEditTextView(this,0,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }
	                } 
			} else if (real.equals("1")) {
				if(real.equals("0")){
	                    if(linearLayout.getChildCount()==0){
	                        linearLayout.addView(new LinearEditTextView(this,1,"a"),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }else{
	                        linearLayout.addView(new LinearEditTextView(this,1,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }
	                }else{
	                    if(linearLayout.getChildCount()==0){
	                        linearLayout.addView(new LinearEditTextView(this,0,"a"),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }else{
	                        linearLayout.addView(new LinearEditTextView(this,0,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	                    }
	                } 
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void doQuery() {
		if (TextUtils.isEmpty(PreferenceUtils
				.getPrefString(NewPayActivity.this, "phone", ""))) {
			Intent intent = new Intent(NewPayActivity.this, PhoneActivity.class);
			ScreenManager.getScreenManager().StartPage(NewPayActivity.this,
					intent, true);
		} else {
		// Every row is read through getData before checking the date, so the list reflects the
		// current form even when the date check fails.
		list = getData();
		if(!TextUtils.isEmpty(day)){
			for(int i=0;i<list.size();i++){
				PeopleModel model = list.get(i);
				// A null PeopleModel from any row ends the submission here, with no request and no
				// message from this method.
				if(model==null){
					return;
				}
			}
		} else {
			// Without a chosen date a toast asks for one and nothing is sent.
			initToast("请选择出行的日期");
			return ;
		}
		// The progress shown here is hidden in both the failure and the success callback.
		showProgress();
		HttpUtils http = HttpBean.getInstance();
		RequestParams params = HttpBean.getSignedParams(this);
		params.addBodyParameter("mobile",PreferenceUtils.getPrefString(this, "phone", ""));
		params.addBodyParameter("ticket_id", tickets.getId());
		params.addBodyParameter("quantity", num + "");
		params.addBodyParameter("travel_date", day);
		// The users[][...] keys repeat once per visitor, in row order. idcard is skipped when
		// empty, so there can be fewer idcard entries than name entries.
		if(list.size()>0&&list.get(0)!=null){
			for(int i=0;i<list.size();i++){
				if(!TextUtils.isEmpty(list.get(i).getIdcard())){
					params.addBodyParameter(new BasicNameValuePair("users[][idcard]", list.get(i).getIdcard()));
				}
				params.addBodyParameter(new BasicNameValuePair("users[][name]", list.get(i).getName()));
				params.addBodyParameter(new BasicNameValuePair("users[][mobile]", list.get(i).getMobile()));	
			}
		}		
		http.send(HttpRequest.HttpMethod.POST,
				StaticConst.register, params, new RequestCallBack<String>() {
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
								// getBoolean throws if "success" is missing, which lands in the
								// catch and shows the generic server-error toast.
								if (object.getBoolean("success")) {
									onOrder(arg0.result);
								} else {
									// The server message passes through Utils.filterNumber and has
									// every "|" removed before display. An empty message shows
									// nothing.
									String message = object.getString("message");
									if (!TextUtils.isEmpty(message)) {
										initToast(Utils.filterNumber(message).replace("|",""));
									} 
								}
							} else {
								initToast("网络异常，请稍候再试~~");							}
						} catch (Exception e) {
							e.printStackTrace();
							initToast("服务器异常，请稍后再试");
						}
					}

				});
	    }
	}

	
	/**
	 * 组件初始
	 * */
	private void initContentView() {
		mRelativeLayout=(RelativeLayout) findViewById(R.id.mRelativeLayout);
		linearLayout=(LinearLayout) findViewById(R.id.linear);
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
		title_text_tv.setText(R.string.pay); // 标题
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
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_xz: // 须知
			intents = new Intent(NewPayActivity.this, NoticeActivity.class);
			intents.putExtra("tickets", tickets);
			ScreenManager.getScreenManager().StartPage(NewPayActivity.this,intents, true);
			break;
		case R.id.mRelativeLayout: // 选择日期
			intents = new Intent(NewPayActivity.this, SelectDateActivity.class);
			// Both values go to SelectDateActivity. The chosen date comes back in
			// onActivityResult, which does not check request code 100.
			intents.putExtra("aheaddays", tickets.getAheaddays());
			intents.putExtra("aheadtime", tickets.getAheadtime());
			startActivityForResult(intents, 100);
			break;
		case R.id.text_reduction: // 减
			// Clamp example: at num 1, pressing minus gives 0, which is reset to 1, so the total
			// stays at one ticket's market price.
			num--;
			if (num <= 1) {
				num = 1;
			}
			text_num.setText(num + "");
			// Totals are num times the market price; for example, 3 tickets at 50 show 150 in both
			// text_total and text_price.
			text_total.setText("￥"+num*tickets.getMarket_price());
			text_price.setText((num * tickets.getMarket_price())+"");
			// This is called even when the clamp held num at 1; getRemoveView then removes nothing
			// while only one row remains.
			getRemoveView();
			break;
		case R.id.text_add: // 加
			num++;
			text_num.setText(num + "");
			text_total.setText("￥"+num*tickets.getMarket_price());
			text_price.setText((num * tickets.getMarket_price())+"");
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
		// Only RESULT_OK with non-null data and a non-empty "day" updates the date. A cancelled
		// picker keeps the previous day.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				day = data.getStringExtra("day");
				if(!TextUtils.isEmpty(day)){
					String week = TimeUtil.getWeek(day);
					if (!TextUtils.isEmpty(day)) {
						// The date needs at least three dash-separated parts, or dateParts[2] throws.
						dateParts = day.split("-");
						// For parts A, B and C the text reads A年B月C日, followed by a space and the
						// weekday.
						String dateText = dateParts[0] + "年" + dateParts[1] + "月"
								+ dateParts[2] + "日";
						pay_time.setText(dateText+" "+week);
					}
				}
			}
		}
	}

	/**
	 * The order is made: opens its result screen. PayActivity pays it first.
	 */
	protected void onOrder(String result) {
		// If getOrder returns null, id stays as it was. An empty id leaves this screen open with
		// no message.
		order = JsonParse.getOrder(result);
		if(order!=null){
			id = order.getId();
		}
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(
					NewPayActivity.this,NewPayResultActivity.class);
			intent.putExtra("id", id);
			ScreenManager.getScreenManager()
					.StartPage(NewPayActivity.this,
							intent, true);
			// Finishing here means Back from the result screen does not return to the submitted
			// form.
			finish();
		}
	}

	/**
	 * Reuses the list field: it is cleared, then gets one entry per child in order, and the same
	 * object is returned. Every child of linearLayout must be a LinearEditTextView, or the cast
	 * throws ClassCastException.
	 */
	public List<PeopleModel> getData(){
		list.clear();
		for(int i=0;i<linearLayout.getChildCount();i++){
			LinearEditTextView view= (LinearEditTextView)linearLayout.getChildAt(i);
			PeopleModel p=view.getData();
			list.add(p);
		}
		return list;
	}
	
	/**
	 * Only realname "1" adds rows, and the inner "0" test is never true there, so every added row
	 * uses the argument 0. Example: from the one row initData adds, pressing plus twice gives 3
	 * rows for num 3.
	 */
	private void getAddView() {
		if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card)) {
			if (real.equals("1")) {
				if(real.equals("0")){
                    linearLayout.addView(new LinearEditTextView(this,1,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                }else{
                    linearLayout.addView(new LinearEditTextView(this,0,""),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                } 
			}
		}
	}

	/**
	 * Removes the last row but always leaves at least one, matching getAddView for realname "1".
	 */
	private void getRemoveView() {
		if (!TextUtils.isEmpty(real) && !TextUtils.isEmpty(card)) {
			if (real.equals("1")) {
				if(linearLayout.getChildCount()>1){
					linearLayout.removeViewAt(linearLayout.getChildCount()-1);
				}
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
