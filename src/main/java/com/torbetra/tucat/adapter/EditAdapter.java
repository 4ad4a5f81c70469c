/*
 * A three-row form for one visitor's name, phone and ID card. The constructor builds the rows from
 * City objects, with the name as the label and pinyi as the hint. Each row's EditText stores its
 * text in one of three maps, keyed by the visitor index given to the constructor, and callers read
 * the maps through the getters. The ID row is hidden when the card has no ID text.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Card;
import com.torbetra.tucat.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAdapter extends BaseAdapter {

	private List<City> data;
	/**
	 * Only its getCard value is read, to decide whether the ID row shows.
	 */
	public Card card;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Key (the visitor's position) under which each row's typed text is stored in its own map.
	 */
	private Integer positions;
	/**
	 * Every put uses the same key, positions, so each map holds at most one entry: the latest text
	 * of its row.
	 */
	HashMap<Integer, String> hashName, hashPhone, hashCard;

	public EditAdapter(Context context, Card card, Integer position) {
		this.card = card;
		this.context = context;
		data = new ArrayList<City>();
		// Each City here is only a label and hint pair: the name is the label and pinyi is the
		// hint.
		City nameRow = new City();
		nameRow.setName("游玩人");
		nameRow.setPinyi("请输入游玩人的姓名");
		data.add(nameRow);
		City phoneRow = new City();
		phoneRow.setName("电话");
		phoneRow.setPinyi("请输入游玩人的电话");
		data.add(phoneRow);
		City cardRow = new City();
		cardRow.setName("身份证");
		cardRow.setPinyi("请输入游玩人的身份证");
		data.add(cardRow);
		hashName = new HashMap<Integer, String>();
		hashPhone = new HashMap<Integer, String>();
		hashCard = new HashMap<Integer, String>();
		this.positions = position;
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
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_edit, null);
			vh.text_title_et = (TextView) convertView.findViewById(R.id.text_title_et);
			vh.et_name_et = (EditText) convertView.findViewById(R.id.et_name_et);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text_title_et.setText(data.get(position).getName());
		vh.et_name_et.setHint(data.get(position).getPinyi());

		// 没有身份证信息时隐藏身份证一栏
		if (position == 2) {
			if (TextUtils.isEmpty(card.getCard())) {
				vh.text_title_et.setVisibility(View.GONE);
				vh.et_name_et.setVisibility(View.GONE);
			}
		} else {
			vh.text_title_et.setVisibility(View.VISIBLE);
			vh.et_name_et.setVisibility(View.VISIBLE);
		}

		// A watcher is added on every bind without removing old ones, so a recycled EditText
		// accumulates watchers. Row 0 writes hashName, row 1 hashPhone, row 2 hashCard.
		vh.et_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				(position == 0 ? hashName : position == 1 ? hashPhone : hashCard).put(positions, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text_title_et;
		EditText et_name_et;
	}

	/**
	 * The getters return the live maps, so they reflect typing done after the call.
	 */
	public HashMap<Integer, String> getHashName() {
		return hashName;
	}

	public HashMap<Integer, String> getHashPhone() {
		return hashPhone;
	}

	public HashMap<Integer, String> getHashCard() {
		return hashCard;
	}
}
