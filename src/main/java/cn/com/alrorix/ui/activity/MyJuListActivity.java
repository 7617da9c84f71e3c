/*
 * Shows a pageable, pull-to-refresh list of JuInfo items, either handed in through the launching
 * Intent or fetched from the server. The Intent's lunchType sets the title, and lunchType together
 * with resid picks which of three requests a refresh sends: act 205 tagged "lunching", act 206
 * tagged "lunched", or act 401 tagged "userjulist". Each request sends the shared offset rNum1 and
 * page size pNum. onFinish matches the tag, appends the page to myJuList (or replaces the list
 * when it is null or empty), and hands the list to setAdapterData. Pull-down resets the offset to
 * 0 and drops the list, pull-up advances the offset by one page, and a tapped row opens
 * Official_Ju_Activity for that item's ju_id.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.adapter.JuListAdapter;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.JsonHandler;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJuListActivity extends BaseActivity implements QHttpClient.RequestHandler   {
    CustomTitle customTitle;
    private String title;
    private String lunchType;
    /**
     * List passed in as the "lunchList" extra; when present it is shown at once, no first request
     * is made, and it becomes myJuList, so later pages are appended to this same list.
     */
    private ArrayList<JuInfo> lunchLIst;
    private String resid;
    /**
     * Total count from the last "userjulist" response, kept as a string; only that response sets
     * it, and pull-up uses it to cap the offset.
     */
    private String ju_count;
    /**
     * Rows currently shown; set to null on pull-down so the next response replaces it instead of
     * appending to it.
     */
    List<JuInfo> myJuList;
    JuListAdapter juAdapter;
    private PullToRefreshListView lv_mylist;
    /**
     * Row offset sent as rNum: 0 for the first page, raised by pNum on each pull-up;
     * setAdapterData also reads it to choose between a new adapter and a refresh.
     */
    int rNum1 = 0;
    int pNum = 10;
    private JSONObject jObj;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater= LayoutInflater.from(this);
        inflater.inflate(R.layout.my_ju_list,vg_underLayer);
        if (getIntent()!=null){
            lunchLIst= (ArrayList<JuInfo>) getIntent().getSerializableExtra("lunchList");
            resid=getIntent().getStringExtra("resid");
            lunchType=getIntent().getStringExtra("lunchType");
            // A null lunchType gives the generic title; any value other than "lunching" is titled
            // as finished.
            if (lunchType!=null) {
                if (lunchType.equals("lunching")) {
                    title="正在进行中的局";
                } else {
                    title="已完成的局";
                }
            }else {
                title="我的局";
            }
        }
        // Without a handed-in list, the first page is requested here with offset 0.
        if (lunchLIst==null){
            initMyJuList();
        }
        lv_mylist=findViewById(R.id.lv_julist);
        if (lunchLIst!=null){
            myJuList=lunchLIst;
            setAdapterData(lunchLIst);
            // Fewer than 10 rows means no further page, so only pull-down stays enabled; e.g. 7
            // rows gives PULL_FROM_START, 10 gives BOTH.
            if (lunchLIst.size()<10) {
                lv_mylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_mylist.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        lv_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 String user_id= SPHelper.getValue(ctx,"user_id");
                 String ju_id=null;
                 // The clicked item is looked up in the list shown. ju_id stays null if it is
                 // null or empty.
                 if (lunchType!=null){
                     if (myJuList!=null&&myJuList.size()>0){
                         // position includes the header row that PullToRefreshListView places
                         // above the data, hence position-1 as the index into myJuList.
                         ju_id=myJuList.get(position-1).getJu_id();
                     }

                 }else {
                     if (myJuList!=null&&myJuList.size()>0){
                         ju_id=myJuList.get(position-1).getJu_id();
                     }

                 }
                // ju_id may still be null here and is passed on as is.
                Intent intent=new Intent();
                intent.putExtra("user_id",user_id);
                intent.putExtra("ju_id",ju_id);
                intent.setClass(ctx, Official_Ju_Activity.class);
                startActivity(intent);
            }
        });
        lv_mylist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                rNum1=0;
                // A null list makes onFinish replace rather than append, and offset 0 makes
                // setAdapterData build a new adapter.
                myJuList=null;
                // The lunching and lunched requests are used only when both resid and lunchType
                // came in; otherwise the act 401 list is reloaded.
                if (resid!=null&&lunchType!=null){
                    if (lunchType.equals("lunching")){
                        requestLunchingData();
                    }else {
                        requestLunchedData();
                    }

                }else {
                    initMyJuList();
                }
                L.debug("initMyJuList","onPullDownToRefresh:"+rNum1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                rNum1+=pNum;
               // Once the offset reaches the known total, it is clamped to that total and a toast
               // says nothing more remains; e.g. with ju_count "25", an offset of 20 goes to 30
               // and is clamped to 25. The request is still sent with that offset.
               if(ju_count!=null&&(Integer.valueOf(ju_count)<=rNum1)){
                   rNum1=Integer.valueOf(ju_count);
                   Utils.showToast(ctx,"没有更多数据了");
               }
                if (resid!=null&&lunchType!=null){
                    if (lunchType.equals("lunching")){
                        requestLunchingData();
                    }else {
                        requestLunchedData();
                    }
                }else {
                    initMyJuList();
                }

                L.debug("initMyJuList","onPullDownToRefresh:"+rNum1);
            }
        });
        setView();
        setViewListener();
    }
    @Override
    public void onFinish(QResult resut, String reqId) {
        String data = resut.getData();
        // Only a result of "1" is handled; any other result leaves the list and the refresh
        // indicator as they were.
        if (resut.getResult().equals("1")) {
            if (reqId.equals("userjulist")){
                try {
                    // ju_count comes from the same payload that parseJuInfo reads below; if this
                    // parsing throws, the previous count is kept.
                    jObj=new JSONObject(data);
                    ju_count=jObj.getString("ju_count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.debug("initMyJuList","ju_count:"+ju_count);
                // A non-empty list gets the new page appended; a null or empty one is replaced by
                // it.
                if (myJuList != null && myJuList.size() > 0) {
                    myJuList.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    myJuList = JsonHandler.parseJuInfo(resut.getData());

                    // Reached only when the list was null or empty, so an empty result shows the
                    // upper layer and returns before any adapter is set and before
                    // onRefreshComplete.
                    if (myJuList.size()==0){
                        showUpperLayer();
                        return;
                    }
                }
                if (myJuList.size()<10) {
                    lv_mylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_mylist.setMode(PullToRefreshBase.Mode.BOTH);
                }
                setAdapterData(myJuList);
                lv_mylist.onRefreshComplete();
            }
            if (reqId.equals("lunching")){
                if (myJuList != null && myJuList.size() > 0) {
                    myJuList.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    myJuList = JsonHandler.parseJuInfo(resut.getData());

                    // Here the empty state is shown only at offset 0; an empty later page falls
                    // through and just sets the mode and the adapter.
                    if (myJuList.size()==0&&rNum1==0){
                        showUpperLayer();
                        return;
                    }
                }
                if (myJuList.size()<10) {
                    lv_mylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_mylist.setMode(PullToRefreshBase.Mode.BOTH);
                }
                setAdapterData(myJuList);
                lv_mylist.onRefreshComplete();
            }
            // Same handling as the "lunching" branch, for the act 206 response.
            if (reqId.equals("lunched")){
                if (myJuList != null && myJuList.size() > 0) {
                    myJuList.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    myJuList = JsonHandler.parseJuInfo(resut.getData());

                    if (myJuList.size()==0&&rNum1==0){
                        showUpperLayer();
                        return;
                    }
                }
                if (myJuList.size()<10) {
                    lv_mylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_mylist.setMode(PullToRefreshBase.Mode.BOTH);
                }
                setAdapterData(myJuList);
                lv_mylist.onRefreshComplete();
            }

        }
    }



    /**
     * Failures are not handled: the refresh indicator keeps running and the offset is not rolled
     * back.
     */
    @Override
    public void onFail(QResponse response, String reqId) {

    }
    private void setView(){
        customTitle=findViewById(R.id.custom_title);
        // title is computed in onCreate from the Intent, so setView has to run after that.
        customTitle.setTitleValue(title);
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customTitle.hiddenRightButton();
        // Refreshing from the upper layer only hides it; this callback sends no request.
        setRefreshCallBack(new RefreshCallBack() {
            @Override
            public void refresh() {
                hideUpperLayer();
            }
        });

    }
    private void setViewListener(){
        customTitle.getLeft_btn().setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click reaching this handler first re-requests the current offset: the act 401 list
        // when none was handed in, otherwise the lunching or lunched list chosen by lunchType. The
        // back-button check comes after that request.
        if (lunchLIst==null){
            initMyJuList();
        }else {
            if (lunchType.equals("lunching")){
                requestLunchingData();
            }else {
                requestLunchedData();
            }
        }

        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }
    /**
     * A first page (offset 0) gets a new adapter around the list given; a later page was appended
     * to the list shown, so the adapter is only notified.
     */
    private void setAdapterData(List myJuList){
        if (juAdapter!=null&&rNum1>0){
            juAdapter.notifyDataSetChanged();
        }else {
            juAdapter=new JuListAdapter(ctx,myJuList);
            lv_mylist.setAdapter(juAdapter);
            // Tapping an item's header picture opens OtherDataActivity for that item's host_id.
            juAdapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {
                @Override
                public void onPicClick(String host_id) {
                    Intent intent=new Intent();
                    intent.putExtra("user_id",host_id);
                    intent.setClass(ctx, OtherDataActivity.class);
                    startActivity(intent);
                }
            });

        }

    }
    /**
     * act 205, tagged "lunching" so that onFinish can route the response; resid is sent as res_id.
     */
    private void requestLunchingData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "205");
        map.put("pNum", pNum + "");
        map.put("rNum", rNum1 + "");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        map.put("res_id",resid);
        NetTask.executeRequestByPost(MyJuListActivity.this, "lunching", map, MyJuListActivity.this);
    }
    /**
     * act 206 with the same parameters, tagged "lunched".
     */
    private void requestLunchedData(){
        Map<String, String> map = new HashMap<>();
        map.put("act", "206");
        map.put("pNum", pNum + "");
        map.put("rNum", rNum1 + "");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        map.put("res_id",resid);
        NetTask.executeRequestByPost(MyJuListActivity.this, "lunched", map, MyJuListActivity.this);
    }
    /**
     * act 401 with ju_type 1; the stored user_id is sent both as touser_id and as user_id. Its
     * "userjulist" response is the only one that sets ju_count.
     */
    private void initMyJuList(){
        Map<String, String> map = new HashMap<>();
        map.put("act", "401");
        map.put("pNum", pNum + "");
        map.put("rNum", rNum1 + "");
        map.put("ju_type", "1");
        map.put("touser_id", SPHelper.getValue(ctx, "user_id"));
        map.put("user_id",SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        NetTask.executeRequestByPost(ctx, "userjulist", map, MyJuListActivity.this);
    }
}
