/*
 * Shows one restaurant's details from Intent extras and fetches two lists of JuInfo for it, posted
 * as "lunching" and "lunched" with the restaurant id. onFinish parses each reply's data with Gson
 * into a JuLunchList, keeps the list in the matching field and shows its size. Tapping either
 * count row passes that stored list, the id and the type to MyJuListActivity. The phone icon
 * places a call to the number from the Intent, and the address row opens BDActivity with the
 * coordinate strings and name. The Intent fields read in onCreate and initData are shared with the
 * click listeners set afterwards.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.JuLunchList;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResAdressAcyivity extends BaseActivity implements
        QHttpClient.RequestHandler, View.OnClickListener {
    CircleImageView resPhoto;
    ImageView call;
    private BitmapUtils bitmapUtils;
    private CustomTitle customTitle;
    TextView name ,money,caixi,adress,juli,lunchingNum,lunchedNum;
    private String res_tel,res_X,res_Y,res_name,resid;
    private RelativeLayout rl_is_host,rl_lunching,rl_lunched;
    /**
     * Each holds the last list parsed for its tag; before its reply arrives the field is null, and
     * that is the value a tap on the row forwards.
     */
    private  List<JuInfo> lunchedList,lunchingList;
    
    Gson gson;
	/**
	 * Overwritten by every parse, so it holds whichever reply was parsed last.
	 */
	JuLunchList lunchlist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_det);
        gson = new Gson();
        bitmapUtils = new BitmapUtils(this);
        Intent intent = getIntent();
        // Read before the requests are built, since both send it as res_id.
        resid = intent.getStringExtra("resid");
        // initView must come before initData, which writes into the views found there.
        initView();
        initData(intent);
        // Both requests are sent back to back; replies may arrive in either order, and onFinish
        // tells them apart by tag.
        requestLunchingData();
        requestLunchedData();
        setViewListener();
    }

	private void requestLunchingData() {
    	 
    	 Map<String, String> map = new HashMap<String, String>();
         // The two requests differ only in act and tag; paging values and user fields are the
         // same.
         map.put("act", "205");
         map.put("pNum", "10");
         map.put("rNum", "0");
         // User id comes from stored preferences and the device id from DeviceUtil.
         map.put("user_id", SPHelper.getValue(ctx, "user_id"));
         map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
         map.put("res_id", resid);

         NetTask.executeRequestByPost(this, "lunching", map, this);
     }
     private void requestLunchedData() {
    	 
    	 Map<String, String> map = new HashMap<String, String>();
         map.put("act", "206");
         map.put("pNum", "10");
         map.put("rNum", "0");
         map.put("user_id", SPHelper.getValue(ctx, "user_id"));
         map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
         map.put("res_id", resid);

         NetTask.executeRequestByPost(this, "lunched", map, this);
     }
     private void initView() {
         resPhoto = findViewById(R.id.iv_res_photo);
         call=findViewById(R.id.iv_call);
         name=findViewById(R.id.tv_name);
         money=findViewById(R.id.tv_money);
         caixi=findViewById(R.id.tv_caixi);
         adress=findViewById(R.id.tv_adress);
         rl_is_host=findViewById(R.id.rl_is_host);
         juli=findViewById(R.id.tv_juli);
         lunchingNum=findViewById(R.id.tv_lunching_num);
         lunchedNum=findViewById(R.id.tv_lunched_num);
         rl_lunching=findViewById(R.id.rl_lunching);
         rl_lunched=findViewById(R.id.rl_lunched);
         customTitle = findViewById(R.id.custom_title);
         // The title is left empty; only the back button is shown.
         customTitle.setTitleValue("");
         customTitle.showLeftButton();
         customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
         customTitle.getLeft_btn().setOnClickListener(this);

     }

     private void initData(Intent intent) {
         // ImageLoader fetches the photo asynchronously and sets it on the view when ready.
         ImageLoader.getInstance()
                 .displayImage(intent.getStringExtra("resPhoto"), resPhoto);
         res_name=intent.getStringExtra("name");
         res_tel=intent.getStringExtra("call");
         name.setText(res_name);
         money.setText(intent.getStringExtra("money"));
         caixi.setText(intent.getStringExtra("caixi"));
         adress.setText(intent.getStringExtra("adress"));
         res_X=intent.getStringExtra("res_X");
         res_Y=intent.getStringExtra("res_Y");
         L.debug("adrssCanT", res_X+":"+res_Y);
     }

     

     private void setViewListener() {
         
    	 call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+res_tel));
				startActivity(intent);
				Utils.showToast(ctx, "tel:"+res_tel);
			}
		});
    	 rl_is_host.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent();
	            // Coordinates are forwarded as the same strings received, without parsing.
	            intent.putExtra("res_X", res_X);
	            intent.putExtra("res_Y", res_Y);
	            
	            L.debug("adrssCanT", res_X+"::"+res_Y);
	            intent.putExtra("res_name", res_name);
	            
	            intent.setClass(ctx, BDActivity.class);
	            startActivity(intent);
	            
			}
		});
    	 rl_lunching.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cast lets putExtra accept the list; it relies on the runtime list being
				// Serializable.
				intent.putExtra("lunchList", (Serializable)lunchingList);
				intent.putExtra("resid", resid);
				intent.putExtra("lunchType", "lunching");
				intent.setClass(ctx, MyJuListActivity.class);
				startActivity(intent);
			}
		});
    	 rl_lunched.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lunchList", (Serializable)lunchedList);
				intent.putExtra("resid", resid);
				intent.putExtra("lunchType", "lunched");
				intent.setClass(ctx, MyJuListActivity.class);
				startActivity(intent);
			}
		});
     }

     

     @Override
     public void onFinish(QResult resut, String reqId) {
    	 
    	// Data is parsed before the tag is checked, so both tags share one parsing path.
    	String response = resut.getData();
 		List<JuInfo> list = parseJsonFromList(response);
 		
        L.debug("lunching", "response lunching body = " + response);
    	 if(reqId.equals("lunching")){
        	 lunchingList = list;
        	 // The count is just the list size, e.g. a reply with three entries shows "3".
        	 lunchingNum.setText(String.valueOf(list.size()));
        	 L.debug("lunching", "response lunching body = " + response);

         }
    	 if(reqId.equals("lunched")){
    		 lunchedList = list;
    		 lunchedNum.setText(String.valueOf(list.size()));
    		 L.debug("lunching", "response lunched body = " + response);
         }
     }
     // 根据json数据解析成 list
 	public List<JuInfo> parseJsonFromList(String jsonString) {
 		
 		lunchlist = gson.fromJson(jsonString,
 				JuLunchList.class);
 		// Returns the list held by the parsed wrapper, which is also kept in lunchlist.
 		return lunchlist.getlist();
 	}
     @Override
     public void onClick(View v) {

         if (v.getId() == customTitle.getLeft_btn().getId()) {
             closeActivity();
         }
     }

     @Override
     public void onFail(QResponse response, String reqId) {

         // A failure is only logged, so the counts keep whatever text the layout gave them.
         L.debug("lunching", response.getErrmsg());


     }

}
