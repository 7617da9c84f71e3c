/*
 * Builds the settings screen inside the base class's vg_underLayer container, links each row to
 * another screen or an action, and keeps the push icon in step with the stored "isSentMsg" flag.
 * onCreate inflates the layout and then runs initView, init and setViewListener in that order,
 * because the later two use the view fields that initView assigns. Tapping the push icon posts a
 * request tagged "push_setting". On a "1" result, onFinish stores the value that was sent and
 * redraws the icon. Logout clears the stored login values, stops the message socket service,
 * broadcasts a close event, opens the login screen and finishes. onResume recomputes the cache
 * size each time the screen is shown.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements QHttpClient.RequestHandler{
    private static final String TAG="SettingActivity";
    private CustomTitle customTitle;
    private String pushSent;// the push value the last request sent
    private RelativeLayout rl_setting_contact_about;//关于联加
    private RelativeLayout rl_setting_joinfriend_setting;//设置联加好友
    private RelativeLayout rl_setting_suggest;//意见反馈
    private RelativeLayout rl_setting_clear_cache;//清理缓存
    private RelativeLayout rl_setting_push_setting;//推送设置
    private TextView tv_setting_cache;//缓存大小
    private Button  btn_setting_exit_login;//注销
    private ImageView iv_setting_push_setting;//推送设置图标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing vg_underLayer as the root attaches the inflated layout to it, which is why every
        // lookup below goes through vg_underLayer.
        inflater.inflate(R.layout.activity_account_portrait_setting, vg_underLayer);
        initView();
        init();
        setViewListener();
    }
    private void initView() {
        customTitle= vg_underLayer.findViewById(R.id.custom_title);
        customTitle.setTitleValue("设置");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);

        rl_setting_clear_cache = vg_underLayer.findViewById(R.id.rl_setting_clear_cache);
        rl_setting_push_setting= vg_underLayer.findViewById(R.id.rl_setting_push_setting);
        rl_setting_joinfriend_setting=vg_underLayer.findViewById(R.id.rl_setting_joinfriend_setting);
        rl_setting_suggest=vg_underLayer.findViewById(R.id.rl_setting_suggest);
        rl_setting_contact_about = vg_underLayer.findViewById(R.id.rl_setting_contact_about);
        iv_setting_push_setting= vg_underLayer.findViewById(R.id.iv_setting_push_setting);
        tv_setting_cache= vg_underLayer.findViewById(R.id.tv_setting_cache);
        btn_setting_exit_login= vg_underLayer.findViewById(R.id.btn_setting_exit_login);

        // This refresh callback only hides the upper layer and reloads nothing on this screen.
        setRefreshCallBack(new RefreshCallBack() {

            @Override
            public void refresh() {
                hideUpperLayer();
            }
        });
    }
    private void init(){
          setPushState(SPHelper.getValue(this,"isSentMsg"));
    }
    private void setPushState(String isSentMsg){
        // Only the exact string "2" shows the on icon, so a null, empty or "1" value all show off.
        iv_setting_push_setting.setImageResource("2".equals(isSentMsg) ? R.mipmap.push_setting_on : R.mipmap.push_setting_off);
    }
    private void setViewListener() {
        rl_setting_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                // The label is set by hand here rather than recomputed. The next onResume replaces
                // it with the size that getCacheSize measures.
                tv_setting_cache.setText("暂无缓存");
                Toast.makeText(SettingActivity.this,"清理缓存成功",Toast.LENGTH_LONG).show();
            }
        });
        rl_setting_push_setting.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
             }
        });

        rl_setting_joinfriend_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AlroRixFriendActivity.class, null);
            }
        });
        rl_setting_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SuggestActivity.class, null);
            }
        });

        rl_setting_contact_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AboutActivity.class, null);
            }
        });

        iv_setting_push_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameters combine stored preference values (utid, user_id) with the device
                // UUID, and the reply arrives later through onFinish or onFail.
                Map<String,String> map=new HashMap<String,String>();
                map.put("act", "291");
                // Requests the opposite of the stored state ("2" becomes "1", anything else
                // becomes "2"). The stored flag is not touched here; a success stores the value sent.
                map.put("isSentMsg", pushSent = "2".equals(SPHelper.getValue(SettingActivity.this, "isSentMsg")) ? "1" : "2" );//1关闭 2开启
                map.put("user_UTID",SPHelper.getValue(SettingActivity.this,"utid"));
                map.put("user_id",SPHelper.getValue(SettingActivity.this,"user_id"));
                map.put("ut_id",DeviceUtil.getDeviceUuid(ctx));
                // The tag "push_setting" is what onFinish matches to recognise this reply.
                NetTask.executeRequestByPost(SettingActivity.this, "push_setting", map, SettingActivity.this);
            }
        });
        btn_setting_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The phone, password and utid values are cleared by writing empty strings,
                   // while user_id is left as stored.
                   SPHelper.putValue(SettingActivity.this,"phone","");
                   SPHelper.putValue(SettingActivity.this,"password","");
                  SPHelper.putValue(SettingActivity.this,"utid","");
                  // The socket service is stopped before the screen is left, so the message
                  // connection does not outlive the logout.
                  ServiceManager.getInstance(ctx).stopService(MsgSocketService.class);
                  exit();
                  exitFragmentActivity();
                  openActivity(LoginActivity.class, null);

                  // Finishing here removes the settings screen from the back stack, so Back on the
                  // login screen does not return to it.
                  finish();
            }
        });
          customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  closeActivity();
              }
          });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also runs right after onCreate, the size is shown on first open and
        // again after returning from another screen.
        tv_setting_cache.setText(getCacheSize());
    }

    protected void  exitFragmentActivity(){
        Intent intent=new Intent();
        // Any receiver that closes the main activity must be registered for this exact action
        // string.
        intent.setAction("BUS_EVENT_CLOSE_MAINACTIVITY");
        sendBroadcast(intent);
    }
    private String getCacheSize(){
        // Starting at 0 means that if the internal folder size throws, 0 is shown. If only the
        // external size throws, the internal total already added is kept.
        long cacheLength = 0;
        try {
            cacheLength = DataCleanManager.getFolderSize(getCacheDir());
            // The external cache is counted only when external storage reports MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                cacheLength += DataCleanManager.getFolderSize(this.getExternalCacheDir());
        } catch (Exception e){
            e.printStackTrace();
        }
        return DataCleanManager.getFormatSize(cacheLength);
    }

    @Override
    public void onFinish(QResult result, String tag) {
         // Both the tag and a "1" result are required. Any other result leaves both the stored
         // flag and the icon unchanged.
         if("push_setting".equals(tag)&&"1".equals(result.getResult())){
               L.debug(TAG,"set pushSetting success="+result.getData());
               // Stores the value the last request sent, so two quick taps end in the server's state.
               SPHelper.putValue(this,"isSentMsg",pushSent);
               // The icon is redrawn from the value just stored, so it matches what init would
               // show on the next open.
               setPushState(SPHelper.getValue(this,"isSentMsg"));
         }
    }

    @Override
    public void onFail(QResponse response, String tag) {

    }
}
