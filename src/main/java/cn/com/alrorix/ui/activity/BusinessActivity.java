/*
 * Shows a list of restaurants for a city, an optional area and an optional cuisine keyword, all
 * taken from the launching intent. setView starts a loading animation and runs the search on a
 * QThreadExecutor thread through DZApiTools. The worker parses the "businesses" array into JuCanT
 * objects in lists and signals the main-thread handler with message 1000, which binds the adapter
 * and stops the animation. Tapping a row opens ResAdressAcyivity with that restaurant's fields.
 * Message 1001, which the adapter can send because it is handed the handler, broadcasts the chosen
 * restaurant under action "canting" and closes the screen.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCanT;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.http.QThreadExecutor;
import cn.com.alrorix.ui.adapter.JuCanTAdapter;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;
import cn.com.alrorix.utils.DZApiTools;
import cn.com.alrorix.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessActivity extends BaseActivity implements
        QHttpClient.RequestHandler {
    CustomWhiteTitle customWhiteTitle;

    public static final String TAG = "BusinessActivity";


    /**
     * Defaults to empty, but getIntentData overwrites it with the extra, which may be null; hence
     * the null check before it is sent as keyword.
     */
    String cook ="";

    /**
     * name defaults to "" only when extras exist. With no extras both name and city stay null, and
     * the loader fills them in.
     */
    String name;
    String city;

    ListView lv_city;

    JuCanTAdapter adapter;

    String appKey = "YOUR_APP_KEY";
    String secret = "YOUR_APP_SECRET";
    /**
     * The search endpoint built from DZApiTools.host. requestApi receives it together with appKey,
     * secret and the parameter map.
     */
    String url = DZApiTools.host + "/v1/business/find_businesses";

    /**
     * Filled on the worker thread and read by the adapter and the row click handler on the main
     * thread. It is cleared at the start of each parse.
     */
    List<JuCanT> lists = new ArrayList<JuCanT>();

    private Animation loadingAnimation;
    private ImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_business);
        getIntentData();
        setView();
        setViewListener();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            name = getIntent().getExtras().getString("name", "");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            city = getIntent().getExtras().getString("city");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            cook = getIntent().getExtras().getString("cook");
        }
    }

    private void setView() {
        customWhiteTitle = findViewById(R.id.custom_title);
        customWhiteTitle.setTitleValue("餐厅");
        customWhiteTitle.showLeftButton();
        customWhiteTitle.getLeft_btn().setBackgroundResource(
                R.mipmap.uj_black_back_icon);
        customWhiteTitle.hiddenRightButton();

        loadingView = findViewById(R.id.iv_loading);
        loadingAnimation = AnimationUtils.loadAnimation(ctx,
                R.anim.loading_animation);

        lv_city = findViewById(R.id.lv_city);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Numbers become strings by concatenation with "". Latitude goes into res_X and
                // longitude into res_Y. caixi takes the first category, the only one the parser
                // keeps. The whole JuCanT is also passed as canT.
                intent.putExtra("resPhoto", lists.get(position).getS_photo_url());
                intent.putExtra("call", lists.get(position).getTelephone());
                intent.putExtra("name", lists.get(position).getName());
                intent.putExtra("money", lists.get(position).getAvg_price() + "");
                intent.putExtra("caixi", lists.get(position).getCategories().get(0));
                intent.putExtra("adress", lists.get(position).getAddress());
                intent.putExtra("resid", lists.get(position).getBusiness_id() + "");
                intent.putExtra("res_X", lists.get(position).getLatitude() + "");
                intent.putExtra("res_Y", lists.get(position).getLongitude() + "");

                intent.putExtra("canT", lists.get(position));
                intent.setClass(ctx, ResAdressAcyivity.class);
                startActivity(intent);
            }
        });

        // isCompleted makes the handler tear down the animation only once per load.
        isCompleted = false;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAnimation(loadingAnimation);
        loadingView.startAnimation(loadingAnimation);
        QThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> paramMap =  new HashMap<String, String>();

                    // When city is missing, the search falls back to 北京 and clears name, so no
                    // region is sent. This also covers the no-extras case, where name would
                    // otherwise be null at the equals check below.
                    if (city == null) {
                        city = "北京";
                        name = "";
                    }
                    paramMap.put("city", city);

                    // Without a "name" extra no region is sent.
                    if(!name.equals("")){
                        nameCheck();
                        paramMap.put("region", name);
                    }

                    if(cook!=null && !cook.equals("")){
                        paramMap.put("keyword", cook);
                    }

                    // This is a blocking network call, which is why the load runs off the main
                    // thread. Any exception from it or from the JSON parsing lands in the catch,
                    // which posts message 1000 with a failure text.
                    String result = DZApiTools.requestApi(url, appKey,
                            secret, paramMap);
                    L.debug(TAG, "city=" + city + "---name=" + name);
                    // 将result遍历
                    JSONObject json = new JSONObject(result);
                    JSONArray array = null; // 获取businesses这个数组
                    // getJSONArray throws if the reply has no businesses array. That takes the
                    // failure path before lists is cleared.
                    array = json.getJSONArray("businesses");
                    lists.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // 遍历array
                        JSONObject object = array.getJSONObject(i);
                        JuCanT canT = new JuCanT();
                        // 提取字符串
                        canT.setBusiness_id(object.optLong("business_id"));
                        canT.setName(object.optString("name"));
                        canT.setAddress(object.optString("address"));

                        JSONArray jsonArray;
                        List<String> list = new ArrayList<String>();

                        // getJSONArray throws when a business has no "categories" array, and that
                        // ends the list at that entry (the failure toast follows). Only the first
                        // category is kept.
                        jsonArray = object.getJSONArray("categories");
                        list.add((String) jsonArray.get(0));
                        canT.setCategories(list);
                        canT.setAvg_price(object.optInt("avg_price"));
                        canT.setDistance(object.optInt("distance"));
                        canT.setS_photo_url(object.optString("s_photo_url"));
                        canT.setCity(object.optString("city"));
                        canT.setTelephone(object.optString("telephone"));
                        canT.setLatitude(object.optDouble("latitude"));
                        canT.setLongitude(object.optDouble("longitude"));
                        lists.add(canT);
                    }
                    // Success posts 1000 with no obj, and failure posts the same code with a text,
                    // so one handler case serves both.
                    handler.sendEmptyMessage(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(1000, "加载失败").sendToTarget();
                }
            }
        });
    }

    /**
     * Rewrites some short area names into the longer combined form sent as region; for example 团结湖
     * becomes 朝阳公园/团结湖. Names not listed are sent unchanged. Only one branch can apply, so a
     * result such as 重庆路/人民广场 is not matched again. 人民广场 is rewritten only when city is 大连; any
     * other city sends it as is.
     */
    private void nameCheck() {
        if(name.equals("团结湖")){
            name = "朝阳公园/团结湖";
        }else if(name.equals("复兴西路")){
            name = "复兴西路/丁香花园";
        }else if(name.equals("天河城")){
            name = "天河城/体育中心";
        }else if(name.equals("中山二三路")){
            name = "中山二三路/东山口";
        }else if(name.equals("高德置地")){
            name = "高德置地/花城汇";
        }else if(name.equals("弘阳广场")){
            name = "弘阳广场/新一城";
        }else if(name.equals("南湖公园")){
            name = "南湖公园/三好街";
        }else if(name.equals("西安交大东区")){
            name = "西安交大东校区";
        }else if(name.equals("人民广场") && city.equals("大连") ){
            name = "人民广场/新开路";
        }else if(name.equals("中山广场") ){
            name = "中山广场/延安路";
        }else if(name.equals("新天地购物") ){
            name = "新天地购物公园";
        }else if(name.equals("重庆路") ){
            name = "重庆路/人民广场";
        }else if(name.equals("昌北开发区") ){
            name = "昌北经济开发区";
        }else if(name.equals("新建县中心区") ){
            name = "新建县中心城区";
        }else if(name.equals("友谊社区") ){
            name = "友谊社区海鲜广场";
        }else if(name.equals("清苑县中心区") ){
            name = "清苑县中心城区";
        }else if(name.equals("龙胜自治县") ){
            name = "龙胜各族自治县";
        }else if(name.equals("高新科技园") ){
            name = "高新科技产业园";
        }else if(name.equals("金龙路") ){
            name = "金龙路/国贸大道";
        }
    }

    /**
     * False while a load is in flight. The 1000 handler sets it true after stopping the animation.
     */
    private boolean isCompleted;

    private void setViewListener() {
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
    }

    /**
     * This screen's search goes through DZApiTools directly, not through this callback path.
     */
    @Override
    public void onFinish(QResult resut, String reqId) {

    }

    @Override
    public void onFail(QResponse response, String reqId) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customWhiteTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // A failed load carries its message: the loading ends and the user is told.
                    showToast((String) msg.obj);
                    // A new adapter is built over lists on every 1000 message, so entries parsed
                    // before a failure are still shown.
                    adapter = new JuCanTAdapter(ctx, lists,handler);
                    lv_city.setAdapter(adapter);
                    if (!isCompleted) {
                        // Stops the animation and hides the spinner. INVISIBLE keeps the spinner's
                        // space in the layout.
                        loadingView.getAnimation().cancel();
                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.INVISIBLE);
                        isCompleted = true;
                    }
                    break;

                case 1001:
                    // msg.obj must be the chosen JuCanT. The broadcast hands it to any receiver
                    // listening for "canting", and then this screen closes.
                    JuCanT juCanT = (JuCanT) msg.obj;
                    Intent intent = new Intent("canting");
                    intent.putExtra("canT", juCanT);
                    BusinessActivity.this.sendBroadcast(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

}
