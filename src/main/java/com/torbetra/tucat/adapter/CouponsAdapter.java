/*
 * A coupon list with single selection. setSelectedItem marks the chosen position in a
 * SparseBooleanArray and clears the one chosen before it, which is tracked in old. getView colors
 * the selected row orange on the un_select background and every other row blue on the bg_un
 * background. setSelectedItem does not redraw anything itself; a row changes only the next time
 * getView binds it.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.tucat.activity.CouponsActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Coupons;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

	private List<Coupons> data;
	private LayoutInflater layoutInflater;
	private CouponsActivity context;
	// 单选：是否已有选中的项
	boolean hasSelection = true;
	// 记录上一次选中的位置
	int old = -1;
	/**
	 * Positions never put into the array read as false, meaning not selected.
	 */
	SparseBooleanArray selected;

	public CouponsAdapter(CouponsActivity context, List<Coupons> data) {
		super();
		this.data = data;
		this.context = context;
		selected = new SparseBooleanArray();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_conons, null);
			vh.text_price = (TextView) convertView.findViewById(R.id.text_price_con);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time_con);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_yuan_con);
			vh.text_pay_con = (TextView) convertView.findViewById(R.id.text_pay_con);
			vh.linear_con = (LinearLayout) convertView.findViewById(R.id.linear_con);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both branches set every color and background, so a recycled view does not keep the
		// previous row's selection look.
		if (selected.get(position)) {
			vh.text_pay_con.setTextColor(context.getResources().getColor(R.color.orange));
			vh.text_price.setTextColor(context.getResources().getColor(R.color.orange));
			vh.text_time.setTextColor(context.getResources().getColor(R.color.orange));
			vh.linear_con.setBackgroundResource(R.drawable.un_select);
		} else {
			vh.text_pay_con.setTextColor(context.getResources().getColor(R.color.blue));
			vh.text_price.setTextColor(context.getResources().getColor(R.color.blue));
			vh.text_time.setTextColor(context.getResources().getColor(R.color.blue));
			vh.linear_con.setBackgroundResource(R.drawable.bg_un);
		}
		vh.text_price.setText(data.get(position).getVoucher_money());
		vh.text_time.setText("有效期至 " + data.get(position).getExpired_date());
		vh.text_name.setText(data.get(position).getMinimum_fee() + "以上可以使用");
		return convertView;
	}

	// 根据点击的位置设置选中项
	public void setSelectedItem(int selected) {
		// Trace: setSelectedItem(2) with old -1 only puts 2 as true and sets old to 2; a later
		// setSelectedItem(5) puts 2 as false and 5 as true. Choosing 5 again clears it and then
		// sets it, so it stays selected.
		hasSelection = old != -1;
		// 看old是否等于初始值
		if (hasSelection) {
			// 当old!=-1时代表存在用户点击，即已有选中的item
			this.selected.put(old, false);
		}
		// 将被点击的位置的状态存储到Sparsearray里
		this.selected.put(selected, true);
		// 将选中的项赋值给old
		old = selected;
	}

	class ViewHolder {
		TextView text_price;
		TextView text_time;
		TextView text_name;
		TextView text_pay_con;
		LinearLayout linear_con;
	}

}
