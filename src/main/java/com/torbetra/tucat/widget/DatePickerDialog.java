/*
 * Shows a year/month/day wheel picker and reports the chosen date through OnDialogListener when OK
 * is pressed. onCreate builds the wheels, sizes their text to the screen and attaches listeners.
 * It then moves the wheels to the Calendar given to the constructor or to setData; if none was
 * given, the wheels keep their starting items. The year and month listeners rebuild the day wheel
 * to the month's length, including leap-year February. Scrolling any wheel refreshes the cached
 * curr_year, curr_month and curr_day that OK sends.
 */
package com.torbetra.tucat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.torbetra.rcb.widget.wheelview.NumericWheelAdapter;
import com.torbetra.rcb.widget.wheelview.OnWheelChangedListener;
import com.torbetra.rcb.widget.wheelview.OnWheelScrollListener;
import com.torbetra.rcb.widget.wheelview.WheelView;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.util.CommUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Months are 1-based strings, so lookups add 1 to the wheel index first; February is in
	 * neither list.
	 */
	private String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月数组
	private String[] months_little = { "4", "6", "9", "11" }; // 小月份数组
	final List<String> list_big = Arrays.asList(months_big); // 将大月份数组转换为list
	final List<String> list_little = Arrays.asList(months_little); // 将小月份数组转换为list
	/**
	 * The year wheel index is the year minus START_YEAR, e.g. 2024 sits at item 124.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private Button mNegativeButton;
	private Button mPositiveButton;

	private Context mContext;
	private OnDialogListener mOnDialogListener;
	private Calendar mCalendar;

	/**
	 * Holds the last picked date with a 1-based month. It is set in onCreate and whenever a wheel
	 * stops scrolling.
	 */
	private int curr_year, curr_month, curr_day;

	public DatePickerDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;

	}

	public DatePickerDialog(Context context, Calendar calendar) {
		super(context, R.style.dialog);
		mContext = context;
		mCalendar = calendar;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_layout);

		// findView must run first because adjustView, setListener and setCalendar all use the
		// wheels it finds. setYearMonthDay runs last so the cached date matches the start position
		// even if OK is pressed without scrolling.
		findView();
		adjustView();
		setListener();
		// 当然先默认设置时间了,不然没有默认时间么
		setCalendar(mCalendar);
		setYearMonthDay();
	}

	/**
	 * 调整屏幕字体
	 */
	private void adjustView() {
		WindowManager windowManager = getWindow().getWindowManager();
		int text_size = adjustFontSize(windowManager);
		wv_day.TEXT_SIZE = text_size;
		wv_month.TEXT_SIZE = text_size;
		wv_year.TEXT_SIZE = text_size;
	}

	/**
	 * 找控件
	 */
	private void findView() {
		mNegativeButton = ((Button) findViewById(R.id.alertCancel));
		mPositiveButton = ((Button) findViewById(R.id.alertOk));

		// 年
		wv_year = ((WheelView) findViewById(R.id.year));
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// 月
		wv_month = ((WheelView) findViewById(R.id.month));
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");

		// 日
		wv_day = (WheelView) findViewById(R.id.day);
		// January's days, as the month wheel starts there; setCalendar sets the month's own
		wv_day.setAdapter(new NumericWheelAdapter(1, 31));

		wv_day.setCyclic(true);
		wv_day.setLabel("日");

	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		// 添加"年"监听
		wv_year.addChangingListener(wheelListener_year);
		// 添加"月"监听
		wv_month.addChangingListener(wheelListener_month);
		wv_year.addScrollingListener(onWheelScrollListener);
		wv_month.addScrollingListener(onWheelScrollListener);
		wv_day.addScrollingListener(onWheelScrollListener);
		mNegativeButton.setOnClickListener(this);
		mPositiveButton.setOnClickListener(this);
	}

	/**
	 * 动态改变年月日 最终赋值给年月日以便确定按钮的时候传送
	 */
	private void setYearMonthDay() {
		curr_year = wv_year.getCurrentItem() + START_YEAR;
		curr_month = wv_month.getCurrentItem() + 1;
		curr_day = wv_day.getCurrentItem() + 1;
	}

	public void setData(String dateStr) {
		// Only stores the Calendar. The wheels read it in onCreate, so a later call has no effect
		// on them.
		mCalendar = CommUtils.calendarConver(dateStr);
	}

	/**
	 * 获得日历
	 * 
	 * @return
	 */
	public Calendar getSetCalendar() {
		// Calendar months are 0-based, so the month index is passed as is while the day index gets
		// +1. The time of day stays at the current time.
		Calendar calendar = Calendar.getInstance();
		calendar.set(wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
		return calendar;
	}

	/**
	 * 设置DatePicker当前的日期
	 * 
	 * @param calendar
	 * @return
	 */
	public DatePickerDialog setCalendar(Calendar calendar) {
		// Needs the wheels, so it works only after onCreate; a null Calendar leaves them
		// untouched. Example: 29 February 2024 gives year item 124 and month item 1. The day
		// adapter is 1–29 because 2024 % 4 == 0 and 2024 % 100 != 0, and the day item is 28.
		if (calendar != null) {
			int cyear = calendar.get(Calendar.YEAR);
			int cmonth = calendar.get(Calendar.MONTH);
			int cday = calendar.get(Calendar.DAY_OF_MONTH);
			wv_year.setCurrentItem(cyear - START_YEAR);
			wv_month.setCurrentItem(cmonth);

			int year_num = cyear;

			// 判断大小月及是否闰年,用来确定"日"的数据

			if (list_big.contains(String.valueOf(cmonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(cmonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| year_num % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else {
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
			wv_day.setCurrentItem(cday - 1);
			Log.i("555", cday + "");
		}
		return this;
	}

	/**
	 * 年份改变监听 当改变"年"时，在2月份的情况下 动态显示当月的"日"数
	 */
	private final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		// Only February depends on the year: 1900 gets 28 days because it divides by 100 but not
		// 400, while 2000 gets 29.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int year_num = newValue + START_YEAR;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(wv_month
					.getCurrentItem() + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| year_num % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else {
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		}
	};

	/**
	 * 月份改变监听 当改变月份时，动态显示当月的"日"数
	 */
	private final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		// Reads the year wheel to size February, e.g. month item 1 in 2023 gives days 1 to 28.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int month_num = newValue + 1;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month_num))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month_num))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
						.getCurrentItem() + START_YEAR) % 100 != 0)
						|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else {
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		}
	};

	// 添加滚轮监听
	OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

			// Only a finished scroll refreshes the cached date; the changing listeners just resize
			// the day wheel.
			setYearMonthDay();

		}
	};

	/**
	 * 设置字体大小
	 * 
	 * @param windowManager
	 * @return
	 */
	public static int adjustFontSize(WindowManager windowManager) {
		// Widths over 540 keep the default of 40, e.g. a 480-pixel display gets 34 and a 320-pixel
		// one gets 24.
		int text_size = 40;
		int width = windowManager.getDefaultDisplay().getWidth();
		if (width <= 240) {
			text_size = 20;
		} else if (width <= 320) {
			text_size = 24;
		} else if (width <= 480) {
			text_size = 34;
		} else if (width <= 540) {
			text_size = 36;
		}

		return text_size;
	}

	@Override
	public void onClick(View v) {
		// Cancel only dismisses. OK sends the cached date to the listener, if one is set, and then
		// dismisses.
		switch (v.getId()) {
		case R.id.alertCancel:
			this.dismiss();
			break;
		case R.id.alertOk:
			if (mOnDialogListener != null) {
				mOnDialogListener.onPositiveButton(curr_year, curr_month,
						curr_day);
			}
			this.dismiss();
			break;
		}
	}

	/**
	 * 点击确定按钮回传的监听
	 * 
	 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth);
	}

	/**
	 * 点击确定按钮回传的监听
	 * 
	 * @param listener
	 */

	public void setOnDialogListener(OnDialogListener listener) {
		mOnDialogListener = listener;
	}

	public interface OnDialogListener {
		void onPositiveButton(int year, int month, int day);
	}

}
