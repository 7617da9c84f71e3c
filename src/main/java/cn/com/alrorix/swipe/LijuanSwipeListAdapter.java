/*
 * Shows rows with the shop name, card title and end time of each LiJuanListBean. Swiping is turned
 * off for every row, the delete hooks are empty, and only front taps reach the optional listener.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.alrorix.Bean.LiJuanListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import java.util.List;

/**
 * 礼券列表
 */
public class LijuanSwipeListAdapter extends BaseSwipeListAdapter {

    OnItemClickListener onItemClickListener;

    public LijuanSwipeListAdapter(Context mContext, List<LiJuanListBean> datas) {
        // The cast shares the caller's list without copying it.
        super(mContext, (List<Object>) (List<?>) datas);


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    BaseHolder getHolder(View view) {
        mHolder = new LijuanSwipeListAdapter.ViewHolder(view);
        return mHolder;
    }

    @Override
    View getItemView() {
        // The root must be a SwipeLayout for the cast in getView.
        return (SwipeLayout) mInflater.inflate(R.layout.lijuan_list_item_swipe, null);
    }

    @Override
    void frontOnClickListener(int position) {
        // Passes the position captured in getView.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(position);
    }

    @Override
    void delOnClickListener(int position) {
    }

    @Override
    void holderSetData(final List<Object> list, final int position) {
        // Replaces getView's true. It takes effect because getView applies dragEnabled after this
        // method returns.
        dragEnabled = false;
        // Logs the stored user_id on each bind. The value has nothing to do with the row.
        L.debug("user_id1", "user_id = " + SPHelper.getValue(mContext, "user_id"));

        ((ViewHolder) mHolder).tv_lijuan_name.setText(((LiJuanListBean) list.get(position)).getShop_name());
        ((ViewHolder) mHolder).tv_lijuan_title.setText(((LiJuanListBean) list.get(position)).getShop_card_title());
        ((ViewHolder) mHolder).tv_lijuan_time.setText(((LiJuanListBean) list.get(position)).getShop_card_endtime());

    }


    @Override
    void holderSetTag(int position) {
    }

    @Override
    void holderDelSetListener(View.OnClickListener actionClick) {
    }

    static class ViewHolder extends BaseHolder {
        public TextView tv_lijuan_name;
        public TextView tv_lijuan_title;
        public TextView tv_lijuan_time;

        private ViewHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // The end-time field is found through R.id.tv_lijuan_endtime.
            tv_lijuan_name = view.findViewById(R.id.tv_lijuan_name);
            tv_lijuan_title = view.findViewById(R.id.tv_lijuan_title);
            tv_lijuan_time = view.findViewById(R.id.tv_lijuan_endtime);
        }
    }

    /**
     * 给外面设置点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
