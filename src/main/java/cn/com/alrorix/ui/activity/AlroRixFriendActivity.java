/*
 * Shows four on/off switches, drawn as on or off images, and saves them to the server when the
 * title bar's right button is tapped. onCreate runs initView, then init, then setViewListener,
 * because the later two use the views that initView looks up. The four boolean fields hold the
 * state that the click listeners, the save request and onFinish all share. Stored values use "2"
 * for on and "1" for off. They are written back locally only after the "friend_setting" request
 * returns result "1", and then the screen closes.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class AlroRixFriendActivity extends BaseActivity implements QHttpClient.RequestHandler {
	private static final String TAG = "AlroRixFriendActivity";
	
	private ImageView iv_friend_apply_push_setting,iv_friend_invite_push_setting,iv_friend_attention_restaurant_push_setting,iv_friend_attention_user_push_setting;
	private CustomTitle customTitle;
	/**
	 * Each flag is read from SPHelper in init, flipped only in memory by its switch, and persisted
	 * only in onFinish.
	 */
	private boolean isSentIM_JuApply,isSentIM_JuInvite,isSentIM_att_ResHaveJu,isSentIM_att_UserHaveJu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_setting_friend_setting, vg_underLayer);
		initView();
		init();
		setViewListener();
	}
	
	
	private void initView(){
		customTitle=vg_underLayer.findViewById(R.id.custom_title);
		customTitle.setTitleValue("局蜜设置");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
		customTitle.showRightButton();
		customTitle.getRight_btn().setImageResource(R.mipmap.btn_bg_title_right_save);
		iv_friend_apply_push_setting = vg_underLayer.findViewById(R.id.iv_friend_apply_push_setting);
		iv_friend_invite_push_setting = vg_underLayer.findViewById(R.id.iv_friend_invite_push_setting);
		iv_friend_attention_restaurant_push_setting = vg_underLayer.findViewById(R.id.iv_friend_attention_restaurant_push_setting);
		iv_friend_attention_user_push_setting = vg_underLayer.findViewById(R.id.iv_friend_attention_user_push_setting);
	}
	
	private void init(){
		// Only the exact stored string "2" reads as on. "1", any other value or no value at all
		// shows the switch as off.
		isSentIM_JuApply = "2".equals(SPHelper.getValue(AlroRixFriendActivity.this,"isSentIM_JuApply"));
		isSentIM_JuInvite = "2".equals(SPHelper.getValue(AlroRixFriendActivity.this,"isSentIM_JuInvite"));
		isSentIM_att_ResHaveJu = "2".equals(SPHelper.getValue(AlroRixFriendActivity.this,"isSentIM_att_ResHaveJu"));
		isSentIM_att_UserHaveJu = "2".equals(SPHelper.getValue(AlroRixFriendActivity.this,"isSentIM_att_UserHaveJu"));
		setPushState(iv_friend_apply_push_setting,isSentIM_JuApply);
		setPushState(iv_friend_invite_push_setting,isSentIM_JuInvite);
		setPushState(iv_friend_attention_restaurant_push_setting,isSentIM_att_ResHaveJu);
		setPushState(iv_friend_attention_user_push_setting,isSentIM_att_UserHaveJu);
	}
	
	private void setPushState(ImageView imageView,boolean isOn){
		imageView.setImageResource(isOn?R.mipmap.push_setting_on:R.mipmap.push_setting_off);
	}
	
	private void setViewListener(){
		iv_friend_apply_push_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap changes only the field and its image. Leaving with the back button throws
				// away unsaved taps, since nothing is stored until the server accepts the save.
				isSentIM_JuApply = !isSentIM_JuApply;
				setPushState(iv_friend_apply_push_setting,isSentIM_JuApply);
			}
		});
		iv_friend_invite_push_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSentIM_JuInvite = !isSentIM_JuInvite;
				setPushState(iv_friend_invite_push_setting,isSentIM_JuInvite);
			}
		});
		
		iv_friend_attention_restaurant_push_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSentIM_att_ResHaveJu = !isSentIM_att_ResHaveJu;
				setPushState(iv_friend_attention_restaurant_push_setting,isSentIM_att_ResHaveJu);
			}
		});
		
		iv_friend_attention_user_push_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSentIM_att_UserHaveJu = !isSentIM_att_UserHaveJu;
				setPushState(iv_friend_attention_user_push_setting,isSentIM_att_UserHaveJu);
			}
		});
		
		customTitle.getRight_btn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "30");
				// These use the same "2"/"1" encoding that init reads back, so a value saved here
				// reloads as the same switch position.
				map.put("isSentIM_JuApply", isSentIM_JuApply ? "2" : "1");
				map.put("isSentIM_JuInvite", isSentIM_JuInvite ? "2" : "1");
				map.put("isSentIM_att_ResHaveJu", isSentIM_att_ResHaveJu ? "2" : "1");
				map.put("isSentIM_att_UserHaveJu", isSentIM_att_UserHaveJu ? "2" : "1");
				map.put("user_UTID", SPHelper.getValue(AlroRixFriendActivity.this,"utid"));
				map.put("user_id", SPHelper.getValue(AlroRixFriendActivity.this,"user_id"));
				map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
				// The reply arrives in onFinish with request id "friend_setting", where the values
				// are stored locally.
				NetTask.executeRequestByPost(AlroRixFriendActivity.this, "friend_setting", map, AlroRixFriendActivity.this);
			}
		});
		
		customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
		});
	}

	@Override
	public void onFinish(QResult resut, String reqId) {
		if("friend_setting".equals(reqId)){
			// Any result other than "1" keeps the screen open with the edited flags still in
			// memory, and nothing is written to SPHelper.
			if("1".equals(resut.getResult())){
				L.debug(TAG, "set friendSetting success="+resut.getData());
				SPHelper.putValue(AlroRixFriendActivity.this,"isSentIM_JuApply",isSentIM_JuApply?"2":"1");
				SPHelper.putValue(AlroRixFriendActivity.this,"isSentIM_JuInvite",isSentIM_JuInvite?"2":"1");
				SPHelper.putValue(AlroRixFriendActivity.this,"isSentIM_att_ResHaveJu",isSentIM_att_ResHaveJu?"2":"1");
				SPHelper.putValue(AlroRixFriendActivity.this,"isSentIM_att_UserHaveJu",isSentIM_att_UserHaveJu?"2":"1");
				closeActivity();
			}
		}
	}

	/**
	 * A failed request leaves the screen open and stores nothing.
	 */
	@Override
	public void onFail(QResponse response, String reqId) {
	}

}
