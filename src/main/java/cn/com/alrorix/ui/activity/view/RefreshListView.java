/*
 * A thin wrapper that turns the XListView callbacks into a refresh-listener API and handles the
 * header timestamp after a successful refresh.
 */
package cn.com.alrorix.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh list with load-more, driven through OnRefreshListener. It is an XListView
 * underneath, so a layout that declares it also satisfies screens that cast the same id to
 * XListView.
 */
public class RefreshListView extends XListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Also turns load-more on. */
    public void setOnRefreshListener(final OnRefreshListener l) {
        // The listener passed in must be non-null; it is called directly when a refresh or
        // load-more starts.
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                l.onRefresh();
            }

            @Override
            public void onLoadMore() {
                l.onLoadMore();
            }
        });
        setPullLoadEnable(true);
    }

    /**
     * Ends a refresh or load-more in progress. With success true the header's time shows the
     * moment of this call.
     */
    public void onRefreshComplete(boolean success) {
        // Both stops run because each does nothing unless its own state is active, so one call
        // ends whichever one was running. A failed load leaves the previous time on the header.
        stopRefresh();
        stopLoadMore();
        if (success) {
            setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
        }
    }
}
