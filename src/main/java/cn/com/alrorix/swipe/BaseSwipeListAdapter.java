/*
 * Runs swipe-to-reveal list rows for a ListView. getView reuses a row or inflates one through
 * getItemView and getHolder, then closes the row, wires the front tap and the shared swipe
 * listener, and calls the subclass hooks: fill the data, possibly change dragEnabled, tag the
 * delete button and wire it. mSwipeListener keeps mUnClosedLayouts so that starting to open one
 * row closes the rows already open. mHolder is shared state: each hook works on the holder of the
 * row being built at that moment.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.alrorix.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 滑动列表的Adapter，继承了BaseAdapter
 * <p>
 * 接口写在了各个子类Adapter里面
 */
public abstract class BaseSwipeListAdapter extends BaseAdapter {

    public Context mContext;
    public List<Object> datas;
    public BaseHolder mHolder;

    public BaseSwipeListAdapter(Context mContext, List<Object> datas) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        this.datas = datas;
    }


    public void setDatas(List datas) {
        this.datas = datas;
    }

    public LayoutInflater mInflater;
    public BitmapUtils bitmapUtils;
    public HashSet<Integer> mRemoved = new HashSet<Integer>();
    /**
     * Holds rows that have started opening or are open. It is emptied by closeAllLayout and shrunk
     * by onClose, and as a HashSet it stores a row once even if it is added by both onStartOpen
     * and onOpen.
     */
    public HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();


    /**
     * Reset to true at the start of each getView and read again after holderSetData, so it only
     * carries a value within one row bind.
     */
    public boolean dragEnabled;

    @Override
    public int getCount() {
        return datas.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 将第一个拖动设为true
        dragEnabled = true;
        if (convertView != null) {
            // On the reuse path the holder comes from the tag set when this row was first
            // inflated, so getHolder runs once per inflated row.
            mHolder = (BaseHolder) convertView.getTag();
        } else {
            // 这里得到了每个子条目的根布局
            convertView = getItemView();
            mHolder = getHolder(convertView);
            convertView.setTag(mHolder);
        }

        // 这里现在是写死了，所以就不向上转型了
        SwipeLayout swipeLayout = (SwipeLayout) convertView;

        // 复用的条目先直接关闭
        swipeLayout.close(false, false);

        // 这里是点击事件
        swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured here, so a tap reports the position
                // this row was last bound to.
                frontOnClickListener(position);
            }
        });


        // 这里就是SwipeListener的四个方法
        swipeLayout.setSwipeListener(mSwipeListener);

        // holder  写修改值的代码  这里是设置value
        holderSetData(datas, position);

        // Runs after holderSetData, so a subclass can change dragEnabled there and its value is the one
        // applied.
        swipeLayout.setDragEnabled(dragEnabled);

        // 这里设置tag
        holderSetTag(position);
        // Every row gets this one listener, and the position reaches it only through the button
        // tag, so holderSetTag must store it as an Integer.
        holderDelSetListener(onActionClick);
        return swipeLayout;
    }

    View.OnClickListener onActionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer p = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.bt_delete:
                    // The subclass is told before removal, so the position still points at the
                    // tapped item.
                    delOnClickListener(p);
                    // Open rows are closed and the set emptied before the list shifts, so the set
                    // holds no rows from before the removal.
                    closeAllLayout();
                    // The item is removed by equality, not by index, so the first equal element
                    // goes: if the items at 1 and 3 are equal and p is 3, the item at 1 is
                    // removed.
                    datas.remove(datas.get(p));
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * 全部关闭
     * <p>
     * 调用方式SwipeListener就可以关闭别的SwipeLayout
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout to : mUnClosedLayouts) {
                to.close(false, false);
            }
            // The set is cleared after the loop rather than inside it, because changing a HashSet
            // during its for-each loop throws ConcurrentModificationException.
            mUnClosedLayouts.clear();
        }
    }

    /**
     * 实现四个方法更新数据
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Other rows are closed before this one is recorded, which leaves at most this row in
            // the set.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Adding a row already added by onStartOpen changes nothing, since the set ignores
            // duplicates.
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };

    /**
     * 返回主布局
     */
    abstract View getItemView();

    /**
     * 返回Holder
     */
    abstract BaseHolder getHolder(View view);

    /**
     * 点击事件
     */
    abstract void frontOnClickListener(int position);

    /**
     * Called by onActionClick with the tagged position, before the item leaves datas.
     */
    abstract void delOnClickListener(int position);

    /**
     * 写修改值的代码
     */
    abstract void holderSetData(List<Object> list, int position);

    /**
     * 给删除的标记设置一个Tag
     */
    abstract void holderSetTag(int position);

    /**
     * 给删除设置一个Click事件
     */
    abstract void holderDelSetListener(View.OnClickListener onActionClick);

}
