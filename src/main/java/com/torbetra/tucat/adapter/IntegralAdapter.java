/*
 * An adapter for the credit history. Each row shows "+ " with the credit amount, a shortened
 * creation time and the action name.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetra.tucat.activity.IntegralActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Credits;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private List<Credits> data;
	private LayoutInflater layoutInflater;
	private IntegralActivity context;

	public IntegralAdapter(IntegralActivity context, List<Credits> data) {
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
			convertView = layoutInflater.inflate(R.layout.item_integrl, null);
			vh.text_intenger = (TextView) convertView.findViewById(R.id.text_intenger);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Concatenating "" turns a null timestamp into the text "null"; a text shorter than the
		// five characters cut off is shown as it is.
		String time = data.get(position).getCreated_at() + "";
		// The length is taken from the unchanged text, which is safe because replaceAll swaps each
		// single "T" for a single space; a 24-character timestamp keeps its first 19 characters.
		if (!TextUtils.isEmpty(time) && time.length() >= 5) {
			// 将 T 替换为空格并去掉末尾5个字符
			time = time.replaceAll("T", " ").substring(0, time.length() - 5);
		}
		vh.text_intenger.setText("+ " + data.get(position).getCredit());
		vh.text_time.setText(time + "");
		// Concatenating "" shows a null action as the text "null".
		vh.text_name.setText(data.get(position).getAction() + "");
		return convertView;
	}

	class ViewHolder {
		TextView text_intenger;
		TextView text_time;
		TextView text_name;
	}

}
