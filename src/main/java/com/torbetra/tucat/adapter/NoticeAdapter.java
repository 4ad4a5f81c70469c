/*
 * Binds a list of Extensions to grid cells that show each item's name under its image. getView
 * inflates item_gridview only when no recycled view is offered and caches the two child views in a
 * ViewHolder kept in the view's tag. On every call it rebinds the text and the image, and the
 * image is loaded by Universal-Image-Loader from the item's image URL.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Extensions;

import java.util.List;

/**
 * 景点详情里扩展内容（图标+名称）的宫格Adapter。
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Extensions> data;

    public NoticeAdapter(Context context, List<Extensions> extensions) {
        this.context = context;
        this.data = extensions;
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
        // Position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root drops the root layout parameters from item_gridview, and
            // the parent's defaults are used instead.
            convertView = layoutInflater.inflate(R.layout.item_gridview, null);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.text_dibu = (TextView) convertView.findViewById(R.id.text_dibu);
            convertView.setTag(vh);
        } else {
            // A recycled cell still shows its previous item, so both fields below are rebound on
            // every call.
            vh = (ViewHolder) convertView.getTag();
        }
        Extensions extension = data.get(position);
        vh.text_dibu.setText(extension.getName());
        // This needs ImageLoader.init, which TucatApplication.onCreate performs when the app
        // starts.
        ImageLoader.getInstance().displayImage(extension.getImage(), vh.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView text_dibu;
    }
}
