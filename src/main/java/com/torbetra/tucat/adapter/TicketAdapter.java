/*
 * Renders the user's trip orders as rows with a ticket name, travel date and status badge, and
 * opens a detail screen when a row is tapped. The ticket name comes from parsing each order's
 * ticket_detail_record JSON into a Record. The badge text and colours come from the order status,
 * with paymode splitting unpaid orders. Taps route on the paymode and status pair to one of
 * several activities, passing the Order as a Serializable extra and starting them through the
 * ScreenManager singleton.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.tucat.activity.CancelTicketActivity;
import com.torbetra.tucat.activity.EvaluatedActivity;
import com.torbetra.tucat.activity.MyTickerActivity;
import com.torbetra.tucat.activity.NewBackerActivity;
import com.torbetra.tucat.activity.NewPayResultActivity;
import com.torbetra.tucat.activity.NewPayTulActivity;
import com.torbetra.tucat.activity.OldEvaluatedActivity;
import com.torbetra.tucat.activity.PayResultActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.parse.JsonUtilComm;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程Adapter
 * 
 */
public class TicketAdapter extends BaseAdapter {

	/**
	 * MyTickerActivity is the Context for the inflater, colour resources, intents and
	 * ScreenManager.StartPage.
	 */
	private MyTickerActivity context;
	private LayoutInflater layoutInflater;
	private List<Order> data;
	/**
	 * Holds only the Record parsed during the latest getView call; it carries no meaning between
	 * binds.
	 */
	private Record model;

