/*
 * Resets a password by SMS code: the user enters a phone number, asks for a code, then submits the
 * code with a new password. The code request runs only after StringUtils.isMobileNO accepts the
 * number. A successful reply starts a 180-second countdown that keeps the code view disabled.
 * Submit posts the phone, code and password. Both replies arrive in onFinish and are told apart by
 * request id; success is shown as a toast and, for the reset, the screen closes.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPSWActivity extends BaseActivity implements QHttpClient.RequestHandler {

    private CustomTitle customTitle;
    private TextView tv_get_vercode;
    private CustomEditText et_vercode, et_password, et_phone;
    private Button bt_commit;
    private String vercode, password, phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_forget);
        setView();
        setViewListener();
    }

    private void setView() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("密码重置");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        et_phone = findViewById(R.id.et_phone);
        et_vercode = findViewById(R.id.et_vercode);
        et_password = findViewById(R.id.et_password);
        tv_get_vercode = findViewById(R.id.tv_get_vercode);
        bt_commit = findViewById(R.id.bt_commit);
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        tv_get_vercode.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        registButtonStatus(bt_commit, et_phone, et_vercode, et_password);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (v.getId() == tv_get_vercode.getId()) {
            phone = et_phone.getText();
            if (phoneVerify()) {
                getVercodeTask();
            }
        } else if (v.getId() == bt_commit.getId()) {
            // Submit reads all three fields fresh. The phone is not checked against isMobileNO on
            // this path.
            password = et_password.getText();
            vercode = et_vercode.getText();
            phone = et_phone.getText();
            findPSWTask();
        }
    }

    private void findPSWTask() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "101");
        map.put("code", vercode);
        map.put("user_phone", phone);
        map.put("user_pwd", password);
        // The request id "modify_password" must match the string onFinish tests, or the reply
        // reaches no branch there.
        NetTask.executeRequestByPost(this, "modify_password", map, this);
    }

    private void getVercodeTask() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "99");
        map.put("user_phone", phone);
        NetTask.executeRequestByPost(this, "get_verification_code", map, this);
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
     * A result of "1" is success, and any other value shows the server's msg. Only a successful
     * code request starts the countdown, so a failed send leaves the view clickable for a retry.
     */
    @Override
    public void onFinish(QResult resut, String reqId) {
        if ("get_verification_code".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                startTimer();
                showToast("已发送到手机，请查收");
            } else {
                showToast(resut.getMsg());
            }
        } else if ("modify_password".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("密码重置成功");
                finish();
            } else {
                showToast(resut.getMsg());
            }
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // Transport failures of either request show the same generic toast and never start the
        // countdown.
        showToast("操作失败");
    }

    /**
     * Starts at 180, but startTimer resets it on every send, so the countdown does not depend on
     * this initial value.
     */
    private int recLen = 180;
    final Handler handler = new Handler() {
        // Each tick lowers recLen and shows the bare number while the view is dimmed and
        // unclickable. Another tick is posted a second later while recLen stays above zero.
        // Starting from 180, the label reads 179 after one second and 0 after 180 seconds, when
        // the original label, opacity 255 and clicks come back.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    tv_get_vercode.setText("" + recLen);
                    tv_get_vercode.getBackground().setAlpha(150);
                    tv_get_vercode.setClickable(false);
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        tv_get_vercode.setText("获取验证码");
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
        recLen = 180;
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }
}
