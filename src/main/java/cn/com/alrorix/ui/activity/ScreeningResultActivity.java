/*
 * Shows the results of a filtered search as a list that loads one more page each time the user
 * pulls up from the end. The filter values come from the Intent extras set by ScreeningActivity.
 * Each page is a "screening_list" POST with act 24, where rNum is the starting offset and pNum is
 * the page size. A pull adds pNum to rNum and then sends the request. onFinish appends the parsed
 * rows to one shared list behind one adapter, and onFail takes the offset back. Tapping a row
 * opens Official_Ju_Activity for that item, and tapping a header picture opens OtherDataActivity
 * for that host.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.adapter.JuListAdapter;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;
import cn.com.alrorix.utils.JsonHandler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreeningResultActivity extends BaseActivity implements QHttpClient.RequestHandler {
    private static final String TAG = "ScreeningResultActivity";
    CustomWhiteTitle customWhiteTitle;
    PullToRefreshListView lv_julist;
    JuListAdapter adapter;
    List<JuInfo> list;
    /**
     * Offset of the first row requested. It starts at 0 and grows by pNum with each pull, for
     * example 0, then 10, then 20.
     */
    int rNum = 0;
    int pNum = 10;
    private String name;
    private String type;
    private String inviteO;
    private String inviteT;
    private String payO;
    private String payP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_screening_result);
        getIntentData();
        setView();
        setViewListener();
        // The dialog opened here is closed in both onFinish and onFail, whatever the result.
        showCustomDialog();
        getJuListTask();

    }

    /**
     * The name is always sent, as "" when there is none. Each filter is added only when it is
     * non-empty, so a null code from the screening screen leaves its key out of the request. The
     * reply comes back tagged "screening_list".
     */
    private void getJuListTask() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "24");
        map.put("user_id", DataManager.getInstance().userId);
        map.put("ju_name", name != null ? name : "");
        map.put("rNum", rNum + "");
        map.put("pNum", pNum + "");
        if (!TextUtils.isEmpty(type)) {
            map.put("ju_type", type);
        }
        if (!TextUtils.isEmpty(inviteO)) {
            map.put("ju_user_sex", inviteO);
        }
        if (!TextUtils.isEmpty(inviteT)) {
            map.put("ju_time_type", inviteT);
        }
        if (!TextUtils.isEmpty(payO)) {
            map.put("ju_cost", payO);
        }
        if (!TextUtils.isEmpty(payP)) {
            map.put("res_money_range", payP);
        }
        NetTask.executeRequestByPost(this, "screening_list", map, this);
    }

    /**
     * Each extra is read on its own; if there is no Intent or it has no extras, every field stays
     * null and the request runs with the name only.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");

        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            inviteO = getIntent().getStringExtra("inviteO");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            inviteT = getIntent().getStringExtra("inviteT");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            payO = getIntent().getStringExtra("payO");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            payP = getIntent().getExtras().getString("payP");
        }
    }

    private void setView() {
        customWhiteTitle = findViewById(R.id.custom_title);
        customWhiteTitle.setTitleValue("筛选");
        customWhiteTitle.showLeftButton();
        customWhiteTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customWhiteTitle.hiddenRightButton();
        lv_julist = findViewById(R.id.lv_julist);
    }

    private void setViewListener() {
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
        // Only a pull from the bottom triggers a refresh, and here a refresh means loading the
        // next page, not reloading the first.
        lv_julist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        lv_julist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset moves before the request is sent. For example, the first pull changes
                // rNum from 0 to 10 and asks for the rows that start at 10.
                rNum += pNum;
                getJuListTask();
            }
        });
        lv_julist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = DataManager.getInstance().userId;
                // The position counts one row ahead of the data list, so tapped row 1 maps to list
                // index 0.
                String ju_id = list.get(position - 1).getJu_id();
                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("ju_id", ju_id);
                intent.setClass(ScreeningResultActivity.this, Official_Ju_Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customWhiteTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        // A result of "1" counts as success; any other result shows the server's message and keeps
        // the list as it is.
        if ("1".equals(resut.getResult())) {
            if ("screening_list".equals(reqId)) {
                // Rows are appended when the list already holds items; otherwise the parsed rows
                // become the list. So an empty first page is replaced by the next page that comes
                // back.
                if (list != null && list.size() > 0) {
                    list.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    list = JsonHandler.parseJuInfo(resut.getData());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is created on the first successful page only; later pages just
                    // notify it that its list has grown.
                    adapter = new JuListAdapter(this, list);
                    lv_julist.setAdapter(adapter);
                    adapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {
                        @Override
                        public void onPicClick(String host_id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", host_id);
                            intent.setClass(ctx, OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            showToast(resut.getMsg());
        }

        // Both success and error replies end the pull animation and close the dialog, so neither
        // is left showing.
        lv_julist.onRefreshComplete();
        closeCustomDialog();
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failed pull takes the offset back, so the next pull asks for the same page again.
        if (lv_julist.isRefreshing()) {
            rNum -= pNum;
        }
        lv_julist.onRefreshComplete();
        closeCustomDialog();
    }
}
