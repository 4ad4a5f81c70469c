/*
 * Shows the name of each Attraction in a search result list, one text row per item. Rows are
 * recycled through a ViewHolder kept in the view tag. setData lets the search screen swap in a new
 * result list before asking the list to redraw.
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
import com.torbetra.tucat.model.Attraction;

import java.util.List;

/**
 * 搜索景点Adapter：每行显示景点名称。
 */
public class SearcherAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Attraction> data;

    /**
     * The search screen is stored only as a Context, for the inflater service.
     */
    public SearcherAdapter(SearchActivity searchActivity, List<Attraction> attractions) {
        this.context = searchActivity;
        this.data = attractions;
    }

    @Override
    public int getCount() {
        // Counts the list currently held, so after setData the size follows the new list.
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
            // The inflater is fetched whenever a new row must be inflated; recycled rows skip this
            // step.
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_sercher, null);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_seacher);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, since a recycled row still holds the name of the item it showed
        // before.
        vh.text_title.setText(data.get(position).getAttraction_name());
        return convertView;
    }

    /**
     * Only the reference is replaced; the caller calls notifyDataSetChanged to redraw.
     */
    public void setData(List<Attraction> attractions) {
        this.data = attractions;
    }

    class ViewHolder {
        TextView text_title;
    }
}
