package com.torbetra.tucat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Card;
import com.torbetra.tucat.widget.MyListView;

import java.util.HashMap;
import java.util.List;

/**
 * 支付方式适配器
 *
 */
public class PayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	public List<Card> data;
	private Integer positions = 0;
	
	HashMap<Integer,String>hashName;
	HashMap<Integer,String>hashPhone;
	HashMap<Integer,String>hashCard;
	EditText text_title,et_phone,et_card;
	private EditAdapter adapter;
	public PayAdapter(Context context, List<Card> data) {
		this.context = context;
		this.data = data;
		hashName=new HashMap<Integer, String>();
		hashPhone=new HashMap<Integer, String>();
		hashCard=new HashMap<Integer, String>();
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
		if (convertView == null) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_pay, null);
		}
		
		// positions is overwritten on every getView call, so it holds the most recently bound row,
		// not a selected one.
		positions=position;
		MyListView listview=(MyListView)convertView.findViewById(R.id.listview);
		// A new EditAdapter is built on every bind, including recycled rows.
		adapter=new EditAdapter(context, data.get(position),positions);
		// every row writes into this adapter's maps, under its own position
		adapter.hashName=hashName;
		adapter.hashPhone=hashPhone;
		adapter.hashCard=hashCard;
		listview.setAdapter(adapter);
		return convertView;
	}

	/**
	 * Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<Card> list) {

		this.data = list;
	}
	
	
	
	/**
	 * The names typed in every bound row, by row position; empty before any getView has run.
	 */
	public HashMap<Integer,String>getHashName(){
		if(adapter!=null)hashName=adapter.getHashName();
		return hashName;
	} 
	
	
	/**
	 * Same rule as getHashName, for the phones.
	 */
	public HashMap<Integer,String>getHashPhone(){
		if(adapter!=null)hashPhone=adapter.getHashPhone();
		return hashPhone;
	}
	
	
/**
 * Same rule as getHashName, for the ID cards.
 */
public HashMap<Integer,String>getHashCard(){
	   if(adapter!=null)hashCard=adapter.getHashCard();
		return hashCard;
	}
}