	public TicketAdapter(MyTickerActivity myTickerActivity, List<Order> data) {
		this.data = data;
		this.context = myTickerActivity;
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
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_ticket, null);
			vh.text_title_ticket = (TextView) convertView
					.findViewById(R.id.text_title_ticket);
			vh.text_time_ticket = (TextView) convertView
					.findViewById(R.id.text_time_ticket);
			vh.text_wz_ticket = (TextView) convertView
					.findViewById(R.id.text_wz_ticket);
			vh.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// ticket_detail_record holds a JSON string; a null value raises NullPointerException, a
		// malformed one JSONException, and either is logged and skipped.
		String ticket = data.get(position).getTicket_detail_record();
		JSONObject json;
		// 避免解析失败时显示上一行的票据
		model = null;
		// The string is parsed into a JSONObject and serialised again before JsonUtilComm maps it
		// to a Record, so only text that parses as a JSON object reaches the mapper.
		try {
			json = new JSONObject(ticket);
			model = JsonUtilComm.jsonToBean(json.toString(), Record.class);

		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		// When parsing fails the title and time are cleared, so a recycled row shows no other
		// order's ticket.
		if (model != null) {
			// The travel date appears only when the record parsed; concatenating with "" turns a
			// null ticket name into the text null.
			vh.text_title_ticket.setText(model.getTicket_name() + "");
			vh.text_time_ticket.setText("游玩时间  "
					+ data.get(position).getTravel_date());
		} else {
			vh.text_title_ticket.setText("");
			vh.text_time_ticket.setText("");
		}

		// Badge: unpaid, paid, refunding and used get white text on blue; reviewed, refunded,
		// expired and canceled get dark text on white. An empty status, or any other value, leaves
		// the badge unchanged.
		String pay = data.get(position).getPaymode();
		String status = data.get(position).getStatus();
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("unpaid")) {
				// For an unpaid order, paymode "0" shows the unused label, and any other paymode,
				// including null, shows the unpaid label.
				if ("0".equals(pay)) {
					vh.text_wz_ticket.setTextColor(context.getResources()
							.getColor(R.color.white));
					vh.text_wz_ticket.setText("未使用");
				} else {
					vh.text_wz_ticket.setTextColor(context.getResources()
							.getColor(R.color.white));
					vh.text_wz_ticket.setText("未支付");
				}
				vh.text_wz_ticket.setBackgroundResource(R.color.blue);

			} else if (status.equals("paid")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.white));
				vh.text_wz_ticket.setBackgroundResource(R.color.blue);
				vh.text_wz_ticket.setText("已支付");
			} else if (status.equals("refunding")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.white));
				vh.text_wz_ticket.setBackgroundResource(R.color.blue);
				vh.text_wz_ticket.setText("退款中");
			} else if (status.equals("used")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.white));
				vh.text_wz_ticket.setBackgroundResource(R.color.blue);
				vh.text_wz_ticket.setText("待评价");
			} else if (status.equals("reviewed")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.pay_black));
				vh.text_wz_ticket.setBackgroundResource(R.color.white);
				vh.text_wz_ticket.setText("已评价");
			} else if (status.equals("refunded")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.pay_black));
				vh.text_wz_ticket.setBackgroundResource(R.color.white);
				vh.text_wz_ticket.setText("已退款");
			} else if (status.equals("expired")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.pay_black));
				vh.text_wz_ticket.setBackgroundResource(R.color.white);
				vh.text_wz_ticket.setText("已过期");
			} else if (status.equals("canceled")) {
				vh.text_wz_ticket.setTextColor(context.getResources().getColor(
						R.color.pay_black));
				vh.text_wz_ticket.setBackgroundResource(R.color.white);
				vh.text_wz_ticket.setText("已取消");
			}
		}

		// A new listener is attached on every bind and captures this position, so a recycled row
		// opens the order it now shows; paymode and status are read again at tap time.
		vh.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pay = data.get(position).getPaymode();
				String status = data.get(position).getStatus();
				// A tap does nothing unless both paymode and status are non-empty, and only
				// paymodes "0" and "1" lead anywhere.
				if (!TextUtils.isEmpty(pay) && !TextUtils.isEmpty(status)) {
					if (pay.equals("0")) {

						// Paymode "0": canceled and expired open CancelTicketActivity, used opens
						// EvaluatedActivity, reviewed opens OldEvaluatedActivity, and every other
						// status, such as unpaid or paid, opens NewPayResultActivity.
						if (status.equals("canceled")) {
							Intent intent = new Intent(context,
								CancelTicketActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						} else if (status.equals("used")) {
							// 待评价
							Intent intent = new Intent(context,
									EvaluatedActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
								context, intent, true);
						} else if (status.equals("expired")) {
								Intent intent = new Intent(context,
									CancelTicketActivity.class);
								intent.putExtra("Order", (Serializable) data
										.get(position));
							// The pay=0 extra is what separates this launch from the canceled
							// case, which opens the same activity with only the Order.
							intent.putExtra("pay", "0");
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						} else if (status.equals("reviewed")) {
							Intent intent = new Intent(context,
								OldEvaluatedActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
							context, intent, true);
						} else {
						Intent intent = new Intent(context,
								NewPayResultActivity.class);
						intent.putExtra("Order", (Serializable) data
								.get(position));
						ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						}

					} else if (pay.equals("1")) {
						// Paymode "1" maps each status to its own screen; unpaid and canceled have
						// no branch, so tapping such an order does nothing.
						if (status.equals("paid")) {
							Intent intent = new Intent(context,
								PayResultActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						} else if (status.equals("refunded")) {
							Intent intent = new Intent(context,
								NewBackerActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						} else if (status.equals("refunding")) {
							Intent intent = new Intent(context,
									NewBackerActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
						// Refunding and refunded both open NewBackerActivity, and the back=back
						// extra marks the refunding case.
						intent.putExtra("back", "back");
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
						} else if (status.equals("used")) {
							Intent intent = new Intent(context,
									EvaluatedActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
							context, intent, true);
						} else if (status.equals("reviewed")) {
							Intent intent = new Intent(context,
								OldEvaluatedActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							ScreenManager.getScreenManager().StartPage(
							context, intent, true);
						} else if (status.equals("expired")) {
						// Expired orders with paymode "1" go to NewPayTulActivity with the extra
						// expired=expired, while expired orders with paymode "0" go to
						// CancelTicketActivity instead.
						Intent intent = new Intent(context,
								NewPayTulActivity.class);
							intent.putExtra("Order", (Serializable) data
									.get(position));
							intent.putExtra("expired", "expired");
							ScreenManager.getScreenManager().StartPage(
									context, intent, true);
					}

				}

				}
			}
		});

		return convertView;
	}

	/**
	 * Child views of one ticket row; linear is the tap target that carries the click listener.
	 */
	class ViewHolder {
		TextView text_title_ticket, text_time_ticket, text_wz_ticket;
		LinearLayout linear;
	}
}
