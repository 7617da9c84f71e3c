/*
 * Binds friend rows from FriendBean items: photo, a display name (a locally stored remark if there
 * is one, else the hex-decoded nickname), constellation, host badge, age and a background coloured
 * by sex. Rows can be swiped to show delete only when the isFriend flag passed to the constructor
 * is true. Delete taps and photo taps go to an optional OnItemClickListener. Front taps do nothing
 * here.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.FriendBean;
import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友
 */
public class FriendListAdapter extends BaseSwipeListAdapter {

    OnItemClickListener onItemClickListener;
    /**
     * Copied into dragEnabled on every bind, so it turns swiping on or off for all rows at once.
     */
    boolean isFriend;
    /**
     * The same list object as datas, so removals by the base adapter show up here too.
     */
    List<FriendBean> friendList;
    /**
     * The context used for the SPHelper remark lookups.
     */
    Context ctx;

    public FriendListAdapter(Context mContext, List<FriendBean> datas,
                             boolean isFriend) {
        super(mContext, (List<Object>) (List<?>) datas);
        friendList = datas;
        this.isFriend = isFriend;
        ctx = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    BaseHolder getHolder(View view) {
        mHolder = new ViewHolder(view);
        return mHolder;
    }

    @Override
    View getItemView() {
        return (SwipeLayout) mInflater.inflate(R.layout.friend_list_item_swipe,
                null);
    }

    /**
     * Left empty, so a tap on the row front reaches no listener in this adapter.
     */
    @Override
    void frontOnClickListener(int position) {
    }

    @Override
    void delOnClickListener(int position) {

        if (onItemClickListener != null)
            onItemClickListener.delOnItemClick(position);
    }

    @Override
    void holderSetData(final List<Object> list, final int position) {

        // A null or empty photo value shows the default avatar instead.
        if (((FriendBean) list.get(position)).getUser_photo_center() != null &&
                !((FriendBean) list.get(position)).getUser_photo_center().equals("")) {
            ImageLoader.getInstance().displayImage(((FriendBean) list.get(position)).getUser_photo_center(),
                    ((ViewHolder) mHolder).mImage);
        } else {
            ((ViewHolder) mHolder).mImage.setImageResource(R.mipmap.uj_header_default);
        }
        // The key is the user id followed by "remark"; id 42 gives "42remark". The setText below
        // reads the same key a second time.
        String remarkName = SPHelper.getValue(ctx, ((FriendBean) list.get(position)).getUser_id() + "remark");
        // A null or empty remark falls back to the nickname decoded by StringUtils.hexToStringGBK.
        if (remarkName != null && !"".equals(remarkName)) {
            ((ViewHolder) mHolder).mUserNick.setText(SPHelper.getValue(ctx, ((FriendBean) list.get(position)).getUser_id() + "remark"));
        } else {
            ((ViewHolder) mHolder).mUserNick.setText(StringUtils.hexToStringGBK(((FriendBean) list.get(position)).getUser_nick()));
        }

        ((ViewHolder) mHolder).user_constellation.setText(((FriendBean) list
                .get(position)).getUser_constellation());
        // user_type must be non-null. "2" shows the badge, and user_sex "1" picks host_nomal while
        // any other value picks host_vip.
        if (((FriendBean) list.get(position)).getUser_type().equals("2")) {
            ((ViewHolder) mHolder).iv_host_type.setVisibility(View.VISIBLE);
            ((ViewHolder) mHolder).iv_host_type
                    .setImageResource(((FriendBean) list.get(position)).getUser_sex()
                            .equals("1")?R.mipmap.host_nomal:R.mipmap.host_vip);
        } else {
            ((ViewHolder) mHolder).iv_host_type.setVisibility(View.INVISIBLE);
        }
        ((ViewHolder) mHolder).rl_user_sex.setBackgroundColor(((FriendBean) list
                .get(position)).getUser_sex().equals("1")
                ? Color.parseColor("#008cd6") : Color.parseColor("#e6002d"));
        ((ViewHolder) mHolder).tv_user_age.setText(((FriendBean) list
                .get(position)).getUser_age());
        // Replaces the true set by getView. getView applies this value after holderSetData
        // returns.
        dragEnabled = isFriend;

        ((ViewHolder) mHolder).mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserPhotoClick((FriendBean) list.get(position));
                }
            }
        });
    }

    @Override
    void holderSetTag(int position) {
        ((ViewHolder) mHolder).mButtonDel.setTag(position);
    }

    @Override
    void holderDelSetListener(View.OnClickListener actionClick) {
        ((ViewHolder) mHolder).mButtonDel.setOnClickListener(actionClick);

    }

    /**
     * Its view lookups run in initView, called from the BaseHolder constructor.
     */
    static class ViewHolder extends BaseHolder {
        public ImageView iv_host_type;
        public CircleImageView mImage;
        public Button mButtonDel;
        public TextView mUserNick;
        public TextView user_constellation;
        public RelativeLayout rl_user_sex;
        public TextView tv_user_age;

        private ViewHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            mImage = view
                    .findViewById(R.id.iv_user_photo_center);
            mButtonDel = view.findViewById(R.id.bt_delete);
            mUserNick = view.findViewById(R.id.tv_user_nick);
            user_constellation = view
                    .findViewById(R.id.tv_user_constellation);
            iv_host_type = view.findViewById(R.id.iv_host_type);
            tv_user_age = view.findViewById(R.id.tv_user_age);
            rl_user_sex = view.findViewById(R.id.rl_user_sex);
        }
    }

    /**
     * 给外面设置点击事件
     */
    public interface OnItemClickListener {
        /**
         * Not called by this adapter, because frontOnClickListener is empty.
         */
        void onItemClick(int position);

        /**
         * Called before the item is removed, with its position still valid.
         */
        void delOnItemClick(int position);

        void onUserPhotoClick(FriendBean f);
    }

}
