/*
 * A read-only coupon list for used or expired coupons. Each row shows the voucher amount, the
 * expiry date with a status suffix and the minimum-fee text, and the adapter keeps no selection
 * state.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class CouponsAdapter2 extends BaseAdapter {

	private List<Coupons> data;
	private LayoutInflater layoutInflater;
	private CouponsActivity context;

	public CouponsAdapter2(CouponsActivity context, List<Coupons> data) {
		super();
		this.data = data;
		this.context = context;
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
			convertView = layoutInflater.inflate(R.layout.item_conons2, null);
			vh.text_price = (TextView) convertView.findViewById(R.id.text_price_con);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time_con);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_yuan_con);
			vh.text_pay_con = (TextView) convertView.findViewById(R.id.text_pay_con);
			vh.linear_con = (LinearLayout) convertView.findViewById(R.id.linear_con);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text_price.setText(data.get(position).getVoucher_money());
		String status = data.get(position).getStatus();
		// Only the statuses "used" and "expired" write text_time; for an empty or any other
		// status, the row shows whatever text the view already held.
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("used")) {
				vh.text_time.setText("有效期至 " + data.get(position).getExpired_date() + "(已使用)");
			} else if (status.equals("expired")) {
				vh.text_time.setText("有效期至 " + data.get(position).getExpired_date() + "(已过期)");
			}
		}
		vh.text_name.setText(data.get(position).getMinimum_fee() + "以上可以使用");
		return convertView;
	}

	class ViewHolder {
		TextView text_price;
		TextView text_time;
		TextView text_name;
		TextView text_pay_con;
		LinearLayout linear_con;
	}
}
