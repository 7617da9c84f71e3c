/*
 * The header's visible part is an inner layout whose height changes in onTouchEvent. Finger
 * movement is damped and added to that height. On release the header either stays open at
 * mHeaderHeight and onRefresh is called, or it collapses to 0. Load-more starts from
 * startLoadMore, reached either by tapping the footer text or by a scroll that stops on the last
 * row. That method refuses to start while a load or refresh is already running. Three flags hold
 * the state: refreshing, loading, and whether load-more is enabled. The caller must clear the
 * first two with stopRefresh and stopLoadMore.
 */
package cn.com.alrorix.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (row 0) and a load-more footer, both built in code.
 * Pulling the header down past its full height and letting go calls onRefresh. Tapping the footer,
 * or scrolling down to the end of the list, calls onLoadMore while pull-load is enabled.
 * stopRefresh/stopLoadMore end the two states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /** Header height at which a release starts a refresh; also its height while refreshing. */
    private int mHeaderHeight;
    private TextView mFooterHint;

    /**
     * Only one of refreshing and loading is started at a time: startLoadMore checks
     * mPullRefreshing, and a pull does nothing while refreshing.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * -1 marks that no previous touch y is known yet, for example when a move arrives without a
     * preceding down.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp; at density 2 a release opens the refresh only once the header is 120 px tall.
        mHeaderHeight = (int) (60 * density);
        // super is called directly because this class overrides setOnScrollListener to store the
        // outside listener only.
        super.setOnScrollListener(this);

        // Header: an outer row whose inner content height grows while pulling.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(0xff666666);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(0xff999999);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // Height 0 keeps the header hidden until a pull makes the inner content taller.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // Footer: shown only while pull-load is enabled.
        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setTextColor(0xff666666);
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density)));
        // The footer is added once and never removed; only its hint is shown or hidden.
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling only hides the hint and blocks startLoadMore; it does not end a load already
        // in progress.
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            // The header collapses straight to 0 with no animation.
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps itself as the real scroll listener and passes every call on to l.
        mScrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped at 0 because upward moves subtract from the height and could otherwise make it
        // negative.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Needs a listener; without one, the footer tap and end-of-list scroll do nothing and the
        // footer text does not change.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListViewListener != null) {
            mPullLoading = true;
            mFooterHint.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // The position is measured in raw screen y, so header growth does not change the
                // measurement.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Movement is divided by 1.8: a 90 px drag adds 50 px, so the 120 px threshold
                    // at density 2 needs a drag of about 216 px.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / 1.8f));
                    mHeaderHint.setText(getHeaderVisibleHeight() >= mHeaderHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps row 0 pinned to the top so the list does not scroll while the header
                    // is being stretched.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    // Without a listener the header collapses even when it was pulled past the
                    // threshold.
                    if (getHeaderVisibleHeight() >= mHeaderHeight && mListViewListener != null) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderVisibleHeight(mHeaderHeight);
                        mListViewListener.onRefresh();
                    } else {
                        mHeaderHint.setText("下拉刷新");
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        // Always passed on, so normal list scrolling and clicks keep working during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolled (not merely tapped) down to the last row: load the next page.
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            // Passed on after the internal check, so an outside listener sees every scroll event.
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
