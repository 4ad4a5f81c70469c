/*
 * Renders topic names (Resorts) in the home screen's tab strip and colours the one at
 * selectedItem. The host calls setSelectedItem when a tab is chosen and then notifyDataSetChanged.
 * getView reads selectedItem on each bind, so the highlight moves to the new row and every other
 * row is reset to the normal colour.
 */
package com.torbetra.tucat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.model.Resorts;

import java.util.List;

/**
 * 首页顶部topic栏目Adapter，选中的栏目文字高亮。
 */
public class TabAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Resorts> data;
    // 当前选中的位置
    private int selectedItem = -1;

    public TabAdapter(Context context, List<Resorts> resorts) {
        this.context = context;
        this.data = resorts;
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
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_tab_details, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_title.setText(data.get(position).getName());
        // 选中的栏目为橙色，其余为黑色
        if (position == selectedItem) {
            vh.tv_title.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            vh.tv_title.setTextColor(context.getResources().getColor(R.color.pay_black));
        }
        return convertView;
    }

    /**
     * Only the position is stored; the caller calls notifyDataSetChanged to redraw.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    class ViewHolder {
        TextView tv_title;
    }
}
