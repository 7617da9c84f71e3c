/*
 * Shows a list of JuCity objects in an AdapterView, one inflated row per city with its name as the
 * text. getView reuses a recycled row when it gets one. It finds the row's TextView through a
 * ViewHolder kept in the row's tag, so findViewById runs only once per inflated row. The adapter
 * keeps the caller's list itself, so changes to that list appear after notifyDataSetChanged.
 */
package cn.com.alrorix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCity;

import java.util.List;

/**
 * 城市列表适配器
 */
public class JuCityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    private List<JuCity> infos;

    public JuCityAdapter(Context ctx, List<JuCity> datas) {
        this.ctx = ctx;
        this.infos = datas;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions, not items, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_ju_city_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_city_name = convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name is displayed, while getItem returns the whole JuCity.
        mViewHolder.tv_city_name.setText(infos.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_city_name;
    }
}
