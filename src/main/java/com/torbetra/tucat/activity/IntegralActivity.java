/*
 * Shows the credit records that the caller passes as a raw JSON string in the "credit" extra,
 * after parsing them with JsonParse.getCredits. When there is at least one record, the list
 * appears with the summed total, and that total is saved as the "Integral" preference. Otherwise
 * the empty view appears and "Integral" is saved as "0". The back button closes the screen with a
 * slide-out, and text_jf opens RuleActivity.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.tucat.adapter.IntegralAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.model.Credits;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_left_btn,title_text_tv;
	private LinearLayout text_empty,mLinearLayout;
	private TextView text_my,text_jf;
	private ListView listview;
	/**
	 * Replaced by the parse result in initData, so it may be null or empty from then on.
	 */
	private List<Credits> credits = new ArrayList<Credits>(); 
	private IntegralAdapter adapter;
	/**
	 * Running sum that setData adds to. It starts at 0, so the first fill equals the plain sum of
	 * the records.
	 */
	private int totalCredits = 0;
	@Override
	public void initView() {
		// The layout must be set before initContentView looks up views, and views must be bound
		// before initData touches them.
		setContentView(R.layout.activity_integral);
		initContentView();
		initData();
	}
	private void initData() {
		String credit = getIntent().getStringExtra("credit");
		credits = JsonParse.getCredits(credit);
		// A null result and an empty list both take the empty branch, so setData never sees null.
		if(credits!=null&&credits.size()>0){
			text_empty.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			setData();
		}else{
			// Saving "0" here keeps "Integral" from holding a total left over from an earlier
			// visit when the records are now empty.
			PreferenceUtils.setPrefString(this, "Integral",0+"");
			text_empty.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
		}
	}
	private void initContentView() {
		text_empty = (LinearLayout)findViewById(R.id.text_empty);
		mLinearLayout = (LinearLayout)findViewById(R.id.mLinearLayout);
		text_my = (TextView)findViewById(R.id.text_my);
		text_jf = (TextView)findViewById(R.id.text_jf);
		listview = (ListView)findViewById(R.id.listview);
		title_left_btn = (TextView)findViewById(R.id.title_left_btn);
		title_text_tv = (TextView)findViewById(R.id.title_text_tv);
		title_text_tv.setText("我的积分");
		title_left_btn.setOnClickListener(this);
		// Opens the rules screen.
		text_jf.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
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
	 * Adds to totalCredits rather than resetting it. For example, records worth 10 and 5 give 15,
	 * which is shown and stored as the string "15".
	 */
	private void setData(){
		adapter = new IntegralAdapter(this, credits);
		listview.setAdapter(adapter);
		for (int i = 0; i < credits.size(); i++) {
			totalCredits+=credits.get(i).getCredit();
		}
		text_my.setText("我的积分\n"+totalCredits);
		PreferenceUtils.setPrefString(this, "Integral",totalCredits+"");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			// Called after finish: the value 0 gives no enter animation, and this screen slides
			// out to the right.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.text_jf:
			Intent intent = new Intent(IntegralActivity.this,RuleActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}
	}
}
