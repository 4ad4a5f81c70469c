/*
 * Shows advertisement images in a popup list, choosing which of three image views in item_popu to
 * use from the total number of adverts. Views are recycled through a ViewHolder tag. Each bind
 * sets the visibility of all three image views, so a recycled row never shows two at once.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.activity.MainActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.AdvertModel;

import java.util.List;

/**
 * 弹出框广告Adapter
 *
 */
public class PopuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<AdvertModel> data;

	/**
	 * The activity is kept as a plain Context and used only to obtain the inflater.
	 */
	public PopuAdapter(MainActivity context,List<AdvertModel> data) {
		this.context = context;
		this.data=data;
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
			convertView = layoutInflater.inflate(R.layout.item_popu, null);
			vh.item_popu=(ImageView)convertView.findViewById(R.id.iv_popu);
			vh.iv_Big=(ImageView)convertView.findViewById(R.id.iv_Big);
			vh.iv_Big_smoll=(ImageView)convertView.findViewById(R.id.iv_Big_smoll);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// With exactly one advert the large view and large URL are used; with two, the middle view
		// and middle URL; with none, or three or more, the small view and small URL. For example,
		// a list of 3 adverts loads getImage_small_url into iv_popu on every row.
		if(data.size()==1){
			vh.iv_Big.setVisibility(View.VISIBLE);
			vh.item_popu.setVisibility(View.GONE);
			vh.iv_Big_smoll.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.get(position).getImage_large_url(), vh.iv_Big);
		}else if(data.size()==2){
			vh.iv_Big.setVisibility(View.GONE);
			vh.item_popu.setVisibility(View.GONE);
			vh.iv_Big_smoll.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.get(position).getImage_middle_url(), vh.iv_Big_smoll);
		}else{
			vh.iv_Big.setVisibility(View.GONE);
			vh.item_popu.setVisibility(View.VISIBLE);
			vh.iv_Big_smoll.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(data.get(position).getImage_small_url(), vh.item_popu);
		}
		return convertView;
	}
	class ViewHolder{
		ImageView item_popu,iv_Big,iv_Big_smoll;
	}
}
