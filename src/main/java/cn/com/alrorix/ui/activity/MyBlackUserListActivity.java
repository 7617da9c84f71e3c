/*
 * Shows the signed-in user's blacklist and lets entries be removed. initData posts act 23 under
 * the id "blackuser", and onFinish replaces the whole list with each reply, building the adapter
 * and its item callbacks the first time. A row's delete callback posts act 22 under "delbackuser";
 * on success the offset and adapter are reset and the list is loaded again. An empty reply shows
 * the empty-state layer and stops pull-to-refresh, and the refresh callback is then the way to
 * reload.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.com.alrorix.Bean.BlackList;
import cn.com.alrorix.Bean.BlackListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.BlackUserSwipeListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBlackUserListActivity extends BaseActivity implements QHttpClient.RequestHandler {

    private PullToRefreshListView blackListView;
    /**
     * Holds the list from the most recent parse; parseJsonFromList writes it.
     */
    List<BlackListBean> mUserInfoList;
    private BlackUserSwipeListAdapter blackListViewAdapter;
    Gson gson;
    private List black_list;
    CustomWhiteTitle customWhiteTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.black_list, vg_underLayer);

        gson = new Gson();

        initView();

        initData();

        // setViewListener must run after initView and setView, because it attaches listeners to
        // blackListView and to the title's left button, which those two methods look up.
        setView();

        setViewListener();
    }

    /**
     * rNum1 is the offset sent as rNum. The shown code only ever sets it to 0, so each request
     * asks for the first page of pNum rows.
     */
    int rNum1 = 0;
    int pNum = 10;

    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "23");
        map.put("pNum", pNum + "");
        map.put("rNum", rNum1 + "");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", (DeviceUtil.getDeviceUuid(ctx)));
        NetTask.executeRequestByPost(this, "blackuser", map, this);
    }


    private void initView() {
        blackListView = findViewById(R.id.ll_black_list);
    }

    private void setView() {
        customWhiteTitle = findViewById(R.id.custom_title);
        customWhiteTitle.setTitleValue("黑名单");
        customWhiteTitle.showLeftButton();//左边按钮
        customWhiteTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customWhiteTitle.hiddenRightButton();
    }

    private void setViewListener() {
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
        setRefreshCallBack(new RefreshCallBack() {
            @Override
            public void refresh() {
                hideUpperLayer();
                initData();
            }
        });

        // Only pull-down is allowed, and onPullUpToRefresh has an empty body.
        blackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        blackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dropping the adapter makes onFinish build a new one and attach its item
                // callbacks again.
                rNum1 = 0;
                blackListViewAdapter = null;
                if (black_list != null)
                    black_list.clear();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == customWhiteTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        if (resut.getResult().equals("1")) {
            String data = resut.getData();
            L.debug("mingxi", data);
            if (data != null) {
                if (reqId.equals("blackuser")) {
                    // Each reply replaces the whole list and nothing is appended; the result is
                    // null when the reply carries no list.
                    black_list = parseJsonFromList(data);
                    if (rNum1 == 0) {
                    }

                    // totalList mirrors the latest reply and decides below whether the empty state
                    // is shown.
                    totalList = black_list;
                    if (black_list != null && black_list.size() > 0) {
                        if (blackListViewAdapter == null) {
                            blackListViewAdapter = new BlackUserSwipeListAdapter(ctx, black_list);
                            blackListView.setAdapter(blackListViewAdapter);
                            blackListViewAdapter.setOnItemClickListener(new BlackUserSwipeListAdapter.OnItemClickListener() {
                                @Override
                                public void onUserPhotoClick(BlackListBean blackUserInfotBean) {
                                    Intent intent = new Intent();
                                    intent.putExtra("user_id", blackUserInfotBean.getTouser_id());
                                    intent.setClass(ctx, OtherDataActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemClick(int position) {

                                }

                                @Override
                                public void delOnItemClick(int position) {
                                    // Reads the black_list field at tap time, so the position is
                                    // looked up in the most recent reply, which setDatas also
                                    // gives the adapter.
                                    postDelBlackUser((BlackListBean) black_list.get(position));
                                }
                            });

                            // Ends the pull indicator started by onPullDownToRefresh.
                            blackListView.onRefreshComplete();
                        } else {
                            Utils.showToast(ctx, "刷新数据完成");
                            blackListViewAdapter.setDatas(black_list);
                            blackListViewAdapter.notifyDataSetChanged();

                            blackListView.onRefreshComplete();
                        }
                    } else {

                        // An empty or missing list shows the empty-state layer and turns pulling
                        // off. Pulling comes back only when a later reply with rows reaches the
                        // mode reset below, for example after the refresh callback reloads.
                        if (totalList == null || totalList.size() <= 0) {
                            showUpperLayer();
                            blackListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            return;
                        }

                        blackListViewAdapter.setDatas(black_list);
                        blackListViewAdapter.notifyDataSetChanged();

                        blackListView.onRefreshComplete();
                    }

                    if (black_list != null && black_list.size() > 10) {
                        blackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        blackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                // Trace: deleting the only entry triggers a reload from offset 0, the reply has no
                // rows, totalList is empty, and the empty-state layer appears.
                if (reqId.equals("delbackuser")) {

                    Utils.showToast(ctx, "删除黑名单成功");
                    // A successful delete resets the offset and drops the adapter, so the reload
                    // rebuilds the list from scratch.
                    rNum1 = 0;
                    blackListViewAdapter = null;
                    initData();
                }

            }
        }
    }

    private List totalList;

    /**
     * Sends the row's touser_id as user_blackid; the reply arrives in onFinish under the
     * "delbackuser" id.
     */
    public void postDelBlackUser(BlackListBean blackUserBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "22");
        map.put("user_blackid", blackUserBean.getTouser_id());
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", (DeviceUtil.getDeviceUuid(ctx)));
        NetTask.executeRequestByPost(this, "delbackuser", map, this);
    }

    @Override
    public void onFail(QResponse response, String reqId) {

    }

    /**
     * Returns null rather than an empty list when the reply has no list, which is why onFinish
     * checks black_list for null.
     */
    public List<BlackListBean> parseJsonFromList(String jsonString) {
        List<BlackListBean> list = null;
        BlackList blackList = gson.fromJson(jsonString, BlackList.class);
        this.mUserInfoList = blackList.getlist();
        if (this.mUserInfoList != null) {
            list = this.mUserInfoList;
        }
        return list;
    }
}
