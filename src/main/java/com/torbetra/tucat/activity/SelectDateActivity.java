/*
 * Date picker that stacks one MyCalendar month view for each entry of a three- or four-month list
 * starting at the current month. The chosen day goes back to the caller as the "day" extra with
 * RESULT_OK. A selection is refused with a toast if it lies before today. When the intent's
 * aheaddays is positive, a selection is also refused unless it is more than that many whole days
 * ahead. When aheaddays is 0, the aheadtime cutoff hour decides whether a pick of today is passed
 * through or moved to tomorrow.
 */
package com.torbetra.tucat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.util.TimeUtil;
import com.torbetra.tucat.widget.MyCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectDateActivity extends BaseActivity implements MyCalendar.OnDaySelectListener, View.OnClickListener {
	private MyCalendar c1;
	private LinearLayout mLinearLayout;
	/**
	 * Today as yyyy-MM-dd, fixed when the screen is built and used as the lower bound for
	 * selections.
	 */
	private String nowday;
	private SimpleDateFormat simpleDateFormat, yearFormat, dayFormat;
	private TextView title_text_tv, title_left_btn;

	@Override
	public void initView() {
		setContentView(R.layout.activity_date);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		nowday = simpleDateFormat.format(new Date());
		yearFormat = new SimpleDateFormat("yyyy");
		dayFormat = new SimpleDateFormat("dd");
		init();
	}

	private void init() {

		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv.setText(R.string.date);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		List<String> listDate = getDateList();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each string becomes its own calendar view, added top to bottom in list order.
		for (int i = 0; i < listDate.size(); i++) {
			c1 = new MyCalendar(this);
			c1.setLayoutParams(params);
			Date date = null;
			try {
				// 只取年月：后几个月沿用今天的日，如4-31会被顺延到5月
				date = new SimpleDateFormat("yyyy-MM").parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// parse(String) reads only the leading year and month and ignores the trailing "-dd",
			// so each calendar receives midnight on the first of its month, e.g. a "-10-15" entry
			// yields October 1st.
			c1.setTheDay(date);
			c1.setOnDaySelectListener(this);
			mLinearLayout.addView(c1);
		}
	}

	/**
	 * Builds the months shown, each as yyyy-MM-dd carrying today's day: the current month plus the
	 * next two, and a fourth unless today is the 1st. Months 9 to 12 are spelled out so the list
	 * wraps into the next year, e.g. on the 15th of November in year Y it yields Y-11-15, Y-12-15,
	 * (Y+1)-01-15 and (Y+1)-02-15.
	 */
	public List<String> getDateList() {
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		// getMonth is zero-based, hence the +1 to get 1 to 12.
		int nowMon = date.getMonth() + 1;
		String yyyy = yearFormat.format(date);
		String dd = dayFormat.format(date);
		if (nowMon == 9) {
			list.add(simpleDateFormat.format(date));
			list.add(yyyy + "-10" + "-" + dd);
			list.add(yyyy + "-11" + "-" + dd);
			if (!dd.equals("01")) {
				list.add(yyyy + "-12" + "-" + dd);
			}
		} else if (nowMon == 10) {
			list.add(yyyy + "-10" + "-" + dd);
			list.add(yyyy + "-11" + "-" + dd);
			list.add(yyyy + "-12" + "-" + dd);
			if (!dd.equals("01")) {
				list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-" + dd);
			}
		} else if (nowMon == 11) {
			list.add(yyyy + "-11" + "-" + dd);
			list.add(yyyy + "-12" + "-" + dd);
			list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-" + dd);
			if (!dd.equals("01")) {
				list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-" + dd);
			}
		} else if (nowMon == 12) {
			list.add(yyyy + "-12" + "-" + dd);
			list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-" + dd);
			list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-" + dd);
			if (!dd.equals("01")) {
				list.add((Integer.parseInt(yyyy) + 1) + "-03" + "-" + dd);
			}
		} else {
			// Months 1 to 8 never pass December, since nowMon + 3 is at most 11, so the year stays
			// unchanged; getMon pads single digits.
			list.add(yyyy + "-" + getMon(nowMon) + "-" + dd);
			list.add(yyyy + "-" + getMon(nowMon + 1) + "-" + dd);
			list.add(yyyy + "-" + getMon(nowMon + 2) + "-" + dd);
			if (!dd.equals("01")) {
				list.add(yyyy + "-" + getMon(nowMon + 3) + "-" + dd);
			}
		}
		return list;
	}

	@Override
	public void onDaySelectListener(View view, String date) {
		String dateDay = date.split("-")[2]; // 转成int 去除零
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = date.split("-")[2].replace("0", "");
		}
		try {
			// Both sides are parsed with the same day-only pattern, so a pick of today compares
			// equal and passes; only earlier days are refused.
			if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(nowday).getTime()) {
				initToast("日期不能小于当前的日期");
			} else {
				// aheaddays and aheadtime come from the launching intent as strings; aheaddays 0
				// allows booking for the same day, subject to the cutoff hour.
				int aheaddays = Integer.parseInt(getIntent().getStringExtra("aheaddays"));
				String aheadtime = getIntent().getStringExtra("aheadtime");
				if (aheaddays == 0) {
					int nowHour = Integer.parseInt(TimeUtil.getSystemHour());
					// The cutoff hour is the colon-free aheadtime minus its last two digits, e.g.
					// "17:30" becomes "1730" and then 17. A value of two digits or fewer after
					// removing colons skips the cutoff, and the date is returned as chosen.
					if (!TextUtils.isEmpty(aheadtime) && aheadtime.replaceAll(":", "").length() > 2) {
						int aheadHour = Integer
								.parseInt(aheadtime.replaceAll(":", "").substring(0, aheadtime.replaceAll(":", "").length() - 2));
						// If the cut-off value is not greater than TimeUtil.getSystemHour(), today is
						// moved one day later; later days are returned as chosen.
						if ((aheadHour - nowHour) > 0 || !date.equals(nowday)) {
							Intent intent = new Intent();
							intent.putExtra("day", date);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra("day", TimeUtil.getAddDateStr(date, 1));
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra("day", date);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Whole days from today are compared, so select must be strictly greater
					// than aheaddays.
					long select = Math.round((simpleDateFormat.parse(date).getTime() - simpleDateFormat.parse(nowday).getTime()) / 86400000.0);
					if (select > aheaddays) {
						Intent intent = new Intent();
						intent.putExtra("day", date);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						initToast("抱歉，该票只能提前" + aheaddays + "天预订");
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-digit month text: 7 becomes "07", 11 stays "11".
	 */
	public String getMon(int mon) {
		String month = null;
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		return month;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back arrow runs goBlackPage, finishes, then slides out to the right.
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

}
