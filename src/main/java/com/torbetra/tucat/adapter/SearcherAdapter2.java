/*
 * Lists search topics as single text rows, showing each TopicsModel's topic name in the
 * item_sercher layout. A ViewHolder kept in the row's tag caches the one TextView across recycled
 * rows.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.activity.SearchActivity;
import com.torbetra.tucat.model.TopicsModel;

import java.util.List;

/**
 * 搜索景区主题Adapter
 * 
 */
public class SearcherAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<TopicsModel> data;

	public SearcherAdapter2(SearchActivity searchActivity,
			List<TopicsModel> topics) {
		this.context = searchActivity;
		this.data = topics;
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
			convertView = layoutInflater.inflate(R.layout.item_sercher, null);
			vh.text_title = (TextView) convertView
					.findViewById(R.id.text_seacher);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The name is set on every bind, including recycled rows, so no row keeps a previous
		// topic's text.
		vh.text_title.setText(data.get(position).getTopic_name());
		return convertView;
	}

	/**
	 * Only swaps the list reference; getCount and getView read the new list once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<TopicsModel> topics) {
		this.data = topics;
	}

	class ViewHolder {
		TextView text_title;

	}
}
