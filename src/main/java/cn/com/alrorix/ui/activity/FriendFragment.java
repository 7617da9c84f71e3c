/*
 * Shows two swipeable pages: the user's friends and their fans. Each page has a pull-to-refresh
 * list that loads pages of 10 rows through POST requests, with att_status "2" for friends and "3"
 * for fans. Every request goes to NetTask with a tag ("friend", "fans" or "delfrienf"). The reply
 * comes back to onFinish or onFail, which uses the tag to update the matching list, adapter, empty
 * image and the offset fields rNum1 and rNum2. A "REFLASHDATA" broadcast reloads both lists from
 * the start. A result of "27" opens a one-button dialog that stops the message service, clears the
 * stored login and opens LoginActivity. A red indicator under the two tab headers slides with the
 * pager.
 */
package cn.com.alrorix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.FriendBean;
import cn.com.alrorix.Bean.FriendList;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.swipe.FriendListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.XListView;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.HZDodo;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request this fragment sends reports back to onFinish or onFail. The tag passed to NetTask
 * is the only thing that tells those callbacks which list the reply belongs to.
 */
public class FriendFragment extends BaseFragment implements QHttpClient.RequestHandler, View.OnClickListener {

    Gson  gson;
    HZDodo  dodo;
    public XListView friendListView,fansListView;
    public FriendList mFriendtList;
    List<FriendBean> mFriendList, mFansList;
    /**
     * These are the row offsets sent as "rNum" for the friend and fans requests. Each load-more
     * adds pNum, each refresh resets the offset to 0, and a failed load-more takes pNum back off.
     * For example, after two load-mores rNum1 is 20.
     */
    public int rNum1 = 0, rNum2 = 0;
    /**
     * This is the page size sent as "pNum". onFinish decides whether another page may exist by
     * comparing a page's size with the literal 10, which matches this value.
     */
    public int pNum = 10;
    LinearLayout mView;
    /**
     * These lists hold every row received so far. While one is null, onFinish adopts the parsed
     * page itself as the list and gives it to the adapter. Later pages are appended to that same
     * instance.
     */
    public List<FriendBean> friendList, fansList;
    private RelativeLayout ll_fans, ll_friend,rl_fans,rl_friend;
    private ViewPager mViewPager;
    private TextView tv_guanzhu, tv_fans;
    private View viewRedPoint;
    /**
     * This is the distance in pixels between the first two tab headers, measured once after
     * layout. The indicator moves by this much for each page scrolled.
     */
    private int mPointWidth;
    /**
     * This is the starting left margin of the indicator under the first tab. It is 0 until the
     * first layout pass has run.
     */
    private int viewRedPointLeftMargin;
    private List<View> mViewList;
    private BitmapUtils bitmapUtils;
    public NormalDialog dialog;
    public FriendListAdapter mFriendListAdapter,mFansListAdapter;
    private ImageView frind_iv_null,fans_iv_null;
    private LinearLayout dialogView;
    private CustomTitle customTitle;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.uj_activity_friend, null);
        dialog =  new NormalDialog(getActivity());
        customTitle = v.findViewById(R.id.custom_title1);
        customTitle.setTitleValue("好友");
        customTitle.getLeft_btn().setVisibility(View.INVISIBLE);
        // The receiver is registered on the host activity and removed in onDestroy.
        // mBroadcastReceiver is a field initializer, so it already exists by the time this runs.
        registerBroadcastReceiver();
        init(v);
        return  v;
    }

    private void init(View v) {
        dodo = new HZDodo(getActivity(), true);
        gson = new Gson();
        bitmapUtils = new BitmapUtils(mAppContext);
        mFriendList = new ArrayList<>();
        mFansList = new ArrayList<>();
        // New list views start from the first page with new adapters and lists.
        friendList = fansList = null;
        mFriendListAdapter = mFansListAdapter = null;
        rNum1 = rNum2 = 0;
        tv_guanzhu = v.findViewById(R.id.tv_guanzhu);
        tv_guanzhu.setTextColor(0xff008CD6);
        tv_fans = v.findViewById(R.id.tv_fans);
        mView = v.findViewById(R.id.ll_friend_top);
        mViewPager = v.findViewById(R.id.friend_viewpager);
        mViewList = new ArrayList<View>();
        // Both page views are inflated once and kept in mViewList. PagesAdapter adds and removes
        // these same two instances rather than creating new ones.
        ll_friend = (RelativeLayout) View.inflate(getActivity(), R.layout.friend_list,null);
        ll_fans = (RelativeLayout) View.inflate(getActivity(), R.layout.fans_list,null);
        // The empty-data images double as retry buttons; their click handlers are set in
        // setViewListener.
        frind_iv_null = ll_friend.findViewById(R.id.iv_empty_data);
        fans_iv_null = ll_fans.findViewById(R.id.iv_empty_data1);
        rl_friend = v.findViewById(R.id.rl_friend);
        rl_fans = v.findViewById(R.id.rl_fans);
        friendListView = ll_friend.findViewById(R.id.ll_ju_friend_list);
        // Both page layouts use the id ll_ju_friend_list. The lookup is scoped to each inflated
        // layout, so each list view is found in its own page.
        fansListView = ll_fans.findViewById(R.id.ll_ju_friend_list);
        mViewList.add(ll_friend);
        mViewList.add(ll_fans);

        mViewPager.setAdapter(new PagesAdapter());
        initFriend();
        initFans();
        setViewListener();
        mViewPager.setOnPageChangeListener(new GuidePageListener());
        viewRedPoint = v.findViewById(R.id.view_red_point);
        // Tab positions are only known after layout, so they are measured in a one-time global
        // layout callback. Until then mPointWidth is 0 and scrolling does not move the indicator.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        System.out.println("layout 结束");
                       // The listener removes itself on its first call, so the measurement and the
                       // margin setup run only once.
                       mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // The step is the left of the second child minus the left of the first.
                        // For example, headers at 0 and 540 give 540.
                        mPointWidth = mView.getChildAt(1).getLeft() - mView.getChildAt(0).getLeft();
                        System.out.println("圆点距离:" + mView);

                        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
                        // The indicator is centred in half of dodo.getFw(). For example, with
                        // getFw() returning 1080 and an indicator 60 wide, (540 - 60) / 2 = 240.
                        viewRedPointLeftMargin = (dodo.getFw() / 2 - viewRedPoint.getWidth()) / 2;
                            params.leftMargin = viewRedPointLeftMargin;
                            viewRedPoint.setLayoutParams(params);
                    }
                });
    }

    private void setViewListener() {
        // Tapping the empty image reloads from offset 0. It clears the held rows first, so the new
        // page replaces them instead of being appended. The adapter is kept, so onFinish hands it
        // the data through setDatas.
        frind_iv_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rNum1=0;
                if (friendList != null) {
                    friendList.clear();
                }
                initFriend();
            }
        });
        fans_iv_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rNum2=0;
                if (fansList != null) {
                    fansList.clear();
                }
                initFans();
            }
        });
        // The header taps select pages 1 and 0. These indexes follow the order of mViewList:
        // friends first, then fans.
        rl_fans.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, true);
            }
        });
        rl_friend.setOnClickListener(new View.OnClickListener() {
                 @Override
                    public void onClick(View v) {
                  mViewPager.setCurrentItem(0, true);
            }
        });
        friendListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                rNum1 = 0;
                // Setting the adapter to null makes onFinish build a new adapter and set it on the
                // list view, instead of notifying the old one.
                mFriendListAdapter = null;
                if (friendList != null) {
                    friendList.clear();
                }
                initFriend();
            }
            @Override
            public void onLoadMore() {
                // Load-more moves the offset forward by one page and requests again. For example,
                // 0 becomes 10, so the next request asks for rows from 10 onward; the reply is
                // appended.
                rNum1 = rNum1 + pNum;
                initFriend();
            }
        });
        fansListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                rNum2 = 0;
                mFansListAdapter = null;
                if (fansList != null) {
                    fansList.clear();
                }
                initFans();
            }
            @Override
            public void onLoadMore() {
                rNum2 = rNum2 + pNum;
                initFans();
            }
        });
    }


    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("REFLASHDATA");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The broadcast resets both offsets and clears both lists, then reloads them. Existing
            // adapters are kept and receive the new rows through setDatas in onFinish.
            if (action.equals("REFLASHDATA")) {
                rNum2 = 0;
                if (fansList != null) {
                    fansList.clear();
                }
                initFans();

                rNum1 = 0;
                if (friendList != null) {
                    friendList.clear();
                }
                initFriend();
            }
        }
    };

    public void initFans() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "368");
        map.put("att_status", "3");
        map.put("rNum", "" + rNum2);
        map.put("pNum", "" + pNum);
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(getActivity()));
        // The reply reaches onFinish or onFail tagged "fans". rNum2 must already hold the wanted
        // offset when this is called.
        NetTask.executeRequestByPost(mAppContext, "fans", map, this);
    }

    public void initFriend() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "368");
        map.put("att_status", "2");
        map.put("rNum", "" + rNum1);
        map.put("pNum", "" + pNum);
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(getActivity()));

        // The reply is tagged "friend", and onFinish appends it to friendList if that list already
        // exists.
        NetTask.executeRequestByPost(mAppContext, "friend", map, this);
    }

    /**
     * The user_id of the row to remove is sent as "touser_id". When the reply succeeds, onFinish
     * reloads the friend list from the start.
     */
    private void delFriend(String toUserId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "19");
        map.put("touser_id", toUserId);
        map.put("user_id", SPHelper.getValue(getActivity(), "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(getActivity()));
        NetTask.executeRequestByPost(mAppContext, "delfrienf", map, this);
    }

    /**
     * Both the refresh indicator and the load-more indicator are stopped, because one request
     * serves both gestures and the code does not record which one started it.
     */
    private void onLoadFriend() {
        friendListView.stopRefresh();
        friendListView.stopLoadMore();
        friendListView.setRefreshTime("刚刚");
    }

    private void onLoadFans() {
        fansListView.stopRefresh();
        fansListView.stopLoadMore();
        fansListView.setRefreshTime("刚刚");
    }

    @Override
    public void onFinish(QResult result, String reqId) {
        // A reply that comes after the tab has left its screen (the second "27" once the first
        // one's dialog has logged out) has nothing to show on.
        if (getActivity() == null) {
            return;
        }
        // A result of "1" is handled by tag. A result of "27" opens the logout dialog. Any other
        // result, including null, shows the server's message as a toast.
        if (result.getResult() != null && result.getResult().equals("1")) {
            String data = result.getData();
            if (reqId.equals("fans")) {
                onLoadFans();
                // Pull-to-load stays on only when the page came back full. For example, a page of
                // 10 rows keeps it on, while 7 rows or a null list turn it off.
                if (parseJsonFromFriendList(data) != null && parseJsonFromFriendList(data).size() >= 10) {
                    fansListView.setPullLoadEnable(true);
                } else {
                    fansListView.setPullLoadEnable(false);
                }
                // If a list already exists, the page is appended to it (load-more). Otherwise the
                // parsed page becomes the list. When that first page is null, the empty image is
                // shown and no adapter is created.
                if (fansList != null) {
                    if (parseJsonFromFriendList(data) != null) {
                        fansList.addAll(parseJsonFromFriendList(data));
                    }
                    if(fansList.size()<=0){
                        fans_iv_null.setVisibility(View.VISIBLE);
                    }else{
                        fans_iv_null.setVisibility(View.GONE);
                    }
                } else {
                    fansList = parseJsonFromFriendList(data);
                    if(fansList ==null){
                        fans_iv_null.setVisibility(View.VISIBLE);
                        return;
                    }
                    if(fansList.size()<=0){
                        fans_iv_null.setVisibility(View.VISIBLE);
                    }else{
                        fans_iv_null.setVisibility(View.GONE);
                    }

                }
                // An adapter is built only when none exists, which happens after init or a
                // refresh. In the fans adapter only the photo tap does anything; item clicks and
                // delete clicks are ignored.
                if (mFansListAdapter == null) {
                    mFansListAdapter = new FriendListAdapter(mAppContext,fansList,false);
                    fansListView.setAdapter(mFansListAdapter);
                    mFansListAdapter.setOnItemClickListener(new FriendListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }

                        @Override
                        public void delOnItemClick(int position) {

                        }

                        @Override
                        public void onUserPhotoClick(FriendBean friendBean) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id",friendBean.getUser_id());
                            intent.setClass(getActivity(), OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // fansList is the same instance that was handed over earlier; setDatas and
                    // notifyDataSetChanged redraw the rows, including any that were just appended.
                    mFansListAdapter.setDatas(fansList);
                    mFansListAdapter.notifyDataSetChanged();
                }

            }
            if (reqId.equals("friend")) {
                onLoadFriend();
                if (parseJsonFromFriendList(data) != null && parseJsonFromFriendList(data).size() >= 10) {
                    friendListView.setPullLoadEnable(true);
                } else {
                    friendListView.setPullLoadEnable(false);
                }

                if (friendList != null) {
                    if (parseJsonFromFriendList(data) != null) {
                        friendList.addAll(parseJsonFromFriendList(data));
                    }
                    if(friendList.size()<=0){
                        frind_iv_null.setVisibility(View.VISIBLE);
                    }else{
                        frind_iv_null.setVisibility(View.GONE);
                    }
                } else {
                    friendList = parseJsonFromFriendList(data);
                    if(friendList ==null){
                        frind_iv_null.setVisibility(View.VISIBLE);
                        return;
                    }
                    if(friendList.size()<=0){
                        frind_iv_null.setVisibility(View.VISIBLE);
                    }else{
                        frind_iv_null.setVisibility(View.GONE);
                    }

                }
                if (mFriendListAdapter == null) {
                    mFriendListAdapter = new FriendListAdapter(mAppContext,friendList,true);
                    friendListView.setAdapter(mFriendListAdapter);
                    mFriendListAdapter.setOnItemClickListener(new FriendListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }

                        @Override
                        public void delOnItemClick(int position) {
                            // The position indexes friendList, which is the list the adapter
                            // displays, so the row and the deleted user match.
                            delFriend(friendList.get(position).getUser_id());
                        }

                        @Override
                        public void onUserPhotoClick(FriendBean friendBean) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id",friendBean.getUser_id());
                            intent.setClass(getActivity(), OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    mFriendListAdapter.setDatas(friendList);
                    mFriendListAdapter.notifyDataSetChanged();
                }
                L.debug("friend", "response friend body = " + data);
            }

            // After a successful delete, only the friend list is rebuilt: offset 0, a new adapter
            // and cleared rows. The fans list is left as it is.
            if ("delfrienf".equals(reqId)) {
                rNum1 = 0;
                mFriendListAdapter = null;
                if (friendList != null) {
                    friendList.clear();
                }
                initFriend();
            }

        } else if(result.getResult() !=null && result.getResult().equals("27")){
            showFinishDialogOneBtn("友情提示");
        }else{
            Utils.showToast(getActivity(), result.getMsg());
        }

    }


    /**
     * The method reuses the single NormalDialog created in onCreateView and gives it a new content
     * view each time. The only button dismisses the dialog, stops MsgSocketService and then logs
     * out through closeActivity.
     */
    private void showFinishDialogOneBtn(String title){
        dialogView = (LinearLayout) View.inflate(getActivity(),R.layout.ju_finish,null);
        dialog.contentView = dialogView;
        dialog.widthScale(0.8f);
        dialog.isKongBai = false;
        dialog.isBackKey = false;
        dialog.btnNum(1)
                .bgColor(0xbb000000)
                .title(title)
                .titleTextSize(15)
                .titleTextColor(0xffffffff)
                .titleLineHeight(0.5f)
                .titleLineColor(0xbbcccccc)
                .dividerColor(0xbbcccccc)
                .btnPressColor(0x00000000)//点击颜色
                .btnTextColor(0xFFefefef)//按钮文字颜色
                .btnText("确  定")
                .show();// 显示dialog
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                ServiceManager serviceManager = ServiceManager.getInstance(getActivity());
                serviceManager.stopService(MsgSocketService.class);
                closeActivity();
            }
        });
    }


    /**
     * The stored phone, password and utid are cleared before LoginActivity starts. The close
     * broadcast is sent last.
     */
    private void closeActivity() {
        SPHelper.putValue(getActivity(), "phone", "");
        SPHelper.putValue(getActivity(), "password", "");
        SPHelper.putValue(getActivity(), "utid", "");
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        exitFragmentActivity();
    }

    /**
     * The broadcast is sent through the host activity; this fragment does not finish anything
     * itself.
     */
    protected void exitFragmentActivity() {
        Intent intent = new Intent();
        intent.setAction("BUS_EVENT_CLOSE_MAINACTIVITY");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failed load-more gives its page back, and the list's indicators stop.
        if (reqId.equals("friend")) {
            // The guard keeps an offset from going below 0. A failed refresh at 0 stays at 0, and
            // a failed load-more at 20 goes back to 10.
            if (rNum1 > 0) {
                rNum1 -= pNum;
            }
            onLoadFriend();
        }
        if (reqId.equals("fans")) {
            if (rNum2 > 0) {
                rNum2 -= pNum;
            }
            onLoadFans();
        }
    }

    /**
     * Returns null only for null input; otherwise it returns FriendList.getlist() from the Gson
     * parse. Each call also overwrites mFriendtList with the parsed object.
     */
    public List<FriendBean> parseJsonFromFriendList(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        mFriendtList = gson.fromJson(jsonString, FriendList.class);
        return mFriendtList.getlist();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Keeps the sliding indicator and the header colours in step with the pager.
     */
    class GuidePageListener implements ViewPager.OnPageChangeListener {
        // position：当前页面，滑动比例偏移量，滑动px值
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 计算红点距离左侧的位置
            int len = (int) (mPointWidth * positionOffset) + position * mPointWidth
                    + viewRedPointLeftMargin;

            // The new margin is the fraction scrolled times the step, plus the page index times
            // the step, plus the base margin. For example, with a step of 540 and a base of 240,
            // halfway from page 0 gives 270 + 0 + 240 = 510.
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) viewRedPoint
                    .getLayoutParams();// 获取当前的父类参数
            params.leftMargin = len;// 修改左边距
            viewRedPoint.setLayoutParams(params);// 重新定义进行设置；
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Both headers are reset to grey first, so only the selected page's header is
            // highlighted.
            tv_guanzhu.setTextColor(0xff999999);
            tv_fans.setTextColor(0xff999999);
            if (position == 0) tv_guanzhu.setTextColor(0xff008CD6);
            if (position == 1) tv_fans.setTextColor(0xff008CD6);
        }
    }

    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList != null ? mViewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page views themselves serve as the keys, because instantiateItem returns the
            // view it adds.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            // The view is reused, so it must have no parent when it is added; destroyItem removes
            // it from the container before it can be added again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            // This undoes the registration made in onCreateView, so the host activity stops
            // delivering "REFLASHDATA" to this fragment.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
