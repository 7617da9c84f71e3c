/*
 * Shows a host's applicants on two swipeable pages, pending at index 0 and confirmed at index 1,
 * and fills each XListView one page at a time from POST requests. initNoApply and initApply send
 * those requests with offsets rNum2 and rNum1. onFinish also handles the agree and delete replies;
 * it tells replies apart by their request tag, then appends to or replaces the matching list and
 * rebinds its adapter. Refresh clears a list, its adapter and its offset so the next reply
 * rebuilds them, while load-more only moves the offset forward. Accepting a pending applicant
 * reloads both lists from the start, and a dot under the tab headers follows the pager's scroll
 * position.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.ApplyBean;
import cn.com.alrorix.Bean.ApplytList;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.SwipeAgreeApplyListAdapter;
import cn.com.alrorix.swipe.SwipeNoApplyListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.ParentViewPager;
import cn.com.alrorix.ui.activity.view.XListView;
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
 * Passed as the RequestHandler for every request it sends, so every reply and failure comes back
 * through onFinish and onFail.
 */
public class ApplyActivity extends BaseActivity implements QHttpClient.RequestHandler {

	private CustomTitle customTitle;
	LinearLayout mView;
	private ParentViewPager mViewPager;
	LinearLayout ll_want_go;
	TextView tv_want_go,tv_noconfim,tv_confim;
	private List<View> mViewList;
	private LinearLayout agreeApply;
	private LinearLayout noApply;
	private RelativeLayout rl_noconfim,rl_confim;
	private XListView agreeListView;
	private XListView noListView;
	HZDodo dodo;
	Gson gson;
	private BitmapUtils bitmapUtils;
	private SwipeAgreeApplyListAdapter agreeAdapter;
	private SwipeNoApplyListAdapter noAdapter;
	List<ApplyBean> agreelist;
	List<ApplyBean> noAgreelist;
	private ApplytList mApplytList;
	/**
	 * host_id comes from the launching intent and is sent only with delete and agree requests;
	 * juType is handed to the confirmed-list adapter.
	 */
	private String host_id,user_id,juType;
	// 管理圆点
	private View viewRedPoint;
	// 圆点间距
	private int mPointWidth;
	// 左边距
	private int viewRedPointLeftMargin;
	/** 主界面标题 */
	private String[] mMainTitles = { "待确认", "已确认" };

