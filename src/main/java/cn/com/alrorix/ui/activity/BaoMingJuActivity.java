/*
 * Shows the current user's paged list of signed-up events, requested from "mybaominglist" with act
 * 52. onCreate inflates the layout, reads intent extras, wires the title and list, opens the
 * loading dialog and asks for the first page. NetTask reports each request to onFinish or onFail,
 * which append rows or roll the page back, then stop the pull animation and close the dialog. rNum
 * is the page offset and pNum the page size. The list is shared with the adapter and grows in
 * place.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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

/**
 * Implements QHttpClient.RequestHandler so NetTask reports the list request's outcome to onFinish
 * or onFail, keyed by the request id "mybaominglist".
 */
public class BaoMingJuActivity extends BaseActivity implements
        QHttpClient.RequestHandler {
    private static final String TAG = "BaoMingJuActivity";
    CustomWhiteTitle customWhiteTitle;
    PullToRefreshListView lv_julist;
    JuListAdapter adapter;
    /**
     * Holds every loaded row; null until the first successful response, then the same object is
     * handed to the adapter and grown with addAll, so notifyDataSetChanged picks up new rows.
     */
    List<JuInfo> list;
    /**
     * Offset of the next page sent as rNum; starts at 0 and moves by pNum per pull, e.g. 0, 10,
     * 20.
     */
    int rNum = 0;
    int pNum = 10;
    //intent
    private String inviteO;
    private String inviteT;
    private String payO;
    private String payP;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into vg_underLayer, which BaseActivity.onCreate has
        // already looked up, so super.onCreate must run first.
        LayoutInflater
                .from(this)
                .inflate(R.layout.uj_activity_screening_result,
                        vg_underLayer, true);
        getIntentData();
        setView();
        setViewListener();
        // The dialog opened here is closed from onFinish or onFail, 1.5 s after the response
        // arrives.
        showCustomDialog();
        getJuListTask();
    }

    /**
     * Posts act 52 with the user id, the current offset and the page size; the request id
     * "mybaominglist" is what onFinish checks before using the data.
     */
    private void getJuListTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "52");
        map.put("user_id", DataManager.getInstance().userId);
        map.put("rNum", rNum + "");
        map.put("pNum", pNum+"");
        NetTask.executeRequestByPost(this, "mybaominglist", map, this);
    }

    /**
     * Each extra is read only when the intent carries an extras bundle; otherwise the field stays
     * null. payP is read through getExtras() while the others use getStringExtra.
     */
    private void getIntentData() {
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
        customWhiteTitle.setTitleValue("我报名的局");
        customWhiteTitle.showLeftButton();
        customWhiteTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customWhiteTitle.hiddenRightButton();
        lv_julist = findViewById(R.id.lv_julist);
        // Called when the fail-prompt image is tapped: hides the overlay and requests again with
        // the current rNum, keeping the list as it is.
        setRefreshCallBack(new RefreshCallBack() {
            @Override
            public void refresh() {
                hideUpperLayer();
                getJuListTask();
            }
        });
    }

    private void setViewListener() {
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
        // Only pulling up at the end of the list loads more; there is no pull-down refresh.
        lv_julist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_julist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the offset before requesting, e.g. from 0 to 10 for the second page;
                // onFinish or onFail step it back when the request fails.
                rNum += pNum;
                getJuListTask();
            }
        });
        lv_julist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = DataManager.getInstance().userId;
                // The row is read at position - 1, so position 1 maps to list index 0.
                String ju_id = list.get(position-1).getJu_id();

                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("ju_id", ju_id);
                intent.setClass(BaoMingJuActivity.this, Official_Ju_Activity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already handled a tap on the fail-prompt image; here the title's back
        // button closes the screen.
        if (v.getId() == customWhiteTitle.getLeft_btn().getId()) {
            closeActivity();
        }

    }

    @Override
    public void onFinish(final QResult resut, String reqId) {
        // Result "1" marks success; anything else shows the server message and rolls the offset
        // back one page, e.g. 10 back to 0, never going below 0.
        if ("1".equals(resut.getResult())) {
            if ("mybaominglist".equals(reqId)) {
                if (list != null) {
                    // Later pages are appended to the existing list, keeping earlier rows.
                    list.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    list = JsonHandler.parseJuInfo(resut.getData());
                }

                // An empty list after a successful response shows the fail/empty overlay.
                if (list != null&&list.size()<=0) {
                    showUpperLayer();
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is built once, on the first successful response, around list;
                    // later pages only need notifyDataSetChanged.
                    adapter = new JuListAdapter(BaoMingJuActivity.this,
                            list);
                    // Tapping a row's header picture opens OtherDataActivity with that row's host
                    // id as user_id.
                    adapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {
                        @Override
                        public void onPicClick(String host_id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", host_id);
                            intent.setClass(BaoMingJuActivity.this,OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                    lv_julist.setAdapter(adapter);
                }
            }
        } else {
            showToast(resut.getMsg());
            // A failed pull gives its page back.
            if (rNum > 0) {
                rNum -= pNum;
            }
        }
        // Both result branches end the pull animation and schedule the loading dialog's delayed
        // close.
        lv_julist.onRefreshComplete();
        closeCustomDialog();
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failure gives a pulled page back and stops the spinners; it shows no toast and no
        // overlay.
        if (rNum > 0) {
            rNum -= pNum;
        }
        lv_julist.onRefreshComplete();
        closeCustomDialog();
    }
}
