/*
 * Binds a list of nearby attractions into item_perimter rows, one Attractions entry per row,
 * reusing each row's views through a ViewHolder kept in its tag. Each bind fills the distance,
 * title, summary, grade, a price or free-entry label, and a background image loaded through the
 * ImageLoader singleton. setData swaps the list and location but does not redraw, so the caller
 * must notify the list afterward.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.activity.PerimeterActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Attractions;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 周边推荐Adapter
 * 
 */
public class PerimeterAdapter extends BaseAdapter {

	/**
	 * Typed as PerimeterActivity, which supplies the LayoutInflater system service in getView.
	 */
	private PerimeterActivity context;
	private LayoutInflater layoutInflater;
	private List<Attractions> data;
	private LatLng latLng;

	BitmapUtils bitmapUtils;
	public PerimeterAdapter(PerimeterActivity context, List<Attractions> data,
			LatLng latLng) {
		this.context = context;
		this.data = data;
		this.latLng = latLng;
		bitmapUtils = new BitmapUtils(context);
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
		// A row is inflated only when the list offers no recycled view; the holder caches the
		// child lookups so later binds skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_perimter, null);
			vh.text_per_title = (TextView) convertView
					.findViewById(R.id.text_per_title);
			vh.text_per_name = (TextView) convertView
					.findViewById(R.id.text_per_name);
			vh.text_per_dis = (TextView) convertView
					.findViewById(R.id.text_per_dis);
			vh.text_per_price = (TextView) convertView
					.findViewById(R.id.text_per_price);
			vh.iv_per_bg = (ImageView) convertView.findViewById(R.id.iv_per_bg);
			vh.app_ratingbar = (TextView) convertView
					.findViewById(R.id.app_ratingbar);
			vh.text_mianf = (TextView) convertView.findViewById(R.id.text_mianf);
			vh.relativeLayout1=(RelativeLayout)convertView.findViewById(R.id.relativeLayout1);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// At most one fractional digit, so a distance of 3.46 shows as 3.5km and 2.0 as 2km.
		DecimalFormat df = new DecimalFormat("#.#");
		vh.text_per_dis.setText(df.format(data.get(position).getDis())+"km");
		
		//免费景区门票显示处理
		if(TextUtils.isEmpty(data.get(position).getIs_free())){
			// An empty is_free marks a paid attraction: the free label hides, and the price block
			// shows only when lowest_price is non-empty and not the literal text "null".
			vh.text_mianf.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(data.get(position).getLowest_price())&&!"null".equals(data.get(position).getLowest_price())){
				vh.relativeLayout1.setVisibility(View.VISIBLE);
				vh.text_per_price.setText(data.get(position).getLowest_price());
			}else{
				vh.relativeLayout1.setVisibility(View.GONE);
			}
		}else{
			// Any non-empty is_free value, whatever it holds, hides the price block and shows the
			// free-attraction label.
			vh.relativeLayout1.setVisibility(View.GONE);
			vh.text_mianf.setVisibility(View.VISIBLE);
			vh.text_mianf.setText("免费景区");
		}
		vh.text_per_title.setText(data.get(position).getAttraction_name());
		vh.text_per_name.setText(data.get(position).getAttraction_summary());
		// Hiding the grade view when there is no grade keeps a recycled row from showing another
		// attraction's score.
		if (!TextUtils.isEmpty(data.get(position).getGrade())) {
			vh.app_ratingbar.setVisibility(View.VISIBLE);
			vh.app_ratingbar.setText(data.get(position).getGrade());
		} else {
			vh.app_ratingbar.setVisibility(View.GONE);
		}
		// Without an image path the ImageView is emptied, so a recycled row shows no previous
		// attraction's picture.
		if (!TextUtils.isEmpty(data.get(position).getImage_path())) {
			ImageLoader.getInstance().displayImage(data.get(position)
					.getImage_path(), vh.iv_per_bg);
		} else {
			ImageLoader.getInstance().displayImage(null, vh.iv_per_bg);
		}
		return convertView;
	}

	/**
	 * Replaces the list and location in place; call notifyDataSetChanged for the rows to reflect
	 * them.
	 */
	public void setData(List<Attractions> data, LatLng currentLatlng) {
		this.latLng = currentLatlng;
		this.data = data;
	}

	/**
	 * Child views of one inflated row, found once and reused through the row's tag.
	 */
	class ViewHolder {
		TextView text_per_title, text_per_name,text_per_dis,text_mianf,text_per_price;
		ImageView iv_per_bg;
		TextView app_ratingbar;
		RelativeLayout relativeLayout1;
	}
}