	 /**
	  * Row offsets sent as rNum, rNum1 for the confirmed list and rNum2 for the pending list; pNum
	  * is both the page size sent and the step each load-more adds, so after two load-mores rNum1
	  * is 20.
	  */
	 int rNum1 = 0;
	 int rNum2 = 0;
	 int pNum = 10;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_apply);
		host_id=getIntent().getStringExtra("host_id");
		user_id= SPHelper.getValue(ApplyActivity.this, "user_id");
		juType=getIntent().getStringExtra("ju_type");
		dodo = new HZDodo(this,true);
		gson = new Gson();
		bitmapUtils = new BitmapUtils(this);
		mView=findViewById(R.id.ll_top);
		tv_want_go=findViewById(R.id.tv_want_go);
		tv_noconfim=findViewById(R.id.tv_noconfim);
		tv_confim=findViewById(R.id.tv_confim);
		mViewPager=findViewById(R.id.main_viewpager);
		mViewList=new ArrayList<View>();
		// Both pages are inflated once here and kept in mViewList, and the pager reuses these same
		// views for its positions.
		agreeApply=(LinearLayout)LinearLayout.inflate(ApplyActivity.this, R.layout.apply_list, null);
		noApply=(LinearLayout)LinearLayout.inflate(ApplyActivity.this, R.layout.no_apply_list, null);
		agreeListView=agreeApply.findViewById(R.id.ll_ju_apply_list);
		noListView=noApply.findViewById(R.id.ll_ju_noapply_list);
		rl_confim=findViewById(R.id.rl_confim);
		rl_noconfim=findViewById(R.id.rl_noconfim);
		// Insertion order fixes the page indexes, pending at 0 and confirmed at 1, which must
		// match mMainTitles and the two header click handlers.
		mViewList.add(noApply);
		mViewList.add(agreeApply);
		mViewPager.setAdapter(new PagesAdapter());
		// Both first pages are requested here; their replies reach onFinish while agreelist,
		// noAgreelist and both adapters are still null, so each reply creates its list and
		// adapter.
		initNoApply();
		initApply();
		setViewListener();
		mViewPager.setOnPageChangeListener(new GuidePageListener());
		viewRedPoint = findViewById(R.id.view_red_point);
		// View positions are only known after layout, so the dot spacing and start margin are
		// measured in a listener that removes itself after one run; until then mPointWidth is 0.
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				System.out.println("layout 结束");
				// 不要重复执行, 释放观察者
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 第0个点和第1个点的距离
				mPointWidth = mView.getChildAt(1).getLeft() - mView.getChildAt(0).getLeft();
				System.out.println("圆点距离:" + mView);
				// 获取图层对象的参数对象
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
				// Centers the dot in half of dodo.getFw(): if getFw() returned 720 and the dot
				// were 40 pixels wide, the margin would be (360 - 40) / 2 = 160.
				viewRedPointLeftMargin = (dodo.getFw()/2 - viewRedPoint.getWidth())/2;
				params.leftMargin=viewRedPointLeftMargin;
				viewRedPoint.setLayoutParams(params);

			}
		});
		customTitle=findViewById(R.id.custom_title);
		customTitle.setTitleValue("报名管理");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
		customTitle.getLeft_btn().setOnClickListener(this);

	}
	private void setViewListener(){
		rl_confim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1,true);
			}
		});
		rl_noconfim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0,true);
			}
		});

		// Refresh drops the list and adapter as well as the offset, so onFinish takes its
		// replace-and-create path; load-more keeps them, so the reply is appended.
		agreeListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				rNum1 = 0;
				agreelist = null;
				agreeAdapter = null;
				initApply();
			}

			@Override
			public void onLoadMore() {
				rNum1 += pNum;
				initApply();
			}
		});
		noListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				rNum2 = 0;
				noAgreelist = null;
				noAdapter = null;
				initNoApply();
			}

			@Override
			public void onLoadMore() {
				rNum2 += pNum;
				initNoApply();
			}
		});
		// closeAllLayout is called when a touch scroll starts; the null check covers scrolling
		// before the first successful reply has created the adapter.
		agreeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {//当前的状态为滚动状态
					if (agreeAdapter != null) {
						agreeAdapter.closeAllLayout();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		noListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {//当前的状态为滚动状态
					if (noAdapter != null) {
						noAdapter.closeAllLayout();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	/**
	 * Requests one page of pending applicants at offset rNum2 for the ju_id stored in SPHelper;
	 * the reply is tagged noapply.
	 */
	private void initNoApply(){
		//拼接参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "606");
		map.put("pNum",  ""+pNum);
		map.put("rNum", ""+rNum2);
		map.put("user_id", user_id);
		map.put("ut_id", DeviceUtil.getDeviceUuid(this));
		map.put("ju_id", SPHelper.getValue(this, "ju_id"));
		NetTask.executeRequestByPost(this, "noapply", map, this);
	}

	/**
	 * Same request shape as initNoApply, with a different act, offset rNum1 and tag apply, for the
	 * confirmed list.
	 */
	private void initApply(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "605");
		map.put("pNum", ""+pNum);
		map.put("rNum", ""+rNum1);
		map.put("user_id", user_id);
		map.put("ut_id", DeviceUtil.getDeviceUuid(this));
		map.put("ju_id", SPHelper.getValue(this, "ju_id"));
		NetTask.executeRequestByPost(this, "apply", map, this);
	}
	@Override
	public void onFinish(QResult resut, String reqId) {
		L.debug("juapply", "resut.getResult() = "+resut.getResult());
		if ("1".equals(resut.getResult())) {
			String data = resut.getData();
			if (reqId.equals("apply")) {
				// Load-more stays enabled only while a reply brings 10 or more rows; a reply of 7
				// rows turns it off.
				if(parseJsonFromApplyList(data)!=null&&parseJsonFromApplyList(data).size()>=10){
					agreeListView.setPullLoadEnable(true);
				}
				else{
					agreeListView.setPullLoadEnable(false);
				}
				// A non-null list means this reply is a load-more, so it is appended; on first
				// load or after a refresh the list is null and is replaced by the parsed page,
				// which may itself be null.
				if (agreelist != null) {
					if(parseJsonFromApplyList(data)!=null){
						agreelist.addAll(parseJsonFromApplyList(data));
					}
					if (agreelist.size() <= 0) {
					}
				} else {
					agreelist = parseJsonFromApplyList(data);
					if(agreelist!=null){
						if (agreelist.size() <= 0) {
						}
					}
				}

				// The adapter is created once per list lifetime; after that it is only handed the
				// list and notified.
				if (agreeAdapter == null) {
					agreeAdapter = new SwipeAgreeApplyListAdapter(this, agreelist,juType);
					agreeListView.setAdapter(agreeAdapter);
				} else {
					agreeAdapter.setDatas(agreelist);
					agreeAdapter.notifyDataSetChanged();
				}
				// The listener is attached again on every reply to whichever adapter is current,
				// so an adapter rebuilt after a refresh gets it too.
				agreeAdapter.setApplyListener(new SwipeAgreeApplyListAdapter.AgreeListener() {
					@Override
					public void onApplyClick(ApplyBean applyBean) {
						L.debug("juapply", "onApplyClick ");
					}

					@Override
					public void onUserPhotoClick(ApplyBean applyBean) {
						Intent intent=new Intent();
						intent.putExtra("user_id",applyBean.getUser_id());
						intent.setClass(ctx, OtherDataActivity.class);
						startActivity(intent);
					}

					@Override
					public void onItemClick(int position) {

					}

					@Override
					public void delOnItemClick(int position) {
						// position indexes agreelist directly, so it must line up with the
						// adapter's rows; the request is sent with an empty description.
						postDel(agreelist.get(position),"");
					}

					@Override
					public void onUserPhoneClick(ApplyBean applyBean) {
						// ACTION_CALL places the call directly and needs the CALL_PHONE
						// permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + applyBean.getUser_phone()));
						startActivity(intent);
					}
				});
				onLoadAgree();
				L.debug("applyList", "response body = " + data);
			}
			if (reqId.equals("noapply")) {
				if(parseJsonFromApplyList(data)!=null&&parseJsonFromApplyList(data).size()>=10){
					noListView.setPullLoadEnable(true);
				}
				else{
					noListView.setPullLoadEnable(false);
				}
				if (noAgreelist != null) {
					if(parseJsonFromApplyList(data)!=null){
						noAgreelist.addAll(parseJsonFromApplyList(data));
					}
					if (noAgreelist.size() <= 0) {
					}
				} else {
					noAgreelist = parseJsonFromApplyList(data);
					if(noAgreelist!=null){
						if (noAgreelist.size() <= 0) {
						}
					}
				}
				if (noAdapter == null) {
					noAdapter = new SwipeNoApplyListAdapter(this, noAgreelist);
					noListView.setAdapter(noAdapter);
				} else {
					noAdapter.setDatas(noAgreelist);
					noAdapter.notifyDataSetChanged();
				}
				noAdapter.setApplyListener(new SwipeNoApplyListAdapter.NoAgreeListener() {
					@Override
					public void onApplyClick(ApplyBean applyBean) {
						L.debug("juapply", "onApplyClick ");
						// Only sends the request; the lists change when the agreeapply reply
						// triggers the full reload.
						postAgree(applyBean);
					}
					@Override
					public void onUserPhotoClick(ApplyBean applyBean) {
						Intent intent=new Intent();
						intent.putExtra("user_id",applyBean.getUser_id());
						intent.setClass(ctx, OtherDataActivity.class);
						startActivity(intent);
					}

					@Override
					public void onItemClick(int position) {

					}

					@Override
					public void delOnItemClick(int position) {
					}

					@Override
					public void onUserPhoneClick(ApplyBean applyBean) {
					}
				});
				onLoadNo();
			}
			if (reqId.equals("delagree")) {
			}
			if (reqId.equals("agreeapply")) {
				// Lists, adapters and offsets are all reset so the two reloads below rebuild both
				// pages from offset 0.
				noAgreelist=null;
				agreelist=null;
				agreeAdapter=null;
				noAdapter=null;
				rNum1=0;
				rNum2=0;
				initNoApply();
				initApply();
			}
		} else {
			Utils.showToast(ctx, resut.getMsg());
		}
		// Checked after the success block, so a result of 9 on an agree request shows the toast
		// and then runs the same full reload.
		if ("9".equals(resut.getResult())){
			if(reqId.equals("agreeapply")){
				noAgreelist=null;
				agreelist=null;
				agreeAdapter=null;
				noAdapter=null;
				rNum1=0;
				rNum2=0;
				initNoApply();
				initApply();
			}
		}
	}


	/**
	 * Stops both the pull-to-refresh and the load-more indicators, whichever one was active, and
	 * labels the refresh time.
	 */
	private void onLoadNo(){
		noListView.stopRefresh();
		noListView.stopLoadMore();
		noListView.setRefreshTime("刚刚");
	}
	private void onLoadAgree(){
		agreeListView.stopRefresh();
		agreeListView.stopLoadMore();
		agreeListView.setRefreshTime("刚刚");
	}
	class GuidePageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 计算当前圆点的位置
			int len = (int) (mPointWidth*positionOffset) + position * mPointWidth + viewRedPointLeftMargin;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
			params.leftMargin=len;
			viewRedPoint.setLayoutParams(params);

		}

		@Override
		public void onPageSelected(int position) {

			// Colors and caption are chosen by matching the selected page's title, so mMainTitles
			// must keep the pending title at index 0.
			if(mMainTitles[position].equals("待确认")){
				tv_noconfim.setTextColor(0xFF008CD6);
				tv_confim.setTextColor(0xFF999999);
				tv_want_go.setText("这些人都想参加");
			}else{
				tv_noconfim.setTextColor(0xFF999999);
				tv_confim.setTextColor(0xFF008CD6);
				tv_want_go.setText("已获确认");
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Posts the applicant's user_id together with host_id and the description under tag delagree.
	 */
	private void postDel(ApplyBean applyBean,String des){
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "360");
		map.put("host_id", host_id);
		map.put("user_id", applyBean.getUser_id());
		map.put("des", des);
		map.put("ut_id", DeviceUtil.getDeviceUuid(this));
		map.put("ju_id", SPHelper.getValue(this, "ju_id"));
		NetTask.executeRequestByPost(this, "delagree", map, this);
	}
	/**
	 * Posts the applicant's user_id with host_id and a fixed isAnonymityApply value under tag
	 * agreeapply; onFinish reloads both lists when the reply arrives.
	 */
	private void postAgree(ApplyBean applyBean){
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "8");
		map.put("host_id", host_id);
		map.put("user_id", applyBean.getUser_id());
		L.debug("host_id:","user_id:"+applyBean.getUser_id());
		map.put("ut_id", DeviceUtil.getDeviceUuid(this));
		map.put("ju_id", SPHelper.getValue(this, "ju_id"));
		map.put("isAnonymityApply", "2");
		NetTask.executeRequestByPost(this, "agreeapply", map, this);
	}
	@Override
	public void onFail(QResponse response, String reqId) {
		L.debug("juapply", "err");
		// A failed load-more gives its page back, and the list's indicators stop.
		if (reqId.equals("apply")) {
			// The guard keeps the offset from going negative when a first load or refresh fails at
			// 0; a failed load-more at 20 drops back to 10.
			if (rNum1 > 0) {
				rNum1 -= pNum;
			}
			onLoadAgree();
		}
		if (reqId.equals("noapply")) {
			if (rNum2 > 0) {
				rNum2 -= pNum;
			}
			onLoadNo();
		}
	}

	/**
	 * Serves the two prebuilt views from mViewList; instantiateItem returns the view itself as the
	 * key, so isViewFromObject compares by identity and destroyItem only detaches the view.
	 */
	class PagesAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return mViewList!=null?mViewList.size():0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v=mViewList.get(position);
			container.addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View)object);

		}
	}
	/**
	 * Deserializes a reply's data into ApplytList, stores it in mApplytList and returns its
	 * applylist; each call parses the string again and overwrites mApplytList.
	 */
	public List<ApplyBean> parseJsonFromApplyList(String jsonString) {
		mApplytList = gson.fromJson(jsonString, ApplytList.class);
		return mApplytList.getApplylist();
	}

	@Override
	public void onClick(View v) {
		// Only the title's back button is wired to this handler.
		if (v.getId() == customTitle.getLeft_btn().getId()) {
			closeActivity();
		}
	}

}
