/*
 * Binds a phone number to an account whose user id, sex and utid arrive as intent extras. The user
 * types a phone number and taps the code view to ask for an SMS code, which is requested only
 * after the number passes StringUtils.isMobileNO; a successful reply starts a 180-second countdown
 * run by the main-thread handler. Commit posts the phone, the code and the extras. On success the
 * user id is kept in DataManager and preferences, the message socket service is registered and the
 * main screen replaces this one. Both requests report back through onFinish and are told apart by
 * their request id.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.alrorix.Bean.UserInfo;
import cn.com.alrorix.Bean.UserInfoRoot;
import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements QHttpClient.RequestHandler {

    private static final String TAG = "BindPhoneActivity";
    private CustomTitle customTitle;
    private TextView tv_get_vercode;
    private CustomEditText et_vercode,et_phone;
    private Button bt_commit;
    /**
     * userid, sex and utid come only from the launching intent. If it carries no extras they stay
     * null and go into the bind request as null values.
     */
    private String vercode,phone,userid,sex,utid;
    private Gson gson;
    private UserInfo mUserInfo ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_bind);
        gson = new Gson();
        setView();
        setViewListener();
    }

    private void setView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            userid = getIntent().getExtras().getString("userid");
            sex = getIntent().getExtras().getString("sex");
            utid = getIntent().getExtras().getString("utid");
        }
        customTitle= findViewById(R.id.custom_title);
        customTitle.setTitleValue("绑定手机");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        et_phone= findViewById(R.id.et_phone);
        et_vercode= findViewById(R.id.et_vercode);
        tv_get_vercode= findViewById(R.id.tv_get_vercode);
        bt_commit= findViewById(R.id.bt_commit);
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        tv_get_vercode.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        registButtonStatus(bt_commit,et_phone,et_vercode);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == customTitle.getLeft_btn().getId()){
            closeActivity();
        } else if(v.getId() == tv_get_vercode.getId()){
            phone = et_phone.getText();
            if (phoneVerify()) {
                getVercodeTask();
            }
        }else if(v.getId() == bt_commit.getId()){
            // Commit reads the phone again, so an edit made after the code was requested is what
            // gets sent. No local isMobileNO check runs on this path.
            vercode = et_vercode.getText();
            phone = et_phone.getText();
            bindPhoneTask();
        }
    }

    private void bindPhoneTask() {
        Map<String,String> map = new HashMap<>();
        map.put("act","375");
        map.put("user_id",userid);
        map.put("user_phone",phone);
        map.put("invited_code","000000");
        map.put("user_sex",sex);
        map.put("code",vercode);
        // onFinish routes the reply by the request id "bind_phone", so renaming it here means
        // renaming it there too; the same holds for "get_verification_code" below.
        NetTask.executeRequestByPost(this, "bind_phone", map,this);
    }

    private void getVercodeTask() {
        Map<String,String> map = new HashMap<>();
        map.put("act","2007");
        map.put("user_phone",phone);
        NetTask.executeRequestByPost(this, "get_verification_code", map,this);
    }

    private boolean phoneVerify() {
        if (phone != null && !("").equals(phone) && StringUtils.isMobileNO(phone)) {
            return true;
        } else {
            showToast("请输入正确的手机号");
            return false;
        }
    }

    /**
     * A result of "1" is success, and any other value shows the server's msg. For the bind, the id
     * is stored in memory and in preferences before the socket service is registered and
     * MainActivity opened. finish then takes this screen off the back stack.
     */
    @Override
    public void onFinish(QResult resut, String reqId) {
        if("get_verification_code".equals(reqId)){
            if("1".equals(resut.getResult())){
                startTimer();
                showToast("已发送到手机，请查收");
            }else{
                showToast(resut.getMsg());
            }
        }else if("bind_phone".equals(reqId)){
            if("1".equals(resut.getResult())){
                DataManager.getInstance().userId = userid;
                SPHelper.putValue(this,"user_id",userid);
                SPHelper.putValue(this,"utid",utid);
                ServiceManager.getInstance(ctx).registerService(MsgSocketService.class);
                openActivity(MainActivity.class,null);
                finish();
            }else{
                showToast(resut.getMsg());
            }
        }
    }

    /**
     * Transport failures get no toast here, and the countdown is not started.
     */
    @Override
    public void onFail(QResponse response, String reqId) {

    }

    /**
     * 解析字符串
     */
    public UserInfoRoot parseJson(String jsonString) {
        // Relies on the Gson instance that is created only in onCreate.
        return gson.fromJson(jsonString, UserInfoRoot.class);
    }

    /**
     * Seconds left in the resend countdown. startTimer sets it and each handler tick lowers it by
     * one.
     */
    private int recLen;
    final Handler handler = new Handler(){
        // Each what==1 tick lowers recLen, shows it, dims the code view and makes it unclickable,
        // then posts the next tick a second later while recLen is above zero. Worked example:
        // startTimer sets 180, the first tick a second later shows 179, and the 180th tick reaches
        // 0 and restores the label, full opacity and clicks.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    tv_get_vercode.setText("再次发送" + recLen );
                    tv_get_vercode.getBackground().setAlpha(150);
                    tv_get_vercode.setClickable(false);
                    if(recLen > 0){
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }else{
                        tv_get_vercode.setText("再次发送");
                        tv_get_vercode.getBackground().setAlpha(255);
                        tv_get_vercode.setClickable(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开启定时器服务。
     */
    private void startTimer() {
        // Resets to 180 on every call. Only the first tick is posted here, and the handler
        // schedules the rest.
        recLen = 180;
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }
}
