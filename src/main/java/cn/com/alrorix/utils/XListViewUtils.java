/*
 * Ends both the refresh and load-more states of an XListView and sets its refresh time label.
 */
package cn.com.alrorix.utils;

import cn.com.alrorix.ui.activity.view.XListView;

public class XListViewUtils
{
    public static void onLoadEnd(XListView listView)
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

}
