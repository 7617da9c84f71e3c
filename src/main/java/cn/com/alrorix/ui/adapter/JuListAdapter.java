/*
 * Binds JuInfo entries to list rows built from view_ju_item, showing the host avatar and name, a
 * picture, the browse count, cost, status, title, a formatted time and a host-type badge. getView
 * recycles rows through a ViewHolder in the view tag and reads the host's remark name from
 * SPHelper on each bind. A tap on the avatar is forwarded with the row's host ID to the
 * HeaderPicListener set through setOnHeaderPicListener; without a listener the tap does nothing.
 * Times are converted by formatJuTime before display.
 */
package cn.com.alrorix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JuListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    private List<JuInfo> infos;

    public JuListAdapter(Context ctx, List<JuInfo> datas) {
        this.ctx = ctx;
        this.infos = datas;
        // datas must be non-null, since its size is logged here.
        L.debug("REQ_HOT_LIST", "hotList3datas:" + datas.size());
        inflater = LayoutInflater.from(ctx);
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
        final JuInfo info = infos.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_ju_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_head = convertView.findViewById(R.id.iv_head);
            mViewHolder.iv_host_type = convertView.findViewById(R.id.iv_host_type);
            mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            mViewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            mViewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            mViewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            mViewHolder.iv_star = convertView.findViewById(R.id.iv_star);
            mViewHolder.iv_pic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is built on every bind and captures this row's info, so after recycling
        // the tap reports the host now shown. The listener field is read at click time, so a
        // listener set later still takes effect.
        mViewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderPicListener != null) {
                    L.debug("infudata", info.toString());
                    mHeaderPicListener.onPicClick(info.getHost_ID());
                }

            }
        });
        ImageLoader.getInstance().displayImage(info.getHost_photo(), mViewHolder.iv_head);
        // A picture path starting with "./" loses its first two characters before loading. For
        // example, "./a.jpg" loads as "a.jpg".
        if (info.getJu_pic().startsWith("./")) {
            // The tag holds the path bound to the image view, and the load below uses the same
            // trimmed path.
            mViewHolder.iv_pic.setTag(info.getJu_pic().substring(2));
            if(info.getJu_pic().substring(2).equals(mViewHolder.iv_pic.getTag())) {
                ImageLoader.getInstance().displayImage(info.getJu_pic().substring(2), mViewHolder.iv_pic);
            }
        } else {
            mViewHolder.iv_pic.setTag(info.getJu_pic());
            if( info.getJu_pic().equals(mViewHolder.iv_pic.getTag())) {
                ImageLoader.getInstance().displayImage(info.getJu_pic(), mViewHolder.iv_pic);
            }
        }
        // A remark is stored under the host ID followed by "remark", so host 42 is looked up under
        // 42remark. A non-empty remark wins; otherwise the nickname is passed through
        // StringUtils.hexToStringGBK.
        String remarkName = SPHelper.getValue(ctx, info.getHost_ID() + "remark");
        if (remarkName != null && !"".equals(remarkName)) {
            mViewHolder.tv_name.setText(remarkName);
        } else {
            mViewHolder.tv_name.setText(StringUtils.hexToStringGBK(info.getHost_nick()));
        }

        mViewHolder.tv_num.setText(info.getJu_browse_num());
        // Cost codes 1 to 3 map to fixed labels. Any other code shows the amount with a yuan
        // suffix, so money 80 reads as 80元. getJu_cost must be non-null here.
        if (info.getJu_cost().equals("1")) {
            mViewHolder.tv_money.setText("局长请客");
        } else if (info.getJu_cost().equals("2")) {
            mViewHolder.tv_money.setText("AA制");
        } else if (info.getJu_cost().equals("3")) {
            mViewHolder.tv_money.setText("求请客");
        } else {
            mViewHolder.tv_money.setText(info.getJu_money() + "元");
        }

        String status = info.getJu_state();
        if ("1".equals(status)) {
            mViewHolder.tv_status.setText("已完成");
        } else if ("2".equals(status)) {
            mViewHolder.tv_status.setText("正在进行中");
        } else if ("3".equals(status)) {
            mViewHolder.tv_status.setText("已取消");
        }

        mViewHolder.tv_title.setText(info.getJu_name_str());
        String juTime = info.getJu_time();
            juTime=formatJuTime(juTime);

        mViewHolder.tv_time.setText(juTime);
        // Only host type 2 shows the badge, and host sex 1 picks which image it shows. Other types
        // hide it with INVISIBLE, which keeps its space in the row.
        if (info.getHost_type().equals("2")) {
            mViewHolder.iv_host_type.setVisibility(View.VISIBLE);
            mViewHolder.iv_host_type.setImageResource(info.getHost_sex().equals("1") ? R.mipmap.host_nomal : R.mipmap.host_vip);
        } else {
            mViewHolder.iv_host_type.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Parses the yyyy-MM-dd HH:mm:ss form and rewrites it as month, day, short weekday name and
     * time in the default locale. If parsing throws, the trace is printed and the input comes back
     * unchanged.
     */
    public String formatJuTime(String jtime) {

        String s=jtime;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=sdf.parse(jtime);
            s=  new SimpleDateFormat("MM月dd日 EE HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }



        return s;

    }
    static class ViewHolder {
        CircleImageView iv_head;
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_num;
        TextView tv_status;
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        ImageView iv_star;
        ImageView iv_host_type;
    }

    /**
     * Stays null until setOnHeaderPicListener is called, and the avatar click checks for that.
     */
    HeaderPicListener mHeaderPicListener;

    public void setOnHeaderPicListener(HeaderPicListener mHeaderPicListener) {
        this.mHeaderPicListener = mHeaderPicListener;
    }

    public interface HeaderPicListener {
        public void onPicClick(String host_id);
    }
}
