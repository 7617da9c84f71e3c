/*
 * Shows three paged lists of JuInfo rows (hot, newest and "double" ranks) under a tab row with a
 * sliding indicator, and reloads them when the city changes. onCreateView, changeCity, a bus event
 * with id 100 and onResume (when the "cur_page" preference is set) call getJuListTask, which sends
 * all three requests at once. Each list's pull refresh or load more sends only its own request.
 * Every request names this fragment as handler, so onFinish routes each response by request id
 * ("hot_list", "more_list", "double_list"). A null list and adapter field means the next response
 * replaces the list and sets a new adapter; otherwise rows are appended. Tab taps and swipes both
 * go through the pager's page-change listener, which moves the indicator and recolours the tabs.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.XListView;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.ui.adapter.JuListAdapter;
import cn.com.alrorix.ui.adapter.JuListPaperAdapter;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.JsonHandler;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.XListViewUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseFragment implements QHttpClient.RequestHandler, View.OnClickListener {

    private static final String TAG = "IndexFragment";
    // 联网刷新偏移
    int rNum1 = 0, rNum2 = 0, rNum3 = 0;
    // 每页条数
    int pNum = 10;
    private JuListPaperAdapter juListPagerAdapter;
    public ViewPager juPager;
    private View hotView, moreView, doubleView;
    private View tabIndicator;
    XListView lv_hotlist, lv_morelist, lv_doublelist;
    /**
     * A null list (and adapter) tells onFinish to replace instead of append for that list's next
     * response.
     */
    List<JuInfo> hotList, moreList, doubleList;
    JuListAdapter hotAdapter, moreAdapter, doubleAdapter;
    PercentRelativeLayout fragment_tabs;

    /**
     * Created in onCreateView and reused by showNetErrorFinishDialogOneBtn, which swaps its
     * content view on each call.
     */
    public NormalDialog dialog;

    private LinearLayout dialogView;

    /**
     * Gives the start of the next indicator animation as mCurIndex * tabWidth. It changes only in
     * onPageSelected.
     */
    private int mCurIndex = 0; // 当前view pager的item index ,也就是当前tab
    private int mCurIndex_init = 0;
    private int mIndicatorWidth = 0;
    private int tabWidth = 0;
    private int offsetDX = 0;

    /**
     * Sent as "res_cityID" in all three requests. "0" stands for the "全部" choice; city_id is
     * stored but not sent.
     */
    String city_name = "0";
    String city_id = "0";

    /**
     * Index order 0 hot, 1 more, 2 double matches the pager page order and the onClick routing.
     */
    private TextView[] tabs = new TextView[3];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dialog = new NormalDialog(getActivity());
        View v = inflater.inflate(R.layout.uj_fragment_index, null);
        // setViews must run before any request, because onFinish writes into the list views and
        // pages it finds.
        setViews(v);

        // onFinish and onFail both close this loading dialog. With three requests in flight, it
        // closes when the first one answers.
        showCustomDialog();
        getJuListTask();

        return v;
    }

    /**
     * Resets offsets to 0 before getJuListTask, which itself leaves the offsets as they are. This
     * makes the reload start at page one for the new city.
     */
    public void changeCity(String cityName, String cityId) {

        this.city_id = cityId;
        rNum1 = 0;
        rNum2 = 0;
        rNum3 = 0;
        // Clears only when all three lists exist. If one was nulled by a pending refresh, none are
        // cleared here, but getJuListTask nulls all three next.
        if (hotList != null && moreList != null && doubleList != null) {
            hotList.clear();
            moreList.clear();
            doubleList.clear();
        }
        hotAdapter = null;
        moreAdapter = null;
        doubleAdapter = null;

        if ("全部".equals(cityName)) {
            this.city_name = "0";
        } else {
            this.city_name = cityName;
        }
        showCustomDialog();
        getJuListTask();

    }

    @Subscribe
    public void doBusEvent(JuBusEvent data) {
        // Only event id 100 is handled. It resets the same state as changeCity and reloads all
        // three lists.
        if (data.getId() == 100) {
            // Both payload entries must be Strings; any other type throws ClassCastException on
            // these casts. The "cityid" value is read but not used.
            String s = (String) data.getData().get("cityid");
            String name = (String) data.getData().get("cityname");
            rNum1 = 0;
            rNum2 = 0;
            rNum3 = 0;
            if (hotList != null && moreList != null && doubleList != null) {
                hotList.clear();
                moreList.clear();
                doubleList.clear();
            }
            hotAdapter = null;
            moreAdapter = null;
            doubleAdapter = null;
            if ("全部".equals(name)) {
                city_name = "0";
            } else {
                city_name = name;
            }

            showCustomDialog();
            getJuListTask();

        }
    }

    /**
     * Binds the tabs and indicator and builds the three pager pages from
     * JuListPaperAdapter.getViews. Pages 0, 1 and 2 become the hot, more and double views, each
     * holding a list with id lv_julist.
     */
    private void setViews(View v) {
        juPager = v.findViewById(R.id.fragment_ju_viewpager);
        // A limit of 2 keeps the current page and both others attached. None of the three lists is
        // torn down while its response is pending.
        juPager.setOffscreenPageLimit(2);
        tabIndicator = v.findViewById(R.id.fragment_ju_indicator);

        tabs[0] = v.findViewById(R.id.fragment_tab_hot);
        tabs[1] = v.findViewById(R.id.fragment_tab_more);
        tabs[2] = v.findViewById(R.id.fragment_tab_double);
        fragment_tabs = v.findViewById(R.id.fragment_tabs);

        List<View> pagerViews = JuListPaperAdapter.getViews(mAppContext);
        juListPagerAdapter = new JuListPaperAdapter(pagerViews);
        juPager.setAdapter(juListPagerAdapter);
        juPager.setOnPageChangeListener(new JuPageChangeListener());

        hotView = pagerViews.get(0);
        moreView = pagerViews.get(1);
        doubleView = pagerViews.get(2);

        lv_hotlist = hotView.findViewById(R.id.lv_julist);
        lv_morelist = moreView.findViewById(R.id.lv_julist);
        lv_doublelist = doubleView.findViewById(R.id.lv_julist);

        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
        // This is the width of one tab slot: the screen width minus a 20dp margin on each side,
        // split three ways. For example, a 1080px screen where dip2px(20) gives 60 yields (1080 -
        // 120) / 3 = 320.
        tabWidth = (DeviceUtil.getScreenWidth(mAppContext) - DeviceUtil.dip2px(mAppContext, 20) * 2) / tabs.length;
        // Reads the indicator width on the first global focus change, then unregisters itself so
        // it runs once.
        tabIndicator.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                mIndicatorWidth = tabIndicator.getWidth();
                tabIndicator.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            }
        });

        // Load more starts enabled; onFinish turns it off when a page brings fewer than 10 rows.
        lv_hotlist.setPullLoadEnable(true);
        lv_hotlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = DataManager.getInstance().userId;
                // The row as the list shows it (the list counts its pull header); hotList is null
                // while a refresh is pending.
                String ju_id = ((JuInfo) parent.getItemAtPosition(position)).getJu_id();
                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("ju_id", ju_id);
                intent.setClass(getActivity(), Official_Ju_Activity.class);
                startActivity(intent);
            }
        });
        // Nulling hotList and hotAdapter makes onFinish swap in the fresh first page and a new
        // adapter instead of appending to the old rows.
        lv_hotlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                rNum1 = 0;
                hotList = null;
                hotAdapter = null;
                getHotJuTask();
            }

            @Override
            public void onLoadMore() {
                // Offsets go 0, 10, 20 and so on. onFinish appends the next page because hotList
                // is non-empty by then.
                rNum1 += pNum;
                getHotJuTask();
            }
        });

        // Universal Image Loader pauses image loading while this list scrolls and while it flings.
        lv_hotlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        lv_morelist.setPullLoadEnable(true);
        lv_morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = DataManager.getInstance().userId;
                // As in the hot list, the row as the list shows it.
                String ju_id = ((JuInfo) parent.getItemAtPosition(position)).getJu_id();
                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("ju_id", ju_id);
                intent.setClass(getActivity(), Official_Ju_Activity.class);
                startActivity(intent);
            }
        });
        lv_morelist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                rNum2 = 0;
                moreList = null;
                moreAdapter = null;
                getMoreJuTask();
            }

            @Override
            public void onLoadMore() {
                rNum2 += pNum;
                getMoreJuTask();
            }
        });

        lv_morelist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        lv_doublelist.setPullLoadEnable(true);
        lv_doublelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = DataManager.getInstance().userId;
                // As in the hot list, the row as the list shows it.
                String ju_id = ((JuInfo) parent.getItemAtPosition(position)).getJu_id();
                Intent intent = new Intent();
                intent.putExtra("user_id", user_id);
                intent.putExtra("ju_id", ju_id);
                intent.setClass(getActivity(), Official_Ju_Activity.class);
                startActivity(intent);
            }
        });
        lv_doublelist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                rNum3 = 0;
                doubleList = null;
                doubleAdapter = null;
                getDoubleJuTask();
            }

            @Override
            public void onLoadMore() {
                rNum3 += pNum;
                getDoubleJuTask();
            }
        });
        // Unlike the other two lists, pauseOnScroll is false here, so images keep loading during a
        // touch scroll and pause only on fling.
        lv_doublelist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

    }

    @Override
    public void onClick(View v) {
        // setCurrentItem with smooth scroll makes the pager call onPageSelected, so a tap and a
        // swipe share one path for the indicator and tab colours.
        if (v.getId() == tabs[0].getId()) {// 热门
            juPager.setCurrentItem(0, true);

        } else if (v.getId() == tabs[1].getId()) {
            juPager.setCurrentItem(1, true);

        } else if (v.getId() == tabs[2].getId()) {
            juPager.setCurrentItem(2, true);
        }
    }

    class JuPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Equal indexes are skipped. Otherwise the indicator slides from the old slot to the new
         * one: with tabWidth 320, moving from tab 0 to tab 2 animates x from 0 to 640 over 300 ms.
         */
        @Override
        public void onPageSelected(int position) {

            if (mCurIndex != position) {
                int src = tabWidth * mCurIndex;
                mCurIndex = position;
                int dst = tabWidth * position;
                // Both ends come from tab indexes, not the view's real position. fillAfter only
                // paints the end offset, and the next animation starts from the stored index.
                Animation animation = new TranslateAnimation(src, dst, 0, 0);
                selectTab(position);
                animation.setFillAfter(true);// 使图片停在动画结束时的位置
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
            }
        }
    }

    /**
     * Greys every tab but index and colours the chosen one blue. index must be 0 to 2.
     */
    private void selectTab(int index) {
        for (int t = 0; t < tabs.length; t++) {
            if (t != index) {
                tabs[t].setTextColor(Color.parseColor("#999999"));
            }
        }
        tabs[index].setTextColor(Color.parseColor("#008cd6"));
    }

    /**
     * Nulls all lists and adapters so each of the three responses replaces its list. The requests
     * run at once, so onFinish may see them in any order.
     */
    private void getJuListTask() {
        hotList = null;
        moreList = null;
        doubleList = null;
        hotAdapter = null;
        moreAdapter = null;
        doubleAdapter = null;
        getHotJuTask();
        getMoreJuTask();
        getDoubleJuTask();
    }

    // 双飞榜
    private void getDoubleJuTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "24");
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));
        map.put("res_cityID", city_name);
        map.put("rNum", rNum3 + "");
        map.put("pNum", pNum + "");
        map.put("ju_type", "2");
        NetTask.executeRequestByPost(mAppContext, "double_list", map, this);
    }

    // 最新榜
    private void getMoreJuTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "2019");
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));
        map.put("res_cityID", city_name);
        map.put("rNum", rNum2 + "");
        map.put("pNum", pNum + "");
        map.put("ju_type", "1");
        NetTask.executeRequestByPost(mAppContext, "more_list", map, this);
    }

    // 人气榜
    private void getHotJuTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "400");
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));

        map.put("res_cityID", city_name);
        map.put("rNum", rNum1 + "");
        map.put("pNum", pNum + "");
        NetTask.executeRequestByPost(mAppContext, "hot_list", map, this);
    }

    /**
     * Used only as a log tag below.
     */
    private static final String REQ_HOT_LIST = "REQ_HOT_LIST";

    // 网络请求回调
    @Override
    public void onFinish(QResult resut, String reqId) {
        L.debug(TAG, "result= " + resut.getData());
        if ("1".equals(resut.getResult())) {
            if ("hot_list".equals(reqId)) {
                // 人气榜
                if (JsonHandler.parseJuInfo(resut.getData()) == null || JsonHandler.parseJuInfo(resut.getData()).size() < 10) {
                    lv_hotlist.setPullLoadEnable(false);
                } else {
                    lv_hotlist.setPullLoadEnable(true);
                }

                // A non-empty list means this response is a further page, so it is appended. The
                // adapter then only needs notifyDataSetChanged below.
                if (hotList != null && hotList.size() > 0) {
                    // 若加载后size<10条则表示全部加载完毕
                    hotList.addAll(JsonHandler.parseJuInfo(resut.getData()));

                    L.debug(REQ_HOT_LIST, "hotList1hotList:" + hotList.size());
                } else {
                    hotList = JsonHandler.parseJuInfo(resut.getData());
                    // An empty first page shows the fail prompt and steps the offset back by pNum.
                    // From rNum1 = 0 this leaves rNum1 at -10 until a refresh or city change
                    // resets it.
                    if (hotList != null && hotList.size() != 0) {
                        (hotView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.GONE);
                    } else {
                        (hotView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.VISIBLE);
                        // 下拉刷新偏移
                        rNum1 -= pNum;
                    }

                    L.debug(REQ_HOT_LIST, "hotList2hotList:" + hotList.size());
                }
                if (hotAdapter != null) {
                    hotAdapter.notifyDataSetChanged();

                    L.debug(REQ_HOT_LIST, "hotList3hotList:" + hotList.size());
                } else {
                    // A new adapter is set whenever the field was nulled by a refresh or reload.
                    // Tapping a host picture opens OtherDataActivity with that host id as
                    // "user_id".
                    hotAdapter = new JuListAdapter(mAppContext, hotList);
                    lv_hotlist.setAdapter(hotAdapter);
                    hotAdapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {

                        @Override
                        public void onPicClick(String host_id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", host_id);
                            intent.setClass(getActivity(), OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });

                    L.debug(REQ_HOT_LIST, "hotList4hotList:" + hotList.size());
                }
            } else if ("more_list".equals(reqId)) {
                // Same end-of-list rule as the hot branch, for lv_morelist.
                if (JsonHandler.parseJuInfo(resut.getData()) == null || JsonHandler.parseJuInfo(resut.getData()).size() < 10) {
                    lv_morelist.setPullLoadEnable(false);
                } else {
                    lv_morelist.setPullLoadEnable(true);
                }
                // Appends when moreList already holds rows; otherwise it replaces the list and
                // toggles the page's fail prompt.
                if (moreList != null && moreList.size() > 0) {
                    // 若加载后size<10条则表示全部加载完毕

                    moreList.addAll(JsonHandler.parseJuInfo(resut.getData()));

                    L.debug(REQ_HOT_LIST, "hotList5hotList:" + moreList.size());
                } else {
                    moreList = JsonHandler.parseJuInfo(resut.getData());
                    if (moreList != null && moreList.size() != 0) {
                        (moreView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.GONE);
                    } else {
                        (moreView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.VISIBLE);
                        // 下拉刷新偏移
                        rNum2 -= pNum;
                    }
                    L.debug(REQ_HOT_LIST, "hotList6hotList:" + moreList.size());
                }
                if (moreAdapter != null) {
                    moreAdapter.notifyDataSetChanged();

                    L.debug(REQ_HOT_LIST, "hotList7hotList:" + moreList.size());
                } else {
                    moreAdapter = new JuListAdapter(mAppContext, moreList);
                    lv_morelist.setAdapter(moreAdapter);
                    moreAdapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {

                        @Override
                        public void onPicClick(String host_id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", host_id);
                            intent.setClass(getActivity(), OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                    L.debug(REQ_HOT_LIST, "hotList8hotList:" + moreList.size());
                }
            } else if ("double_list".equals(reqId)) {
                // Same end-of-list rule as the hot branch, for lv_doublelist.
                if (JsonHandler.parseJuInfo(resut.getData()) == null || JsonHandler.parseJuInfo(resut.getData()).size() < 10) {
                    lv_doublelist.setPullLoadEnable(false);
                } else {
                    lv_doublelist.setPullLoadEnable(true);
                }
                // Appends when doubleList already holds rows; otherwise it replaces the list, and
                // an empty page steps rNum3 back by pNum.
                if (doubleList != null && doubleList.size() > 0) {
                    // 若加载后size<10条则表示全部加载完毕
                    doubleList.addAll(JsonHandler.parseJuInfo(resut.getData()));
                } else {
                    doubleList = JsonHandler.parseJuInfo(resut.getData());
                    if (doubleList != null && doubleList.size() != 0) {
                        (doubleView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.GONE);
                    } else {
                        (doubleView.findViewById(R.id.iv_fail_prompt)).setVisibility(View.VISIBLE);
                        // 下拉刷新偏移
                        rNum3 -= pNum;
                    }
                }
                if (doubleAdapter != null) {
                    doubleAdapter.notifyDataSetChanged();
                } else {
                    doubleAdapter = new JuListAdapter(mAppContext, doubleList);
                    lv_doublelist.setAdapter(doubleAdapter);
                    doubleAdapter.setOnHeaderPicListener(new JuListAdapter.HeaderPicListener() {
                        @Override
                        public void onPicClick(String host_id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", host_id);
                            intent.setClass(getActivity(), OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {

            showToast(resut.getMsg());

        }
        XListViewUtils.onLoadEnd(lv_hotlist);
        XListViewUtils.onLoadEnd(lv_morelist);
        XListViewUtils.onLoadEnd(lv_doublelist);
        closeCustomDialog();
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        closeCustomDialog();
        showNetErrorFinishDialogOneBtn("温馨提示");
    }

    private void showNetErrorFinishDialogOneBtn(String title) {
        // The content view is inflated fresh on each call and set on the shared dialog before
        // show.
        dialogView = (LinearLayout) View.inflate(getActivity(), R.layout.ju_net_error_finish, null);

        dialog.contentView = dialogView;
        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();


        // Dismisses the dialog, then finishes the host activity.
        dialog.setOnBtnClickL(new OnBtnClickL() {


            @Override
            public void onBtnClick() {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // "cur_page" acts as a one-shot flag: any non-empty value triggers a full reload, then it
        // is cleared. The offsets are not reset on this path. On the first resume with the flag
        // set, this reload follows the one from onCreateView.
        if (SPHelper.getValue(getActivity(), "cur_page") != null && !SPHelper.getValue(getActivity(), "cur_page").equals("")) {
            getJuListTask();
        }
        SPHelper.putValue(getActivity(), "cur_page", "");

        L.debug(REQ_HOT_LIST, "onResume");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        L.debug(REQ_HOT_LIST, "onActivityResult");

    }

    @Override
    public void onDestroy() {
        // Drops the three list references; the adapters and views keep theirs.
        if (hotList != null)
            hotList = null;
        if (doubleList != null)
            doubleList = null;
        if (moreList != null)
            moreList = null;
        super.onDestroy();
    }

}
