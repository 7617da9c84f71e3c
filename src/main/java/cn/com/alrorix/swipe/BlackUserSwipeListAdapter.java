/*
 * Binds user rows from BlackListBean items: photo, host badge, nickname, age and a background
 * coloured by sex. Every row stays draggable, so the delete button can be revealed. Front taps,
 * delete taps and photo taps go to an optional OnItemClickListener. Age is worked out against a
 * year read once, when the adapter is built.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.BlackListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

/**
 * 黑名单
 */
public class BlackUserSwipeListAdapter extends BaseSwipeListAdapter {
    /**
     * Read once at construction, so the ages shown do not change if the adapter outlives the
     * calendar year.
     */
    private final int year;
    OnItemClickListener onItemClickListener;

    public BlackUserSwipeListAdapter(Context mContext, List<BlackListBean> datas) {
        // The double cast lets a List<BlackListBean> pass as List<Object> without copying, so
        // removals made by the base adapter change the caller's list.
        super(mContext, (List<Object>) (List<?>) datas);
        this.year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    BaseHolder getHolder(View view) {
        // Stores the holder in mHolder as well. getView assigns mHolder again from this return
        // value.
        mHolder = new BlackUserSwipeListAdapter.ViewHolder(view);
        return mHolder;
    }

    @Override
    View getItemView() {
        // The root must be a SwipeLayout, or the cast here and in getView fails.
        return (SwipeLayout) mInflater.inflate(R.layout.blackuser_list_item_swipe, null);
    }

    @Override
    void frontOnClickListener(int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(position);
    }

    @Override
    void delOnClickListener(int position) {
        if (onItemClickListener != null) onItemClickListener.delOnItemClick(position);
    }

    @Override
    void holderSetData(final List<Object> list, final int position) {
        if (((BlackListBean) list.get(position)).getTouser_photo_center() != null &&
                !((BlackListBean) list.get(position)).getTouser_photo_center().equals("")) {
            // A leading "./" is stripped before loading, so "./img/a.jpg" becomes "img/a.jpg".
            if (((BlackListBean) list.get(position)).getTouser_photo_center().startsWith("./")) {
                ImageLoader.getInstance().displayImage(((BlackListBean) list.get(position))
                        .getTouser_photo_center().substring(2), ((ViewHolder) mHolder).mImage);
            } else {
                ImageLoader.getInstance().displayImage(((BlackListBean) list.get(position))
                        .getTouser_photo_center(), ((ViewHolder) mHolder).mImage);
            }
        } else {
            ((ViewHolder) mHolder).mImage.setImageResource(R.mipmap.uj_header_default);
        }
        // When touser_type is null the badge visibility is left as it was, so a recycled row keeps
        // the previous row's state.
        if (((BlackListBean) list.get(position)).getTouser_type() != null) {
            // Type "2" shows the badge. Sex "1" picks host_nomal and any other value picks
            // host_vip, so touser_sex must be non-null here.
            if (((BlackListBean) list.get(position)).getTouser_type().equals("2")) {
                ((ViewHolder) mHolder).mUserType.setVisibility(View.VISIBLE);
                ((ViewHolder) mHolder).mUserType.setImageResource(((BlackListBean) list
                        .get(position)).getTouser_sex().equals("1") ? R.mipmap.host_nomal : R.mipmap.host_vip);
            } else {
                ((ViewHolder) mHolder).mUserType.setVisibility(View.INVISIBLE);
            }
        }
        // Keeps the true already set by getView, so every row can be swiped open.
        dragEnabled = true;
        // A null nickname leaves the previous text on a recycled row. Otherwise the value is
        // decoded by StringUtils.hexToStringGBK.
        if (((BlackListBean) list.get(position)).getTouser_nick() != null) {
            ((ViewHolder) mHolder).mUserNick.setText(StringUtils.hexToStringGBK(((BlackListBean) list.get(position)).getTouser_nick()));
        }

        ((ViewHolder) mHolder).mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserPhotoClick((BlackListBean) list.get(position));
                }
            }
        });

        // Only the text before the first space and then before the first "-" is kept, which is the
        // year part of a value shaped like "yyyy-MM-dd HH:mm:ss". touser_birthday must be
        // non-null.
        String userYear = ((BlackListBean) list.get(position)).getTouser_birthday().split(" ")[0].split("-")[0];
        // Subtracting whole years ignores month and day, so someone whose birthday is still ahead
        // this year is shown one year older. A non-numeric year part makes Integer.valueOf throw
        // NumberFormatException.
        int age = year - Integer.valueOf(userYear);
        String userAge = age + "";
        ((ViewHolder) mHolder).mUserAge.setText(userAge);

        // Sex "1" gives a blue background and any other value gives red. A null sex leaves the
        // previous colour.
        if (((BlackListBean) list.get(position)).getTouser_sex() != null) {
            ((ViewHolder) mHolder).rl_blackuser_sex.setBackgroundColor(((BlackListBean) list.get(position))
                    .getTouser_sex().equals("1") ? Color.BLUE : Color.RED);
        }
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
     * Its fields are filled by initView, which runs from the BaseHolder constructor.
     */
    static class ViewHolder extends BaseHolder {
        public ImageView mUserType;
        public CircleImageView mImage;
        public Button mButtonDel;
        public TextView mUserAge;
        public TextView mUserNick;
        public RelativeLayout rl_blackuser_sex;

        private ViewHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            mImage = view.findViewById(R.id.iv_blackuser_photo);
            mUserType = view.findViewById(R.id.iv_blackuser_type);
            mButtonDel = view.findViewById(R.id.bt_delete);
            mUserAge = view.findViewById(R.id.tv_blackuser_age);
            mUserNick = view.findViewById(R.id.tv_blackuser_nick);
            rl_blackuser_sex = view.findViewById(R.id.rl_blackuser_sex);
        }
    }

    /**
     * 给外面设置点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        /**
         * Called before the item is removed, with its position still valid.
         */
        void delOnItemClick(int position);

        /**
         * Receives the bean of the row whose photo was tapped.
         */
        void onUserPhotoClick(BlackListBean b);
    }
}
