/*
 * Shows a list of JuCanT places, each row with a photo, name, per-person price, distance, first
 * category, address and a select control. Rows are recycled through a ViewHolder kept in the view
 * tag. Tapping the select control posts a Message carrying the chosen JuCanT to the Handler passed
 * to the constructor, which is how the owning screen learns of the choice.
 */
package cn.com.alrorix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCanT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JuCanTAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    private List<JuCanT> infos;
    /**
     * Receives the selection messages, so it must be non-null before any select control is tapped.
     */
    Handler handler;

    public JuCanTAdapter(Context ctx, List<JuCanT> datas, Handler handler) {
        this.ctx = ctx;
        this.infos = datas;
        inflater = LayoutInflater.from(ctx);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        final JuCanT info = infos.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_canting_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_pic = convertView.findViewById(R.id.iv_pic);
            mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            mViewHolder.tv_juli = convertView.findViewById(R.id.tv_juli);
            mViewHolder.tv_type = convertView.findViewById(R.id.tv_type);
            mViewHolder.tv_adr = convertView.findViewById(R.id.tv_adr);
            mViewHolder.tv_select = convertView.findViewById(R.id.tv_select);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(info.getS_photo_url(), mViewHolder.iv_pic);
        mViewHolder.tv_name.setText(info.getName());
        // The average price follows a fixed prefix, so an average of 50 reads as 人均￥50.
        mViewHolder.tv_price.setText("人均￥" + info.getAvg_price());

        // Only a positive distance is shown, as its string form. Zero or a negative value clears
        // the field, so a recycled row shows no stale distance.
        if(info.getDistance()>0){

            mViewHolder.tv_juli.setText(info.getDistance() + "");
        }else{
            mViewHolder.tv_juli.setText("");
        }
        // Only the first category is shown. A row with no categories shows blank.
        if (info.getCategories() != null && info.getCategories().size() > 0)
            mViewHolder.tv_type.setText(info.getCategories().get(0));
        else
            mViewHolder.tv_type.setText("");
        mViewHolder.tv_adr.setText(info.getAddress());
        // The position goes into the tag so that the click listener can look up the row the view
        // currently shows, even after the view is recycled for another position.
        mViewHolder.tv_select.setTag(position);
        // A fresh listener is attached on every bind. It holds no row state of its own and reads
        // the position from the tag at click time.
        mViewHolder.tv_select.setOnClickListener(new CanTSelectListener());
        return convertView;
    }

    private class CanTSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int p = (Integer) view.getTag();
            JuCanT canT = infos.get(p);
            Message m = new Message();
            // The receiving Handler tells this message apart by what 1001 and finds the chosen
            // JuCanT in obj.
            m.what = 1001;
            m.obj = canT;
            handler.sendMessage(m);
        }
    }

    static class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_price;
        TextView tv_juli;
        TextView tv_type;
        TextView tv_adr;
        TextView tv_select;
    }
}
