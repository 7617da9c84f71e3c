/*
 * Feeds a list view with tip messages of type JMsgT103.DataEntity.MsgsEntity, one row per list
 * entry, built from the view_tipmsg_item layout. getView recycles row views through a ViewHolder
 * stored in each view's tag, then fills in the service title, the message title and the message
 * time. The time text comes from the static getStrTimeMMDDHHMM, which other code can also call.
 * setData swaps the backing list but leaves redrawing to the caller.
 */
package cn.com.alrorix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.im.JMsgT103;
import cn.com.alrorix.ui.widget.CircleImageView;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GHTipMsgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    private List<JMsgT103.DataEntity.MsgsEntity> data=null;

    public List<JMsgT103.DataEntity.MsgsEntity> getData() {
        return data;
    }

    /**
     * Replaces only the list reference and does not call notifyDataSetChanged, so the caller must
     * call it before the list shows the new rows.
     */
    public void setData(List<JMsgT103.DataEntity.MsgsEntity> data) {
        this.data = data;
    }

    public GHTipMsgAdapter(Context ctx,List<JMsgT103.DataEntity.MsgsEntity> msgs) {
        this.ctx = ctx;
        this.data = msgs;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // The list must be non-null by the time the list view asks for the count, because its size
        // is read directly.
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
        ViewHolder mViewHolder = null;
        final JMsgT103.DataEntity.MsgsEntity msg = data.get(position);
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder saved in the tag that the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_tipmsg_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.ll_jutuan = convertView.findViewById(R.id.ll_jutuan);
            mViewHolder.iv_jutuan = convertView.findViewById(R.id.iv_jutuan);
            mViewHolder.tv_name =convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_jutuan_time = convertView.findViewById(R.id.tv_jutuan_time);
            mViewHolder.tv_jutuan_content = convertView.findViewById(R.id.tv_jutuan_content);
            mViewHolder.room_tip = convertView.findViewById(R.id.room_tip);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Each step of the getC().getCate() chain must return non-null for the row to bind.
        mViewHolder.tv_name.setText(msg.getC().getCate().getSrvTitle());
        mViewHolder.tv_jutuan_content.setText(msg.getC().getTitle());
        mViewHolder.tv_jutuan_time.setText(getStrTimeMMDDHHMM(msg.getT()));
        mViewHolder.room_tip.setText("1");

            mViewHolder.room_tip.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * 时间戳转换为 "MM-dd HH:mm" 格式的字符串
     */

    public static String getStrTimeMMDDHHMM(long cc_time) {
        // The value is read as milliseconds since the epoch and formatted in the default time
        // zone, so 0 in a UTC zone gives 01-01 00:00. A new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(cc_time));
    }

    static class ViewHolder {
        LinearLayout ll_jutuan;
        CircleImageView iv_jutuan;
        TextView tv_jutuan_time;
        EmojiconTextView tv_jutuan_content;
        TextView room_tip;
        TextView tv_name;
    }
}
