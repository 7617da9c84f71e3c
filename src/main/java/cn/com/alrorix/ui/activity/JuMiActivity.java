/*
 * Lists the current user's stored public notices from the local database, eight at a time, and
 * opens a related screen when an entry is tapped. setViews loads the first page and shows either
 * the list or an empty-state image. Pulling from the list's end appends the next page to the
 * shared lists field. A tap parses the entry's content type as JSON and routes system entries by
 * cost and type value. JumiAdapter renders each entry through a cached view holder.
 */
package cn.com.alrorix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.im.JCEntity;
import cn.com.alrorix.im.PublicInfo;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DBManagerUtil;
import cn.com.alrorix.utils.DatabaseUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JuMiActivity extends BaseActivity{
	
	private static final String TAG = "JuMiActivity";
	private CustomTitle title;
	private ImageView ju_null;
	private PullToRefreshListView lv_gonggaolist;
	/**
	 * Created when the first page or a later page has rows; it stays null while none have loaded.
	 */
	JumiAdapter adapter;
	/**
	 * page_num is the page size and page_start the offset of the last loaded page; the next page
	 * is read from page_start + page_num.
	 */
	private int page_num = 8, page_start = 0;
	
	/**
	 * Rows shown so far; the adapter is given this same list.
	 */
	List<PublicInfo> lists = new ArrayList<PublicInfo>();
	/**
	 * Rows from the latest load-more query, appended to lists.
	 */
	List<PublicInfo> temps = new ArrayList<PublicInfo>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jumi);
		init();
		setViews();
		setViewsListener();
	}
	
	private void setViewsListener() {
	}

	private void init() {
	}

	private void setViews() {
		title = findViewById(R.id.custom_title);
		title.setTitleValue("局蜜信息");
		title.setLeftButtonClick(this);
		title.showLeftButton();
		title.hiddenRightButton();
		ju_null = findViewById(R.id.ju_null);
		lv_gonggaolist = findViewById(R.id.lv_gonggaolist);
		
		// First page: offset 0, up to 8 rows for the user id held by DataManager.
		lists = DBManagerUtil.getPublicInfoList(
				DatabaseUtil.getInstance(JuMiActivity.this), DataManager.getInstance().userId, page_start, page_num);
		if(lists != null && lists.size()>0){
			adapter = new JumiAdapter(JuMiActivity.this,lists);
			lv_gonggaolist.setAdapter(adapter);
			lv_gonggaolist.setVisibility(View.VISIBLE);
			ju_null.setVisibility(View.GONE);
		}else{
			// With no rows, only the empty-state image is shown.
			ju_null.setVisibility(View.VISIBLE);
			lv_gonggaolist.setVisibility(View.GONE);
		}
		
		// Only pulling from the end is enabled, so onPullUpToRefresh is the path that loads data;
		// onPullDownToRefresh just ends the refresh.
		lv_gonggaolist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		lv_gonggaolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh ends through the handler instead of being called directly inside the
				// callback.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载下一页
				temps = DBManagerUtil.getPublicInfoList(
						DatabaseUtil.getInstance(JuMiActivity.this), DataManager.getInstance().userId, (page_start + page_num), page_num);
				if(temps != null && temps.size()>0){
					// New rows go into the same list the adapter holds, and the adapter is then
					// told to redraw.
					lists.addAll(temps);
					if(adapter != null){
						adapter.setData(lists);
						adapter.notifyDataSetChanged();
					}else{
						adapter = new JumiAdapter(JuMiActivity.this,lists);
						lv_gonggaolist.setAdapter(adapter);
					}
					
					// page_start advances only when rows came back, so an empty pull retries the
					// same offset next time; with 8 per page, offsets run 0, 8, 16.
					page_start = page_start + page_num;
				}
				// The refresh indicator ends whether or not rows were found.
				handler.sendEmptyMessage(1);
			}
			
		});
		
		// Always-scroll transcript mode keeps the view at the bottom as rows are appended.
		lv_gonggaolist.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		lv_gonggaolist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not used as data; position p maps to lists index p - 1, so
				// position 1 opens the first entry.
				if(position>0){
					try{
						PublicInfo publicInfo = lists.get(position - 1);
						Gson gson = new Gson();
						// The entry's content type holds a JSON object that Gson maps to JCEntity;
						// only entries whose type is "sys" lead anywhere.
						JCEntity jcEntity = gson.fromJson(publicInfo.getContentType(), JCEntity.class);
						L.debug(TAG, "jcEntity getTypeval= " + jcEntity.getTypeval());
						
						if ("sys".equals(jcEntity.getType())) {
							Intent intent = new Intent();
							
							String ju_cost = jcEntity.getJu_cost();
							// A ju_cost of "4" opens the official detail screen whatever the type
							// value.
							if(!TextUtils.isEmpty(ju_cost) && "4".equals(ju_cost)){
								intent.putExtra("user_id", SPHelper.getValue(ctx, "user_id"));
								intent.putExtra("ju_id", jcEntity.getJu_id());
								intent.setClass(ctx,Official_Ju_Activity.class);
								startActivity(intent);
							}else{
								// Type value 7 opens payment with only ju_id, 31 opens
								// MyLiJuanActivity with no extras, 13 does nothing, and 5 or any
								// other value opens the official detail screen with the stored
								// user_id and ju_id.
								switch (jcEntity.getTypeval()) {
								case 5:
									intent.putExtra("user_id", SPHelper.getValue(ctx, "user_id"));
									intent.putExtra("ju_id", jcEntity.getJu_id());
									intent.setClass(ctx,Official_Ju_Activity.class);
									startActivity(intent);
									break;
								case 7:
									intent.putExtra("ju_id", jcEntity.getJu_id());
									intent.setClass(ctx, PayActivity.class);
									startActivity(intent);
									break;
								case 13:
									break;
								case 31:
									intent.setClass(ctx, MyLiJuanActivity.class);
									startActivity(intent);
									break;
								default:// 其它情况都打开官方详情
									intent.putExtra("user_id", SPHelper.getValue(ctx, "user_id"));
									intent.putExtra("ju_id", jcEntity.getJu_id());
									intent.setClass(ctx,Official_Ju_Activity.class);
									startActivity(intent);
									break;
								}
							}
							
						}
					}catch(Exception e){
						// A parse failure, a null entity or an out-of-range index is printed, and
						// the tap is ignored.
						e.printStackTrace();
					}
				}
			}
			
		});
		
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, ends the pull-to-refresh state.
			lv_gonggaolist.onRefreshComplete();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the title's back button is handled; it closes this screen.
		case R.id.left_btn:
			closeActivity();
			break;
		}
	}
	
	/**
	 * Holds the list it is given rather than its own, so rows appended to that list show after
	 * notifyDataSetChanged.
	 */
	public static class JumiAdapter extends BaseAdapter {
		private Context ctx;
		private List<PublicInfo> data = null;
		private LayoutInflater inflater;
		
		public List<PublicInfo> getData() {
			return data;
		}

		public void setData(List<PublicInfo> data) {
			this.data = data;
		}

		public JumiAdapter(Context ctx, List<PublicInfo> msgs) {
			this.ctx = ctx;
			this.data = msgs;
			this.inflater = LayoutInflater.from(ctx);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublicInfo msg = data.get(position);
			ViewHolder mViewHolder;
			// A row is inflated only when there is no view to reuse; its child views are cached in
			// a ViewHolder tag and read back on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_jumi_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.tv_gonggao_content = convertView.findViewById(R.id.tv_gonggao_content);
				mViewHolder.tv_gonggao_time = convertView.findViewById(R.id.tv_gonggao_time);
				mViewHolder.tv_gonggao_title = convertView.findViewById(R.id.tv_gonggao_title);
				mViewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.tv_gonggao_content.setText(msg.getContent());
			mViewHolder.tv_gonggao_title.setText(msg.getPtitle());
			// creatTime must be a decimal string of epoch milliseconds; a non-numeric value makes
			// Long.parseLong throw NumberFormatException.
			mViewHolder.tv_gonggao_time.setText(getStrTimeYYYYMMDDHHMM(Long.parseLong(msg.getCreatTime())));
			
			// Content that begins with either of the two fixed prefixes hides the arrow and title,
			// leaving only content and time.
			if(!msg.getContent().startsWith("恭喜您") && !msg.getContent().startsWith("您获得了")){
				mViewHolder.iv_arrow.setVisibility(View.VISIBLE);
				mViewHolder.tv_gonggao_title.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.iv_arrow.setVisibility(View.GONE);
				mViewHolder.tv_gonggao_title.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		// 时间转换
		public String getStrTimeYYYYMMDDHHMM(long cc_time) {
			// A new formatter on each call, in the device's default time zone; for example,
			// 3600000 ms prints as "1970-01-01 01:00" in UTC.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdf.format(new Date(cc_time));
		}

		static class ViewHolder {
			TextView tv_gonggao_content;
			ImageView iv_arrow;
			TextView tv_gonggao_title;
			
			TextView tv_gonggao_time;
		}
	}
	
}
