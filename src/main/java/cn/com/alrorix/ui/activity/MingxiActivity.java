/*
 * Loads a paged list of entries for the signed-in user into an XListView that supports
 * pull-to-refresh and load-more. Every load goes through initData, which posts request act 889
 * with offset rNum1 and page size pNum under the id "mingxi". onFinish parses the reply, appends
 * it to mingxiList and feeds the adapter. Refresh resets the offset, list and adapter first;
 * load-more moves the offset forward first, and onFinish or onFail move it back when nothing new
 * arrives.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import cn.com.alrorix.Bean.MingxiList;
import cn.com.alrorix.Bean.MingxiListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.MingXiSwipeListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.XListView;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MingxiActivity extends BaseActivity implements QHttpClient.RequestHandler {

    CustomTitle customTitle;

    private XListView mingxiListView;
    /**
     * Holds every row loaded since the last refresh; null means no page has arrived yet, so the
     * next reply replaces it rather than being appended.
     */
    private List<MingxiListBean> mingxiList;
    private MingXiSwipeListAdapter mMingXiSwipeListAdapter;
    private Gson gson;

    private List ju_mingxi_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.money_list, vg_underLayer);
        gson = new Gson();

        initView();

        initData();
    }

    /**
     * rNum1 is the row offset sent as rNum and moves in steps of pNum: 0 for the first page, 10
     * after one load-more, 20 after two.
     */
    int rNum1 = 0;
    int pNum = 10;

    private void initView() {

        mingxiListView = findViewById(R.id.ll_money_list);

        mingxiListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and adapter makes onFinish treat the reply as a first page and
                // build a fresh adapter.
                rNum1 = 0;
                mingxiList = null;
                mMingXiSwipeListAdapter = null;
                initData();
            }

            @Override
            public void onLoadMore() {
                // The offset moves before the request is sent, so the reply handlers must undo it
                // when the page brings nothing.
                rNum1 += pNum;
                initData();
            }
        });

        mingxiListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });

        customTitle = findViewById(R.id.custom_title);
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customTitle.setTitleValue("钱包明细");
        customTitle.getLeft_btn().setOnClickListener(this);

        // Runs after the empty-state layer has been shown; it hides that layer and repeats the
        // request with the current offset.
        setRefreshCallBack(new BaseActivity.RefreshCallBack() {
            @Override
            public void refresh() {
                hideUpperLayer();
                initData();
            }
        });
    }

    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "889");
        map.put("rNum", rNum1 + "");
        map.put("pNum", pNum + "");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", (DeviceUtil.getDeviceUuid(ctx)));
        // The reply comes back through onFinish or onFail on this activity, matched by the
        // "mingxi" id.
        NetTask.executeRequestByPost(this, "mingxi", map, this);
    }

    public List<MingxiListBean> parseJsonFromList(String jsonString) {
        List<MingxiListBean> list = new ArrayList<MingxiListBean>();
        MingxiList parsed = gson.fromJson(jsonString, MingxiList.class);
        // When the reply has no list, the empty ArrayList is returned, so callers can take size()
        // without a null check; the parsed list is also kept in ju_mingxi_list.
        this.ju_mingxi_list = parsed.getlist();
        if (this.ju_mingxi_list != null) {
            list = this.ju_mingxi_list;
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {

        if (resut.getResult().equals("1")) {
            String data = resut.getData();
            if (data != null) {
                L.debug("mingxi", data);
                if (reqId.equals("mingxi")) {
                    // A page of 10 or more rows means more may follow, so load-more is enabled; a
                    // short page, e.g. 4 rows, turns it off.
                    if (parseJsonFromList(data).size() >= 10) {
                        mingxiListView.setPullLoadEnable(true);
                    } else {
                        mingxiListView.setPullLoadEnable(false);
                    }

                    if (mingxiList != null) {
                        int shown = mingxiList.size();
                        mingxiList.addAll(parseJsonFromList(data));
                        // A load-more that added no rows hands its offset back, e.g. 20 returns to
                        // 10, so the next load-more asks for the same page again.
                        if (mingxiList.size() == shown && rNum1 > 0) {
                            rNum1 -= pNum;
                        }
                    } else {
                        mingxiList = parseJsonFromList(data);
                        // An empty first page shows the empty-state layer and returns before any
                        // adapter is set up.
                        if (mingxiList.size() <= 0) {
                            showUpperLayer();
                            return;
                        }
                    }
                    // A null adapter means this is the first load or a refresh; otherwise the
                    // existing adapter gets the grown list.
                    if (mMingXiSwipeListAdapter == null) {
                        mMingXiSwipeListAdapter = new MingXiSwipeListAdapter(ctx, mingxiList);
                        mingxiListView.setAdapter(mMingXiSwipeListAdapter);
                    } else {
                        mMingXiSwipeListAdapter.setDatas(mingxiList);
                        mMingXiSwipeListAdapter.notifyDataSetChanged();
                    }
                    onLoad();
                }
            }
        }
    }

    private void onLoad() {
        mingxiListView.stopRefresh();
        mingxiListView.stopLoadMore();
        mingxiListView.setRefreshTime("刚刚");
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failed load-more gives its page back, and the indicators stop.
        if (rNum1 > 0) {
            // The guard keeps the offset at 0 when the first page fails, instead of letting it
            // drop to -10.
            rNum1 -= pNum;
        }
        onLoad();
    }
}
