/*
 * Shows two swipeable pages of friend entries fetched from the server: one page holds entries
 * whose att_status is "1" and the other those whose att_status is "2". initFriend asks for the
 * first batch under request id "friend", and loadMoreFriend asks for the next batch under
 * "more_friend". Both answers arrive in onFinish, which parses the JSON, sorts the entries by
 * status into the two lists and feeds their FriendListAdapters. onFail ends the refresh state of
 * both lists. A red dot slides under the header as the pages move, using a spacing and start
 * margin that are measured once after the first layout.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.alrorix.Bean.FriendBean;
import cn.com.alrorix.Bean.FriendList;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.FriendListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.RefreshListView;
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

public class MyjuFriendActivity extends BaseActivity implements
		QHttpClient.RequestHandler {

	private CustomTitle customTitle;
	private BitmapUtils bitmapUtils;
	HZDodo dodo;
	private ViewPager mViewPager;
	private List<View> mViewList;
	LinearLayout mView;
	private RelativeLayout ll_friend;
	private RelativeLayout ll_fans;
	private FriendListAdapter mFriendListAdapter;
	private FriendListAdapter mFansListAdapter;
	private RefreshListView friendListView;
	private RefreshListView fansListView;
	private String[] mMainTitles = { "待确认", "已确认" };
	private View viewRedPoint;// 小红点
	/**
	 * Start margin of the red dot. It is set once in the layout callback and added to every
	 * position computed in onPageScrolled.
	 */
	private int viewRedPointLeftMargin;
	/**
	 * Pixel distance between the left edges of the header's first two children. It stays zero
	 * until the first layout, so until then the dot stays at its start margin.
	 */
	private int mPointWidth;// 圆点之间的间距
	Gson gson;
	/**
	 * Backs the first page and holds entries with status "1". A "friend" answer refills it and a
	 * "more_friend" answer appends to it; the adapter is given this same list.
	 */
	List<FriendBean> mFriendList;
	List<FriendBean> mFansList;
	/**
	 * Last parsed response, replaced on each call to parseJsonFromFriendList.
	 */
	private FriendList mFriendtList;// 好友信息集合

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_friend);
		dodo = new HZDodo(this, true);
		gson = new Gson();
		bitmapUtils = new BitmapUtils(this);
		mFriendList = new ArrayList<FriendBean>();
		mFansList = new ArrayList<FriendBean>();
		mView = findViewById(R.id.ll_friend_top);
		mViewPager = findViewById(R.id.friend_viewpager);
		mViewList = new ArrayList<View>();
		// Both pages inflate the same layout, so each has its own list view with the id
		// ll_ju_friend_list and must be looked up through its own root.
		ll_friend = (RelativeLayout) View.inflate(this, R.layout.friend_list,
				null);
		ll_fans = (RelativeLayout) View.inflate(this, R.layout.friend_list, null);
		friendListView = ll_friend
				.findViewById(R.id.ll_ju_friend_list);
		fansListView = ll_fans
				.findViewById(R.id.ll_ju_friend_list);
		mViewList.add(ll_friend);
		mViewList.add(ll_fans);
		// Set only after both pages are in mViewList, because PagesAdapter reads its count and its
		// views from that list.
		mViewPager.setAdapter(new PagesAdapter());
		// First load. The adapters are created only when its answer reaches onFinish, so until
		// then both adapter fields are null.
		initFriend();
		setViewListener();
		mViewPager.setOnPageChangeListener(new GuidePageListener());
		viewRedPoint = findViewById(R.id.view_red_point);
		mView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 此方法调用后，就立即把这个组件移除掉。因为如果我
						// 不移除，那么同样的，组件变化后，此方法还会被触发。
						System.out.println("layout 结束");
						mView.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						// 计算两个圆之间的距离
						mPointWidth = mView.getChildAt(1).getLeft()
								- mView.getChildAt(0).getLeft();
						System.out.println("圆点距离:" + mView);
						// 获取到小红点的属性对象
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint
								.getLayoutParams();
						// 从第一个圆点的左边开始, 移动到距离屏幕左边一半减按钮一半
						viewRedPointLeftMargin = ((dodo.getFw()) / 2 - viewRedPoint
								.getWidth()) / 2;
						// 给小红点设置开始位置
						params.leftMargin = viewRedPointLeftMargin;

						// 给小红点重新设置属性
						viewRedPoint.setLayoutParams(params);
					}
				});
	}

	private void setViewListener() {
		customTitle = findViewById(R.id.custom_title1);
		customTitle.setTitleValue("我的好友");
		// Both title buttons send their clicks to this activity's onClick, which tells them apart
		// by view id.
		customTitle.getLeft_btn().setOnClickListener(this);
		customTitle.getRight_btn().setImageResource(R.mipmap.uj_back);
		customTitle.getRight_btn().setOnClickListener(this);
		customTitle.showRightButton();
		// Pulling this list reloads both lists, because initFriend's answer refills both. Loading
		// more appends the next batch.
		friendListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
					// 下拉刷新调用 本方法
					@Override
					public void onRefresh() {
						initFriend();
						Utils.showToast(MyjuFriendActivity.this, "上拉刷新");
					}
					// 加载更多调用本方法
					@Override
					public void onLoadMore() {
						loadMoreFriend();
						Utils.showToast(MyjuFriendActivity.this, "加载更多");
					}

				});
		// Pulling the second page also goes through initFriend, so both pages refresh together.
		// Load more does nothing for this list.
		fansListView
				.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
					// 下拉刷新调用 本方法
					@Override
					public void onRefresh() {
						initFriend();
					}

					// 加载更多调用本方法
					@Override
					public void onLoadMore() {
					}

				});
		fansListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Calls the adapter's closeAllLayout as soon as a finger drag starts on the second
				// page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mFansListAdapter.closeAllLayout();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadMoreFriend() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "368");
		map.put("pNum", "10");
		// One response feeds both lists, so the offset is their combined size. With 7 friends and
		// 3 others shown, rNum is "10" and pNum asks for 10 more.
		map.put("rNum", String.valueOf(mFriendList.size() + mFansList.size()));
		map.put("user_id", SPHelper.getValue(ctx, "user_id"));
		map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
		// Same parameters as initFriend except rNum, the rows already shown; its result is appended.
		NetTask.executeRequestByPost(MyjuFriendActivity.this, "more_friend", map,
				this);
	}

	/**
	 * An offset of "0" starts from the beginning, and the id "friend" makes onFinish replace both
	 * lists instead of appending.
	 */
	private void initFriend() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "368");
		map.put("pNum", "10");
		map.put("rNum", "0");
		map.put("user_id", SPHelper.getValue(ctx, "user_id"));
		map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
		NetTask.executeRequestByPost(MyjuFriendActivity.this, "friend", map,
				this);
	}

	@Override
	public void onFinish(QResult resut, String reqId) {
		// Any result but "1" carries no list: its message is shown and the lists stop refreshing.
		if (!"1".equals(resut.getResult())) {
			Utils.showToast(this, resut.getMsg());
			onFail(null, reqId);
			return;
		}
		String data = resut.getData();
		 List<FriendBean> allList  = parseJsonFromFriendList(data);
		if (reqId.equals("friend")) {
			// Clearing first makes a refresh replace the lists rather than duplicate their
			// entries.
			mFriendList.clear();
			mFansList.clear();
			// Each entry is checked against both statuses. An entry with any other status goes
			// into neither list.
			for (FriendBean mFriendBean : allList) {
				if (mFriendBean.getAtt_status().equals("1")) {
					mFriendList.add(mFriendBean);
					L.debug("friend", "response friend body = "
							+ mFriendList.toString());
				}
				if (mFriendBean.getAtt_status().equals("2")) {
					mFansList.add(mFriendBean);
					L.debug("friend", "response fans body = "
							+ mFansList.toString());
				}
			}
			// The first answer creates and attaches each adapter. Later answers hand over the
			// refilled list, redraw it and end that list's refresh indicator.
			if (mFriendListAdapter == null) {
				mFriendListAdapter = new FriendListAdapter(this, mFriendList,true);
				friendListView.setAdapter(mFriendListAdapter);
			} else {
				mFriendListAdapter.setDatas(mFriendList);
				mFriendListAdapter.notifyDataSetChanged();
				friendListView.onRefreshComplete(true);
			}
			if (mFansListAdapter==null) {
				mFansListAdapter = new FriendListAdapter(this,
						mFansList, false);
				fansListView.setAdapter(mFansListAdapter);
			}else {
				mFansListAdapter.setDatas(mFansList);
				mFansListAdapter.notifyDataSetChanged();
				fansListView.onRefreshComplete(true);
			}
			L.debug("friend", "response friend body = " + data);
		}
		// 加载更多时调用
		if (reqId.equals("more_friend")) {
			for (FriendBean mFriendBean : allList) {
				if (mFriendBean.getAtt_status().equals("1")) {
					mFriendList.add(mFriendList.size(), mFriendBean);
					L.debug("friend", "response friend body = "
							+ mFriendList.toString());
				}
				if (mFriendBean.getAtt_status().equals("2")) {
					mFansList.add(mFansList.size(), mFriendBean);
					L.debug("friend", "response fans body = "
							+ mFansList.toString());
				}
			}
			mFriendListAdapter.setDatas(mFriendList);
			mFriendListAdapter.notifyDataSetChanged();
			friendListView.onRefreshComplete(true);
		}
	}

	@Override
	public void onFail(QResponse response, String reqId) {
		// Ends the refresh of both lists with false whatever the request id. onFinish also calls
		// this, with a null response, when the result is not "1".
		friendListView.onRefreshComplete(false);
		fansListView.onRefreshComplete(false);
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, and each compares the clicked view's id with one title
		// button.
		if (v.getId() == customTitle.getLeft_btn().getId()) {
			closeActivity();
		}
		if (v.getId() == customTitle.getRight_btn().getId()) {
			Intent intent = new Intent();
			intent.setClass(ctx, SerchActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Serves the two pre-inflated pages. They are never rebuilt, only added to and removed from
	 * the container. Identity comparison works because instantiateItem returns the view itself.
	 */
	class PagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViewList != null ? mViewList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = mViewList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			/**
			 * position :当前点击滑动页面的位置 positionOffset:当前页面偏移的百分比
			 * positionOffsetPixels:当前页面偏移的像素位置
			 */
			int len = (int) (mPointWidth * positionOffset) + mPointWidth
					* position + viewRedPointLeftMargin;
			// 获取当前红点的布局参数
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint
					.getLayoutParams();
			params.leftMargin = len;// 修改左边距
			// 重新给小红点设置布局参数
			viewRedPoint.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
	//解析后台传递过来的 json串
	public List<FriendBean> parseJsonFromFriendList(String jsonString) {
		// Stores the parsed object in mFriendtList and returns the list of entries it holds.
		mFriendtList = gson.fromJson(jsonString, FriendList.class);
		return mFriendtList.getlist();
	}
}
