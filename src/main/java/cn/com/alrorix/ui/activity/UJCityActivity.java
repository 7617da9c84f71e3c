/*
 * Fetches the city list from the server, shows it in a ListView, and reports the user's choice by
 * broadcast and by storing it in preferences. The "from" intent extra decides which broadcast
 * action is used: "home" or "zuju". When C.CUR_PAGE is 0, the right title button becomes an "全部"
 * (all) option that broadcasts city id "0". onCreate shows a loading dialog before the request,
 * and onFinish and onFail both close it.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCity;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.adapter.JuCityAdapter;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;
import cn.com.alrorix.utils.C;
import cn.com.alrorix.utils.JsonHandler;
import cn.com.alrorix.utils.SPHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UJCityActivity extends BaseActivity implements QHttpClient.RequestHandler{
    private static final String TAG = "UJCityActivity";
    private String from;
    ListView lv_city;
    List<JuCity> lists;
    JuCityAdapter adapter;
    CustomWhiteTitle customWhiteTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_city);
        // "from" stays null when the extra is absent, and then neither "home" nor "zuju" matches
        // in the click handlers.
        if(getIntent() != null){
            from = getIntent().getStringExtra("from");
        }
        setView();
        setViewListener();
        showCustomDialog(null, "加载中...");
        getCitiesTask();
    }

    private void getCitiesTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "202");
        // CITYLISTTIME is always sent as "0".
        map.put("CITYLISTTIME", "0");
        NetTask.executeRequestByPost(this, "get_cities", map, this);
    }

    private void setView(){
        customWhiteTitle = findViewById(R.id.custom_title);
        customWhiteTitle.setTitleValue("选择城市");
        customWhiteTitle.showLeftButton();
        customWhiteTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customWhiteTitle.showRightButton();
        // The right button is shown for every page, but it gets its text here, and its click
        // listener below, only when C.CUR_PAGE is 0.
        if(C.CUR_PAGE == 0)
        {
            customWhiteTitle.getRight_btn().setText("全部");
            customWhiteTitle.getRight_btn().setTextColor(getResources().getColor(R.color.ff71c0e9));
        }
        lv_city = findViewById(R.id.lv_city);
    }

    private void setViewListener(){
        // Clicks are routed to this class's onClick, which tells the two buttons apart by view id.
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
        if(C.CUR_PAGE == 0)
        {
            customWhiteTitle.getRight_btn().setOnClickListener(this);
        }
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                if ("home".equals(from)) {
                    intent.setAction("BUS_EVENT_CITY_SELECT_HOME");
                } else if ("zuju".equals(from)) {
                    intent.setAction("BUS_EVENT_CITY_SELECT");
                }
                // position indexes into lists, the same list onFinish parsed the rows from. The
                // choice is stored in preferences and also sent as broadcast extras.
                SPHelper.putValue(ctx, "cityid", lists.get(position).getId());
                SPHelper.putValue(ctx, "cityname", lists.get(position).getName());
                intent.putExtra("cityid", lists.get(position).getId());
                intent.putExtra("cityname", lists.get(position).getName());
                sendBroadcast(intent);
                finish();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // The left button closes the screen without broadcasting or changing the stored city.
        if(v.getId() == customWhiteTitle.getLeft_btn().getId())
        {
            closeActivity();
        }else if(v.getId() == customWhiteTitle.getRight_btn().getId()) {
            Intent intent = new Intent();
            if ("home".equals(from)) {
                intent.setAction("BUS_EVENT_CITY_SELECT_HOME");
            } else if ("zuju".equals(from)) {
                intent.setAction("BUS_EVENT_CITY_SELECT");
            }
            // The "all" choice broadcasts cityid "0" but stores empty strings in preferences.
            // Broadcast receivers and preference readers therefore see different markers for it.
            intent.putExtra("cityid", "0");
            intent.putExtra("cityname", "全部");
            SPHelper.putValue(ctx, "cityid", "");
            SPHelper.putValue(ctx, "cityname", "");
            sendBroadcast(intent);
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult result, String tag) {
        // The tag is not checked because "get_cities" is the only request this screen sends.
        if ("1".equals(result.getResult())){
            lists = JsonHandler.parseJuCities(result.getData());
            // The first successful reply creates the adapter and attaches it to the ListView, and
            // later replies reuse the existing adapter.
            if(adapter != null){
                adapter.notifyDataSetChanged();
            } else {
                adapter = new JuCityAdapter(this,lists);
                lv_city.setAdapter(adapter);
            }
        }else {
            showToast(result.getMsg());
        }
        // The loading dialog is closed on both the success and the error branch, so any reply
        // dismisses it.
        closeCustomDialog();
    }

    @Override
    public void onFail(QResponse response, String tag) {
        // A failed request only closes the dialog, and the list stays empty.
        closeCustomDialog();
    }

}
