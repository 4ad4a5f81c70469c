/*
 * Adapter for the ticket rows. Each row shows the ticket name, the market price and a
 * struck-through original price, plus a button that opens a payment screen chosen by the ticket's
 * pay mode. Mode "1" opens PayActivity and mode "0" opens NewPayActivity; each gets the ticket as
 * the "Tickets" extra, and the hosting activity is then finished. An empty pay mode, or any other
 * value, makes the button do nothing.
 */
package com.torbetra.tucat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetra.tucat.activity.NewPayActivity;
import com.torbetra.tucat.activity.PayActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.activity.TicketActivity;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.model.Tickets;

import java.io.Serializable;
import java.util.List;

public class AdultAdapter extends BaseAdapter {
	private Context context;
	private List<Tickets> data;
	private LayoutInflater layoutInflater;

	/**
	 * The context is typed as TicketActivity but stored as Context; the click handler casts it
	 * back to Activity to start and finish screens. The list is held by reference.
	 */
	public AdultAdapter(TicketActivity context, List<Tickets> data) {
		super();
		this.context = context;
		this.data = data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A view is inflated only when no recycled one is offered; the tag keeps the looked-up
		// child views so recycled rows skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout params from item_adult are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.item_adult, null);
			vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
			vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
			vh.text_oldprice = (TextView) convertView.findViewById(R.id.text_oldprice);
			vh.btn_sumber = (TextView) convertView.findViewById(R.id.btn_sumber);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text_title.setText(data.get(position).getTicket_name());
		vh.text_price.setText("￥" + data.get(position).getMarket_price());
		vh.text_oldprice.setText("原价：￥" + data.get(position).getOriginal_price());
		// The flag is added on each bind to the paint's other flags.
		vh.text_oldprice.getPaint().setFlags(vh.text_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The listener is replaced on every bind and captures the final position, so a tap on a
		// recycled row acts on the row it currently shows.
		vh.btn_sumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pay = data.get(position).getPaymode();
				if (!TextUtils.isEmpty(pay)) {
					if (pay.equals("1")) {
						Intent intent = new Intent(context, PayActivity.class);
						// The ticket is cast to Serializable because the intent extra needs it.
						intent.putExtra("Tickets", (Serializable) data.get(position));
						ScreenManager.getScreenManager().StartPage((Activity) context, intent, true);
						((Activity) context).finish();
					} else if (pay.equals("0")) {
						Intent intent = new Intent(context, NewPayActivity.class);
						intent.putExtra("Tickets", (Serializable) data.get(position));
						ScreenManager.getScreenManager().StartPage((Activity) context, intent, true);
						((Activity) context).finish();
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_price;
		TextView text_oldprice;
		TextView btn_sumber;
	}
}
