/*
 * Binds JuInfo entries to rows built from view_other_ju_item, with the host avatar and name, a
 * picture, the browse count, a money or cost label, status, title, the raw time and a host-type
 * badge. Rows are recycled through a ViewHolder kept in the view tag. The host's remark name is
 * read from SPHelper on each bind, and debug logging records the money and cost values as rows are
 * bound.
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

import java.util.List;

public class OtherJuListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    private List<JuInfo> infos;

    public OtherJuListAdapter(Context ctx, List<JuInfo> datas) {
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
        JuInfo info = infos.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_other_ju_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_head = convertView.findViewById(R.id.iv_head);
            mViewHolder.iv_host_type = convertView.findViewById(R.id.iv_host_type);
            mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            mViewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            mViewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            mViewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            mViewHolder.iv_pic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both images are requested on every bind, so a recycled row gets a request for this row's
        // avatar and picture.
        ImageLoader.getInstance().displayImage(info.getHost_photo(), mViewHolder.iv_head);
        // A path starting with "./" drops its first two characters before loading, so "./a.jpg"
        // becomes "a.jpg".
        if (info.getJu_pic().startsWith("./")) {
            ImageLoader.getInstance().displayImage(info.getJu_pic().substring(2), mViewHolder.iv_pic);
        } else {
            ImageLoader.getInstance().displayImage(info.getJu_pic(), mViewHolder.iv_pic);
        }
        // The key is the host ID followed by "remark". A non-empty remark is shown; otherwise the
        // nickname is passed through StringUtils.hexToStringGBK.
        String remarkName = SPHelper.getValue(ctx, info.getHost_ID() + "remark");
        if (remarkName != null && !"".equals(remarkName)) {
            mViewHolder.tv_name.setText(SPHelper.getValue(ctx, info.getHost_ID() + "remark"));
        } else {
            mViewHolder.tv_name.setText(StringUtils.hexToStringGBK(info.getHost_nick()));
        }
        mViewHolder.tv_num.setText(info.getJu_browse_num());
        // Any money value other than the literal text "null" is shown first, whatever the cost
        // code, and only the text "null" falls through to the cost labels. So money 30 reads 30元,
        // while money "null" with cost 2 reads AA制, and with an unknown cost it reads 预付费.
        if (!info.getJu_money().equals("null")) {
            L.debug("REQ_HOT_LIST", "hotList3datas:"+info.getJu_money()+"----"+info.getJu_cost());
            mViewHolder.tv_money.setText(info.getJu_money() + "元");
        } else if (info.getJu_cost().equals("1")) {
            mViewHolder.tv_money.setText("局长请客");
        } else if (info.getJu_cost().equals("2")) {
            mViewHolder.tv_money.setText("AA制");
        } else if (info.getJu_cost().equals("3")) {
            mViewHolder.tv_money.setText("求请客");
        } else {
            mViewHolder.tv_money.setText("预付费");
        }
        // Logs the money text and whether it equals "null", so getJu_money must be non-null here
        // as well.
        L.debug("REQ_HOT_LIST", "hotList3datas:"+info.getJu_money()+"==="+info.getJu_money().equals("null"));

        // A status code outside 1 to 3 shows blank.
        String status = info.getJu_state();
        if ("1".equals(status)) {
            mViewHolder.tv_status.setText("已完成");
        } else if ("2".equals(status)) {
            mViewHolder.tv_status.setText("正在进行中");
        } else if ("3".equals(status)) {
            mViewHolder.tv_status.setText("已取消");
        } else {
            mViewHolder.tv_status.setText("");
        }

        mViewHolder.tv_title.setText(info.getJu_name_str());
        // The time is shown as received, without any reformatting.
        mViewHolder.tv_time.setText(info.getJu_time());
        // Host type 2 shows the badge, and host sex 1 picks which image it shows. Any other type
        // hides it but keeps its space.
        if (info.getHost_type().equals("2")) {
            mViewHolder.iv_host_type.setVisibility(View.VISIBLE);
            mViewHolder.iv_host_type.setImageResource(info.getHost_sex().equals("1") ? R.mipmap.host_nomal : R.mipmap.host_vip);
        } else {
            mViewHolder.iv_host_type.setVisibility(View.INVISIBLE);
        }
        return convertView;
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
        ImageView iv_host_type;
    }
}
