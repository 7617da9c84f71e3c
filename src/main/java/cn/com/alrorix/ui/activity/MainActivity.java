/*
 * Hosts the main screen: a title bar, a bottom row of five tabs, and a content container whose
 * four fragments are swapped by hiding and showing rather than being recreated. Tab clicks go
 * through onClick, which first checks the network, then calls switchContent and repaints every
 * tab's selected or unselected look. One tab instead fades in an overlay with two choices, each of
 * which opens ZujuActivity. At startup an ad request is posted; onFinish parses the reply and, if
 * the image URL is new, AsyncImageTask downloads it to app storage and saves the ad fields in
 * preferences. City changes arrive both as broadcasts and as bus events.
 */
package cn.com.alrorix.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;
import cn.com.alrorix.utils.C;
import cn.com.alrorix.utils.HZDodo;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.sina.weibo.sdk.utils.MD5;
import com.squareup.otto.Subscribe;

import hz.dodo.NetStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the RequestHandler for its own NetTask calls, so onFinish and onFail receive every
 * reply, and as the click listener for the title buttons and all tabs.
 */
public class MainActivity extends FragmentActivity implements
        QHttpClient.RequestHandler, View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * One dialog instance is created in onCreate and reused each time the network error dialog is
     * shown.
     */
    public NormalDialog dialog;

    private LinearLayout dialogView;

    private RelativeLayout mainView;
    private CustomWhiteTitle customTitle;

    /**
     * Each fragment is created once in onCreate and kept for the activity's life; switchContent
     * hides and shows these same instances, so their state survives tab switches.
     */
    BaseFragment homeFragment;
    BaseFragment personFragment;
    BaseFragment friendFragment;
    BaseFragment msgFragment;

    /**
     * True only while the overlay is showing; onBackPressed reads it to close the overlay instead
     * of counting toward exit.
     */
    private boolean splash;

    private TranslateAnimation mHiddenAction;
    private TranslateAnimation mShowAction;

    /**
     * Created only when the overlay tab is clicked, before splash can become true, so
     * onBackPressed never uses them while they are null.
     */
    private AlphaAnimation mHiddenAction1;
    private AlphaAnimation mShowAction1;

    /**********************************************************************
     * 底部Tab按钮
     ***********************************************************************/
    private RelativeLayout tab_index;
    private RelativeLayout tab_msg;
    private RelativeLayout tab_zuju;
    private RelativeLayout tab_friend;
    private RelativeLayout tab_my;

    /**
     * Looked up and given listeners each time the overlay opens, rather than in setView.
     */
    private RelativeLayout double_ju;
    private RelativeLayout many_ju;

    /**
     * Overlay laid over the screen with the two choices; it is toggled between VISIBLE and
     * INVISIBLE, never GONE.
     */
    private RelativeLayout zuju_splash;

    private ImageView tab_index_iv;
    private ImageView tab_msg_iv;
    private ImageView tab_zuju_iv;
    private ImageView tab_friend_iv;
    private ImageView tab_my_iv;

    private TextView tab_index_tv;
    private TextView tab_msg_tv;
    private TextView tab_zuju_tv;
    private TextView tab_friend_tv;
    private TextView tab_my_tv;

    /**
     * Shown when the "msgnum" preference is non-empty; cleared by opening the message tab or by
     * clearMsgTip.
     */
    private ImageView iv_msg_tip;

    HZDodo dodo;

    FragmentManager mFM;

    /**
     * The fragment now visible in the container; switchContent compares against it and hides it,
     * so it must always be a fragment that has been added.
     */
    private BaseFragment mContent;



    @TargetApi(11)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the fragments exist before the first transaction, setView fills the
        // view fields before setViewListener uses them, and the receiver is registered before the
        // ad request goes out.
        super.onCreate(savedInstanceState);
        L.debug(TAG, "userId main::::" + DataManager.getInstance().userId);
        ActivityManager.getInstance().addFragmentActivity(this);

        // Paired with the unregister in onDestroy; doBusEvent receives events from this point on.
        BusProvider.getInstance().register(this);

        homeFragment = new IndexFragment();
        msgFragment = new MsgFragment();
        friendFragment = new FriendFragment();
        personFragment = new MyFragment();

        dialog = new NormalDialog(this);
        // Must name the same fragment that the replace below puts in the container, or the first
        // switchContent would hide a fragment that was never added.
        mContent = homeFragment;

        setContentView(R.layout.uj_activity_main);
        zuju_splash = findViewById(R.id.zuju_splash);

        dodo = new HZDodo(this, true);

        mFM = getSupportFragmentManager();

        //切换到首页
        FragmentTransaction fragmentTransaction = mFM.beginTransaction();
        // After this commit homeFragment counts as added, so a later switch back to it takes the
        // show branch of switchContent.
        fragmentTransaction.replace(R.id.content_container, homeFragment);
        fragmentTransaction.commit();

        setView();

        setViewListener();

        registerBroadcastReceiver();

        getADPhoto();
    }

    /**
     * Because super is not called, the fragment manager's state is not written to the bundle, so a
     * recreated activity has no old fragments restored and only the fresh instances built in
     * onCreate exist.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // 不保存界面状态
    }

    /**
     * Asks the server for a launch ad sized to the screen; the reply arrives in onFinish or onFail
     * under the request id "photo".
     */
    private void getADPhoto() {
        Map<String, String> map = new HashMap<>();
        HZDodo dodo = new HZDodo(this, true);
        map.put("act", "2023");
        map.put("width", dodo.getFw() + "");
        map.put("height", dodo.getFh() + "");
        map.put("device_version", "android");
        // The same "photo" string is the id that onFinish and onFail test for, so the two must be
        // changed together.
        NetTask.executeRequestByPost(this, "photo", map, this);
    }


    /**
     * Listens for two app-defined actions: a city picked for the home screen, and a request to
     * close this activity. It is unregistered in onDestroy.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("BUS_EVENT_CITY_SELECT_HOME");
        myIntentFilter.addAction("BUS_EVENT_CLOSE_MAINACTIVITY");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * The field is set when the activity is constructed, so it is already non-null when onCreate
     * registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("BUS_EVENT_CITY_SELECT_HOME")) {
                String id = intent.getStringExtra("cityid");
                String name = intent.getStringExtra("cityname");

                // Both the title text and the index fragment's city are updated, so the label and
                // the content stay in step.
                customTitle.getLeft_btn().setText(name);

                ((IndexFragment) homeFragment).changeCity(name, id);

            } else if (action.equals("BUS_EVENT_CLOSE_MAINACTIVITY")) {
                MainActivity.this.finish();
            }
        }
    };

    /**
     * Handles bus events by id: 100 updates only the title's city label, without telling
     * IndexFragment; 102 re-reads "msgnum" to show or hide the tip dot. All other ids are ignored.
     */
    @Subscribe
    public void doBusEvent(JuBusEvent data) {

        if (data.getId() == 100) {
            String id = (String) data.getData().get("cityid");
            String name = (String) data.getData().get("cityname");

            customTitle.getLeft_btn().setText(name);


        }else if(data.getId() == 102){
            // An empty or missing value means no unread messages, so the dot is hidden.
            String num = SPHelper.getValue(this,"msgnum");
            if(!TextUtils.isEmpty(num)){
            iv_msg_tip.setVisibility(View.VISIBLE);
            }else{
            iv_msg_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null check lets callers use it safely before setView has found the view.
     */
    public void clearMsgTip(){
       if(iv_msg_tip!=null){
        iv_msg_tip.setVisibility(View.GONE);
        }
    }


    /**
     * Exposes the title bar so fragments can change it.
     */
    public CustomWhiteTitle getCustomTitle() {
        return customTitle;
    }



    /*********************************************************************
     * 设置事件监听器
     ***********************************************************************/
    private void setViewListener() {
        // Every one of these views leads to the same onClick, which tells them apart by view id.
        customTitle.getLeft_btn().setOnClickListener(this);
        customTitle.getRight_btn().setOnClickListener(this);
        tab_index.setOnClickListener(this);
        tab_msg.setOnClickListener(this);
        tab_zuju.setOnClickListener(this);
        tab_friend.setOnClickListener(this);
        tab_my.setOnClickListener(this);
    }

    /**
     * Any click while offline, on a tab or a title button, shows the error dialog, whose button
     * closes the activity; nothing else happens. Online, each tab branch switches content, shows
     * or hides the title bar, repaints all five tabs, and records the page number in C.CUR_PAGE.
     */
    @Override
    public void onClick(View v) {
        if (!NetStatus.getNetStatus(this)) {
            showNetErrorFinishDialogOneBtn("温馨提示");
        } else {
            // Opens the city picker with from=home; the chosen city comes back through the
            // broadcast receiver or the bus.
            if (v.getId() == customTitle.getLeft_btn().getId()) {
                Intent intent = new Intent();
                intent.putExtra("from", "home");
                intent.setClass(this, UJCityActivity.class);
                startActivity(intent);

            }else if(v.getId() == customTitle.getRight_btn().getId()){
                openActivity(ScreeningActivity.class, null);
            }else if (v.getId() == tab_index.getId()) {

                switchContent(homeFragment, "homeFragment");

                ((IndexFragment) homeFragment).juPager.setCurrentItem(0);

                // The title bar with the city and search buttons shows only on the index tab; the
                // other tabs hide it.
                customTitle.setVisibility(View.VISIBLE);

                // Selected tab gets background ff1f1f1f, a selected icon and white text; the
                // others get ff333333, unselected icons and ff999999 text. The zuju tab's icon is
                // never changed here.
                tab_index.setBackgroundResource(R.color.ff1f1f1f);
                tab_msg.setBackgroundResource(R.color.ff333333);
                tab_zuju.setBackgroundResource(R.color.ff333333);
                tab_friend.setBackgroundResource(R.color.ff333333);
                tab_my.setBackgroundResource(R.color.ff333333);

                tab_index_iv.setImageResource(R.mipmap.uj_index_icon_selected);
                tab_index_tv.setTextColor(getResources().getColor(R.color.white));

                tab_msg_iv.setImageResource(R.mipmap.uj_msg_icon_unselected);
                tab_msg_tv.setTextColor(getResources()
                        .getColor(R.color.ff999999));

                tab_zuju_tv.setTextColor(getResources()
                        .getColor(R.color.ff999999));

                tab_friend_iv.setImageResource(R.mipmap.uj_friend_icon_unselected);
                tab_friend_tv.setTextColor(getResources().getColor(
                        R.color.ff999999));

                tab_my_iv.setImageResource(R.mipmap.uj_my_icon_unselected);
                tab_my_tv.setTextColor(
                        getResources().getColor(R.color.ff999999));

                // Page numbers used across the branches: 0 index, 1 messages, 2 set by the overlay
                // choices, 3 friends, 4 mine.
                C.CUR_PAGE = 0;
            } else if (v.getId() == tab_msg.getId()) {
                //清除提示数字
                SPHelper.putValue(this,"msgnum","");
                // Clearing the preference first means a later bus event 102 will also leave the
                // dot hidden.
                iv_msg_tip.setVisibility(View.GONE);

                switchContent(msgFragment, "msgFragment");

                customTitle.setVisibility(View.GONE);

                tab_index.setBackgroundResource(R.color.ff333333);
                tab_msg.setBackgroundResource(R.color.ff1f1f1f);
                tab_zuju.setBackgroundResource(R.color.ff333333);
                tab_friend.setBackgroundResource(R.color.ff333333);
                tab_my.setBackgroundResource(R.color.ff333333);

                tab_index_iv.setImageResource(R.mipmap.uj_index_icon_unselected);
                tab_index_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_msg_iv.setImageResource(R.mipmap.uj_msg_icon_selected);
                tab_msg_tv.setTextColor(getResources().getColor(R.color.white));

                tab_zuju_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_friend_iv.setImageResource(R.mipmap.uj_friend_icon_unselected);
                tab_friend_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_my_iv.setImageResource(R.mipmap.uj_my_icon_unselected);
                tab_my_tv.setTextColor(getResources().getColor(R.color.ff999999));
                C.CUR_PAGE = 1;
            } else if (v.getId() == tab_zuju.getId()) {
                // The overlay opens only when the "user_photo_center" preference is non-empty;
                // otherwise a toast asks the user to upload an avatar first and no tab state
                // changes.
                if (!TextUtils.isEmpty(SPHelper.getValue(this,"user_photo_center"))) {
                    // Both fades last 500 ms and do not keep their end state, so the visibility
                    // set right after each start decides what stays on screen.
                    mShowAction1 = new AlphaAnimation(0.0f, 1.0f);
                    mShowAction1.setDuration(500);
                    mShowAction1.setFillAfter(false);
                    mHiddenAction1 = new AlphaAnimation(1.0f, 0.0f);
                    mHiddenAction1.setDuration(500);
                    mHiddenAction1.setFillAfter(false);
                    zuju_splash.startAnimation(mShowAction1);
                    zuju_splash.setVisibility(View.VISIBLE);


                    // Set before any listener can clear it, so a back press right away closes the
                    // overlay.
                    splash = true;

                    // Tapping the overlay background fades it out and clears the flag, just as a
                    // back press does.
                    zuju_splash.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zuju_splash.startAnimation(mHiddenAction1);
                            zuju_splash.setVisibility(View.INVISIBLE);
                            splash = false;
                        }
                    });

                    double_ju = findViewById(R.id.rl_double);
                    double_ju.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks page 2 before leaving, so the friend tab's later C.CUR_PAGE !=
                            // 3 test still sends the refresh broadcast.
                            C.CUR_PAGE = 2;
                            Intent intent = new Intent();
                            intent.putExtra("double_or_many", "double");
                            intent.setClass(getApplicationContext(),
                                    ZujuActivity.class);
                            startActivity(intent);
                            zuju_splash.setVisibility(View.INVISIBLE);
                            splash = false;
                        }
                    });
                    many_ju = findViewById(R.id.rl_many);
                    many_ju.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            C.CUR_PAGE = 2;
                            Intent intent = new Intent();
                            intent.putExtra("double_or_many", "many");
                            intent.setClass(getApplicationContext(),
                                    ZujuActivity.class);
                            startActivity(intent);
                            zuju_splash.setVisibility(View.INVISIBLE);
                            splash = false;
                        }
                    });
                }else{
                    // Reached when no avatar is stored; the current tab and content stay as they
                    // are.
                    Utils.showToast(this,"请上传头像后再组局");
                }


            } else if (v.getId() == tab_friend.getId()) {

                switchContent(friendFragment, "friendFragment");

                // The REFLASHDATA broadcast is sent only when coming from another page, so a
                // repeat tap on the friend tab sends nothing.
                if (C.CUR_PAGE != 3) {
                    Intent intent = new Intent("REFLASHDATA");
                    sendBroadcast(intent);
                }
                customTitle.setVisibility(View.GONE);

                tab_index.setBackgroundResource(R.color.ff333333);
                tab_msg.setBackgroundResource(R.color.ff333333);
                tab_zuju.setBackgroundResource(R.color.ff333333);
                tab_friend.setBackgroundResource(R.color.ff1f1f1f);
                tab_my.setBackgroundResource(R.color.ff333333);

                tab_index_iv.setImageResource(R.mipmap.uj_index_icon_unselected);

                tab_index_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_msg_iv.setImageResource(R.mipmap.uj_msg_icon_unselected);

                tab_msg_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_zuju_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_friend_iv.setImageResource(R.mipmap.uj_friend_icon_selected);

                tab_friend_tv.setTextColor(getResources().getColor(R.color.white));

                tab_my_iv.setImageResource(R.mipmap.uj_my_icon_unselected);

                tab_my_tv.setTextColor(getResources().getColor(R.color.ff999999));

                C.CUR_PAGE = 3;
            } else if (v.getId() == tab_my.getId()) {

                // Uses the same switch and repaint steps as the other tabs, here marking the
                // personal tab and page 4.
                switchContent(personFragment, "personFragment");

                customTitle.setVisibility(View.GONE);

                tab_index.setBackgroundResource(R.color.ff333333);
                tab_msg.setBackgroundResource(R.color.ff333333);
                tab_zuju.setBackgroundResource(R.color.ff333333);
                tab_friend.setBackgroundResource(R.color.ff333333);
                tab_my.setBackgroundResource(R.color.ff1f1f1f);

                tab_index_iv.setImageResource(R.mipmap.uj_index_icon_unselected);

                tab_index_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_msg_iv.setImageResource(R.mipmap.uj_msg_icon_unselected);

                tab_msg_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_zuju_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_friend_iv.setImageResource(R.mipmap.uj_friend_icon_unselected);

                tab_friend_tv.setTextColor(getResources().getColor(R.color.ff999999));

                tab_my_iv.setImageResource(R.mipmap.uj_my_icon_selected);

                tab_my_tv.setTextColor(getResources().getColor(R.color.white));

                C.CUR_PAGE = 4;
            }
        }
    }

    /**
     * Shows the given fragment and hides the current one in a single transaction. Example: on the
     * first message tab tap, mContent is homeFragment and msgFragment is not added, so home is
     * hidden and msg is added under tag "msgFragment". Tapping index later finds home already
     * added, so msg is hidden and home is shown.
     */
    public void switchContent(BaseFragment to, String tag) {
        // Tapping the tab already shown makes no transaction.
        if (mContent != to) {

            FragmentTransaction transaction = mFM.beginTransaction();
            // Adding a fragment a second time would throw, so fragments added before are only
            // shown.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.content_container, to, tag)
                        .commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            // Updated right after commit so the next switch hides the fragment that is now
            // visible.
            mContent = to;
        }
    }

    /**
     * 更换当前Fragment
     *
     * @param fragment 要显示的Fragment
     */
    private void changeToFragment(BaseFragment fragment) {
        // Unlike switchContent, replace removes whatever fragment is in the container, and
        // mContent is left unchanged.
        FragmentTransaction fragmentTransaction = mFM.beginTransaction();
        fragmentTransaction.replace(R.id.content_container, fragment);
        fragmentTransaction.commit();
    }

    /*********************************************************************
     * 初始化标题栏和底部Tab控件
     ***********************************************************************/
    private void setView() {
        // Finds the title bar and every tab view and sets their starting state; onClick and
        // setViewListener rely on these fields not being null.
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("");
        customTitle.getTitle().setBackgroundResource(R.mipmap.uj_logo_icon);

        customTitle.showLeftButton();
        // Default city label, replaced when a city event or broadcast arrives.
        customTitle.getLeft_btn().setText("全部");
        customTitle.showRightButton();
        customTitle.getRight_btn().setBackgroundResource(R.mipmap.uj_search_icon);


        tab_index = findViewById(R.id.tab_index);
        tab_msg = findViewById(R.id.tab_msg);
        tab_zuju = findViewById(R.id.tab_zuju);
        tab_friend = findViewById(R.id.tab_friend);
        tab_my = findViewById(R.id.tab_my);

        iv_msg_tip = findViewById(R.id.iv_msg_tip);
        // The tip dot's first state comes from the stored unread count, using the same rule as bus
        // event 102.
        String num = SPHelper.getValue(this,"msgnum");
        if(!TextUtils.isEmpty(num)){
        iv_msg_tip.setVisibility(View.VISIBLE);
        }else{
        iv_msg_tip.setVisibility(View.GONE);
        }
        tab_index_iv = findViewById(R.id.tab_index_iv);
        tab_msg_iv = findViewById(R.id.tab_msg_iv);
        tab_zuju_iv = findViewById(R.id.tab_zuju_iv);
        tab_friend_iv = findViewById(R.id.tab_friend_iv);
        tab_my_iv = findViewById(R.id.tab_my_iv);

        tab_index_tv = findViewById(R.id.tab_index_tv);
        tab_msg_tv = findViewById(R.id.tab_msg_tv);
        tab_zuju_tv = findViewById(R.id.tab_zuju_tv);
        tab_friend_tv = findViewById(R.id.tab_friend_tv);
        tab_my_tv = findViewById(R.id.tab_my_tv);


    }
    /**
     * Set only when a new ad image must be fetched; its download reads the ad fields below from
     * the activity.
     */
    private AsyncImageTask _asyncImageTask;

    /**
     * Filled by onFinish from the ad reply and written to preferences by AsyncImageTask only after
     * the image is saved.
     */
    private String img_url;
    private String ad_name;
    private String showtime;
    private String redirect_type;
    private String redirect_param;

    /**
     * Only a "photo" reply with result "1" is handled. The data is parsed as JSON, and when
     * "isshow" is "1" the five ad fields are stored; getString throws if a key is missing, and
     * that lands in the catch. A download starts only when img_url differs from the URL saved last
     * time, so the same ad is not fetched twice.
     */
    @Override
    public void onFinish(QResult resut, String reqId) {
        if ("photo".equals(reqId) && "1".equals(resut.getResult())) {
            System.out.println("result:" + resut.getData());
            L.debug(TAG, "auto getADPhoto success="
                    + resut.getData());
            JSONObject _object;
            try {
                _object = new JSONObject(resut.getData());
                if ("1".equals(_object.getString("isshow"))) {
                    ad_name = _object.getString("ad_name");
                    img_url = _object.getString("img_url");
                    showtime = _object.getString("showtime");
                    redirect_type = _object.getString("redirect_type");
                    redirect_param = _object.getString("redirect_param");

                    // Preferences change only after a successful download, so a failed one leaves
                    // the old URL and the image is tried again on the next launch.
                    if (!img_url.equals(SPHelper.getValue(this, "img_url"))) {
                        _asyncImageTask = new AsyncImageTask();
                        _asyncImageTask.execute();
                    }
                }

            } catch (Exception e) {
                // Any parse error is printed and ignored; no ad fields are saved.
                e.printStackTrace();

            }
        }

    }

    /**
     * Downloads the ad image off the UI thread and then shows the outcome as a long toast.
     */
    private final class AsyncImageTask extends
            AsyncTask<String, Integer, String> {
        public AsyncImageTask() {

        }



        /**
         * Returns a success message only when the server answers HTTP 200 and the whole body has
         * been written. Any exception, or any other status code, returns the failure message and
         * leaves the preferences unchanged.
         */
        @Override
        protected String doInBackground(String... params) {
            String result;
            String fileName;
            File saveFile;
            try {

                // The file name is the MD5 hex digest of the URL plus the URL's text from its last
                // dot, e.g. ".../a.jpg" gives 32 hex characters followed by ".jpg". A URL with no
                // dot makes lastIndexOf return -1, substring throws, and the task reports failure.
                fileName = MD5.hexdigest(img_url)
                        + img_url.substring(img_url.lastIndexOf("."));
                // Saved in the app's private files directory, where a file of the same name is
                // overwritten.
                saveFile = new File(getFilesDir() + "", fileName);
                URL url = new URL(img_url);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // A 5 second connect timeout, so an unreachable server gives up quickly.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();

                    FileOutputStream fos = new FileOutputStream(saveFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);

                    }
                    is.close();
                    fos.close();

                    // These keys are written only after the file is saved; the "img_url" value
                    // here is what onFinish compares against next time.
                    SPHelper.putValue(MainActivity.this, "ad_name",
                            ad_name);

                    SPHelper.putValue(MainActivity.this, "img_url",
                            img_url);
                    SPHelper.putValue(MainActivity.this, "showtime",
                            showtime);
                    SPHelper.putValue(MainActivity.this, "redirect_type",
                            redirect_type);
                    SPHelper.putValue(MainActivity.this, "redirect_param",
                            redirect_param);
                    result = "广告图片保存成功";
                } else {
                    // A non-200 response writes no file and stores no ad fields.
                    result = "广告图片保存失败";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "广告图片保存失败";
            }

            return result;
        }

        /**
         * Runs on the UI thread, so the toast can use the activity directly.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Failures of the ad request are ignored so the screen stays usable; any other failed request
     * shows the dialog that closes the activity.
     */
    @Override
    public void onFail(QResponse response, String reqId) {
        if (!"photo".equals(reqId)) {
            showNetErrorFinishDialogOneBtn("温馨提示");
        }
    }

    /*********************************************************************
     * 网络错误提示对话框，确定后关闭界面
     ***********************************************************************/
    private void showNetErrorFinishDialogOneBtn(String title) {
        // The content layout is inflated again on each call and given to the shared dialog, set to
        // a width scale of 0.8 with one button.
        dialogView = (LinearLayout) View.inflate(this,
                R.layout.ju_net_error_finish, null);
        dialog.contentView = (dialogView);
        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        // The single button dismisses the dialog and finishes the activity.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });


    }

    /**
     * The bundle is optional; when it is null the intent carries no extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }  startActivity(intent);
    }
    /**
     * Every result, whatever its request code, is passed to the personal fragment, which decides
     * whether it concerns the header picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MyFragment)personFragment).changHeaderPic(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes the receiver and bus registrations made in onCreate, before super runs.
     */
    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mPreTime;

    /**
     * The first back press shows a hint and records the time; a second press within 2000 ms exits.
     * Example: a press at 10000 ms shows the hint, and a press at 11500 ms gives a gap of 1500,
     * which is not over 2000, so the activity closes.
     */
    @Override
    public void onBackPressed() {
        // An open overlay takes priority: the press only closes it and does not count toward exit.
        if (splash) {
            zuju_splash.startAnimation(mHiddenAction1);
            zuju_splash.setVisibility(View.INVISIBLE);
            splash = false;
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mPreTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次,退出有局",
                        Toast.LENGTH_LONG).show();
                mPreTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }


}
