/*
 * setTheDay refills the shared days list with blank padding up to the first weekday, then adds one
 * yyyy-MM-dd string per day. It also stores today's string and installs a fresh CalendarAdapter,
 * which colours each cell by comparing it with today. The click handler reads the same list and
 * passes non-blank dates to the listener, which must be set before any tap.
 */
package com.torbetra.tucat.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 单月日历：显示setTheDay所在月份的全部日期（周日开头），点击某天回调yyyy-MM-dd格式的日期。
 */
public class MyCalendar extends LinearLayout {

    private TextView tv_year, tv_month;
    private GridView gv_calendar;
    private OnDaySelectListener onDaySelectListener;
    /**
     * One formatter makes both today and the cells, so they share the pattern and time zone, and
     * compareTo puts them in date order.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 当月每一格的日期，月初前的空格为""
    private List<String> days = new ArrayList<String>();
    /**
     * Taken at each setTheDay, so a grid built before midnight keeps the old today until it is
     * rebuilt.
     */
    private String today;

    public MyCalendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.comm_calendar, this);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        gv_calendar = (GridView) findViewById(R.id.gv_calendar);
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 空格不响应
                if (!TextUtils.isEmpty(days.get(position))) {
                    // Needs setOnDaySelectListener to have been called; the listener receives the
                    // tapped view and its yyyy-MM-dd string.
                    onDaySelectListener.onDaySelectListener(view, days.get(position));
                }
            }
        });
    }

    /**
     * 显示date所在的月份；早于今天的日期显示为灰色，今天标出“今天”。
     */
    public void setTheDay(Date date) {
        today = simpleDateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moving to the 1st makes DAY_OF_WEEK the first weekday, e.g. a month starting on
        // Wednesday (4) gets three blanks, for Sunday to Tuesday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        tv_year.setText(calendar.get(Calendar.YEAR) + "年");
        tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        days.clear();
        // 1号之前补空格，使1号落在对应的星期列
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        // getActualMaximum follows month length and leap years, e.g. 29 for a leap February.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= max; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            days.add(simpleDateFormat.format(calendar.getTime()));
        }
        // A new adapter on each call makes the GridView rebuild every cell from the refilled list.
        gv_calendar.setAdapter(new CalendarAdapter());
    }

    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener;
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(View view, String date);
    }

    /**
     * Reads the outer days and today at draw time, so it always shows what the last setTheDay
     * stored.
     */
    class CalendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated with a null parent, so the GridView supplies the layout parameters
                // instead of the item's root.
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.common_calendar_gridview_item, null);
                vh.tv_calendar_day = (TextView) convertView.findViewById(R.id.tv_calendar_day);
                vh.tv_calendar = (TextView) convertView.findViewById(R.id.tv_calendar);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String day = days.get(position);
            if (TextUtils.isEmpty(day)) {
                // Both texts are cleared because a recycled view may still show an earlier day.
                vh.tv_calendar_day.setText("");
                vh.tv_calendar.setText("");
                return convertView;
            }
            // From index 8 on is the day part, parsed as a number to drop the leading zero, e.g.
            // 05 shows 5.
            vh.tv_calendar_day.setText(String.valueOf(Integer.parseInt(day.substring(8))));
            // yyyy-MM-dd 可直接按字符串比较先后
            if (day.equals(today)) {
                vh.tv_calendar_day.setTextColor(Color.parseColor("#FF8800"));
                vh.tv_calendar.setText("今天");
            } else if (day.compareTo(today) < 0) {
                vh.tv_calendar_day.setTextColor(Color.parseColor("#BBBBBB"));
                vh.tv_calendar.setText("");
            } else {
                vh.tv_calendar_day.setTextColor(Color.parseColor("#333333"));
                vh.tv_calendar.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_calendar_day;
            TextView tv_calendar;
        }
    }
}
