/*
 * Shows rows with the name, start time and amount of each MingxiListBean. Amounts containing "-"
 * stay as given in dark grey, and any other amount gets a "+" prefix in red. Swiping is off, the
 * delete hooks are empty, and front taps reach an optional listener.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.alrorix.Bean.MingxiListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import java.util.List;

/**
 * 钱包明细
 */
public class MingXiSwipeListAdapter extends BaseSwipeListAdapter {

    OnItemClickListener onItemClickListener;

    public MingXiSwipeListAdapter(Context mContext, List<MingxiListBean> datas) {
        super(mContext, (List<Object>) (List<?>) datas);


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    BaseHolder getHolder(View view) {
        mHolder = new MingXiSwipeListAdapter.ViewHolder(view);
        return mHolder;
    }

    @Override
    View getItemView() {
        return (SwipeLayout) mInflater.inflate(R.layout.money_list_item_swipe, null);
    }

    @Override
    void frontOnClickListener(int position) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(position);
    }

    @Override
    void delOnClickListener(int position) {
    }

    @Override
    void holderSetData(final List<Object> list, final int position) {
        // Replaces getView's true, so no row can be swiped.
        dragEnabled = false;

        // Logs the stored user_id on each bind. The value has nothing to do with the row.
        L.debug("user_id1", "user_id = " + SPHelper.getValue(mContext, "user_id"));

        ((ViewHolder) mHolder).tv_mingxi_title.setText(((MingxiListBean) list.get(position)).getJu_name());
        ((ViewHolder) mHolder).tv_mingxi_time.setText(((MingxiListBean) list.get(position)).getTime_start());
        ((ViewHolder) mHolder).tv_mingxi_many.setText(((MingxiListBean) list.get(position)).getOrder_amount());
        // Checks for "-" anywhere in the text, not only as a leading sign: "-12.50" stays "-12.50"
        // in grey and "30" becomes "+30" in red. order_amount must be non-null.
        if (((MingxiListBean) list.get(position)).getOrder_amount().contains("-")) {
            ((ViewHolder) mHolder).tv_mingxi_many.setTextColor(Color.parseColor("#333333"));
        } else {
            ((ViewHolder) mHolder).tv_mingxi_many.setText("+" + ((MingxiListBean) list.get(position)).getOrder_amount());
            ((ViewHolder) mHolder).tv_mingxi_many.setTextColor(Color.parseColor("#e60024"));
        }

    }


    @Override
    void holderSetTag(int position) {
    }

    @Override
    void holderDelSetListener(View.OnClickListener actionClick) {
    }

    /**
     * Its fields are filled by initView from the BaseHolder constructor.
     */
    static class ViewHolder extends BaseHolder {
        public TextView tv_mingxi_title;
        public TextView tv_mingxi_many;
        public TextView tv_mingxi_time;

        private ViewHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            tv_mingxi_title = view.findViewById(R.id.tv_mingxi_title);
            tv_mingxi_time = view.findViewById(R.id.tv_mingxi_time);
            tv_mingxi_many = view.findViewById(R.id.tv_mingxi_many);
        }
    }

    /**
     * 给外面设置点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the row's position in the adapter's list.
         */
        void onItemClick(int position);
    }
}
