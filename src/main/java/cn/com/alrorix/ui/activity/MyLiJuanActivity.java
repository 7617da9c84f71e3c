/*
 * Shows a paged, pull-to-refresh list of LiJuanListBean entries fetched with act 1003 and
 * card_status 2, ten rows at a time. The offset rNum1 and the list lijuanList are shared by the
 * refresh listener, onFinish and onFail. Pull-down resets both and drops the adapter, pull-up
 * advances the offset by pNum, and each response is parsed with Gson, then either appended to the
 * list or used to replace it. A page that adds nothing, or a failed request, moves the offset
 * back, and an empty list shows the base class's upper layer.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.com.alrorix.Bean.LiJuanList;
import cn.com.alrorix.Bean.LiJuanListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.LijuanSwipeListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLiJuanActivity extends BaseActivity implements QHttpClient.RequestHandler {

    CustomTitle customTitle;

    private PullToRefreshListView lijuanListView;

    private List<LiJuanListBean> lijuanList;
    private LijuanSwipeListAdapter mLijuanSwipeListAdapter;
    private Gson gson;
    /**
     * Holds the last page parsed by parseJsonFromList, which may be null.
     */
    private List ju_lijuan_list;
    /**
     * Row offset sent as rNum; the pull listeners, onFinish and onFail all change it.
     */
    int rNum1 = 0;
    int pNum = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.lijuan_list, vg_underLayer);
        gson = new Gson();
        initView();
        initData();
    }

    private void initView() {
        lijuanListView = findViewById(R.id.ll_lijuan_list);

        lijuanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                rNum1 = 0;
                // With the adapter dropped, onFinish builds and sets a new one; with the list
                // cleared, the response replaces it rather than appending.
                mLijuanSwipeListAdapter= null;
                if (lijuanList != null){
                    lijuanList.clear();
                }
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // e.g. 0 becomes 10; onFinish or onFail move it back if that page adds nothing or
                // the request fails.
                rNum1 += pNum;
                initData();
            }
        });

        customTitle = findViewById(R.id.custom_title);
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customTitle.setTitleValue("我的礼券");
        customTitle.getLeft_btn().setOnClickListener(this);

        //错误视图刷新回调接口
        setRefreshCallBack(new RefreshCallBack() {
            @Override
            public void refresh() {
                // Unlike a pull-down, this retries at the current offset without clearing the
                // list.
                hideUpperLayer();
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("act", "1003");
        map.put("card_status","2");
        // rNum is the offset and pNum the page size, both sent as strings.
        map.put("rNum", rNum1 + "");
        map.put("pNum", pNum + "");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        NetTask.executeRequestByPost(MyLiJuanActivity.this, "lijuan", map, MyLiJuanActivity.this);
    }

    public List<LiJuanListBean> parseJsonFromList(String jsonString) {

        // Returns an empty page when the payload carries no list.
        ju_lijuan_list = gson.fromJson(jsonString, LiJuanList.class).getlist();
        return ju_lijuan_list == null ? new ArrayList<LiJuanListBean>() : ju_lijuan_list;
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        // A result other than "1" leaves the refresh indicator running.
        if (resut.getResult().equals("1")) {
            String data = resut.getData();
            L.debug("mingxi", data);
            if (data != null) {
                if (reqId.equals("lijuan")) {

                    // Later pages are appended; a null or empty list is replaced by the parsed
                    // page.
                    if (lijuanList != null && lijuanList.size() > 0) {
                        int shown = lijuanList.size();
                        lijuanList.addAll(parseJsonFromList(data));
                        // An empty or missing later page moves the offset back one page,
                        // e.g. from 10 to 0.
                        if (lijuanList.size() == shown){
                            rNum1 -= pNum;
                        }
                    } else {
                        lijuanList = parseJsonFromList(data);
                    }
                    // An empty list shows the upper layer but still goes on to set the adapter and
                    // stop the indicator.
                    if (lijuanList != null && lijuanList.size() <= 0){
                        showUpperLayer();
                    }
                    // An existing adapter receives the list and is notified; after a pull-down it
                    // is null, so a new one is created and set on the view.
                    if (mLijuanSwipeListAdapter != null) {
                        mLijuanSwipeListAdapter.setDatas(lijuanList);
                        mLijuanSwipeListAdapter.notifyDataSetChanged();
                    } else {
                        mLijuanSwipeListAdapter = new LijuanSwipeListAdapter(ctx, lijuanList);
                        lijuanListView.setAdapter(mLijuanSwipeListAdapter);
                    }
                }
            }

            // Pull-up is offered only with 10 or more rows; e.g. 14 rows gives BOTH, 9 gives
            // PULL_FROM_START. This runs even when the data was null.
            if (lijuanList != null && lijuanList.size() >= 10) {
                lijuanListView.setMode(PullToRefreshBase.Mode.BOTH);

            } else {
                lijuanListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            lijuanListView.onRefreshComplete();
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failed pull-up gives its page back, and the indicator stops.
        if (rNum1 > 0) {
            rNum1 -= pNum;
        }
        lijuanListView.onRefreshComplete();
    }


}
