/*
 * Handles phone-and-password sign-in, plus links to registration, password recovery and WeChat
 * authorization. A login tap checks the phone number and posts a login request. On success,
 * onFinish fills the shared DataManager and preferences from the reply, stores the encrypted
 * credentials, registers the message socket service and moves to MainActivity. The touch flag
 * blocks repeat taps on the navigating buttons until onResume clears it.
 */
package cn.com.alrorix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.JUser;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.UJApplication;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.AESUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file LoginActivity.java
 * @filder 登录
 */
public class LoginActivity extends BaseActivity implements QHttpClient.RequestHandler {
	private static final String TAG = "LoginActivity";
	private CustomTitle customTitle;
	private CustomEditText et_phone;
	private CustomEditText et_password;
	private Button bt_login;
	private Button bt_regist;
	private TextView tv_forget;
	private ImageView iv_weixin;
	
	String phone;
	String password;
	/**
	 * Set once a tap starts navigation or a WeChat request, or a login succeeds; onResume clears
	 * it, so each return to this screen allows one more.
	 */
	private boolean touch = false; // 是否执行点击事件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_login);
		setView();
		setViewListener();
	}

	private void setView() {
		customTitle = findViewById(R.id.custom_title);
		customTitle.setTitleValue("登录");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_close);// 设置返回键图标
		et_phone = findViewById(R.id.et_phone);
		et_password = findViewById(R.id.et_password);
		bt_login = findViewById(R.id.bt_login);
		bt_regist = findViewById(R.id.bt_regist);
		tv_forget = findViewById(R.id.tv_forget);
		iv_weixin = findViewById(R.id.iv_weixin);
	}

	private void setViewListener() {
		customTitle.getLeft_btn().setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);

		registButtonStatus(bt_login, et_phone, et_password);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == customTitle.getLeft_btn().getId()) {
			closeActivity();
		} else if (v.getId() == bt_login.getId()) {
			// Both fields are read at tap time into the fields that loginTask and saveUser use.
			phone = et_phone.getText();
			password = et_password.getText();
			// Validation runs first, so a bad number shows its toast even while touch is set.
			if (loginVerify() && !touch) {
				loginTask();
			}
		} else if (v.getId() == bt_regist.getId()) {
			if (!touch) {
				openActivity(RegistActivity.class, null);
				touch = true;
			}
		} else if (v.getId() == tv_forget.getId()) {
			if (!touch) {
				openActivity(FindPSWActivity.class, null);
				touch = true;
			}
		}else if (v.getId() == iv_weixin.getId()) {
			if(!touch){
				// Sends a WeChat SendAuth request through the app-wide API, with scope
				// snsapi_userinfo and a fixed state string.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "alrorix_wx_login";
				UJApplication.api.sendReq(req);
				touch = true;
			}
		}
	}
	
	@Override
	protected void onResume() {
		touch = false;
		super.onResume();
	}

	private void loginTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "1");// 登录
		map.put("user_phone", phone);
		map.put("user_pwd", password);
		map.put("ishand", "1");
		NetTask.executeRequestByPost(this, "login", map, this);
	}

	private boolean loginVerify() {
		boolean flag = true;
		// Only the phone is checked: a null, empty or non-mobile number fails, and the password is
		// sent as typed.
		if (phone == null || "".equals(phone) || !StringUtils.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			flag = false;
		}
		return flag;
	}

	/**
	 * Stores phone and password encrypted through AESUtil, under the keys "phone" and "password".
	 */
	private void saveUser() {
		SPHelper.putValue(LoginActivity.this, "phone",
				AESUtil.encrypt(phone));
		SPHelper.putValue(LoginActivity.this, "password",
				AESUtil.encrypt(password));
	}

	@Override
	public void onFinish(QResult resut, String reqId) {
		if ("login".equals(reqId)) {
			if ("1".equals(resut.getResult())) {
				// Blocks other taps while the screen hands over to MainActivity.
				touch = true;
				
				try {
					// The data string is a JSON object holding "user_id" and, under key "0", a
					// nested JSON string for the user profile that Gson maps to UserDataEntity.
					JSONObject object = new JSONObject(resut.getData());
					DataManager.getInstance().userId = object.getString("user_id");
					
					JUser jUser = new JUser();
					jUser.setUser_id(object.getString("user_id"));
					Gson gson = new Gson();
					JUser.UserDataEntity dataEntity = gson.fromJson(object.getString("0"), JUser.UserDataEntity.class);
					jUser.setUser_data(dataEntity);
					DataManager.getInstance().jUser = jUser;
					
					SPHelper.putValue(LoginActivity.this, "user_id",object.getString("user_id"));
					
					SPHelper.putValue(LoginActivity.this, "user_nick1",dataEntity.getUser_nick1());
					
					// user_nick 为 GBK 编码的十六进制串
					SPHelper.putValue(LoginActivity.this, "user_nick",StringUtils.hexToStringGBK(dataEntity.getUser_nick()));
					SPHelper.putValue(LoginActivity.this, "user_nick_hex",dataEntity.getUser_nick());
					SPHelper.putValue(LoginActivity.this, "user_sex",dataEntity.getUser_sex());
					SPHelper.putValue(LoginActivity.this, "user_photo_center",dataEntity.getUser_photo_center());
					SPHelper.putValue(LoginActivity.this, "user_type",dataEntity.getUser_type());
					
					L.debug("NetTask", "REQ_LOGIN::::" + resut.getData());
				} catch (JSONException e) {
					// A JSON error only prints its trace; the credentials are still saved and
					// MainActivity still opens.
					e.printStackTrace();
				}
				saveUser();

				// The message socket service is registered only after a successful login.
				ServiceManager.getInstance(ctx).registerService(MsgSocketService.class);

				openActivity(MainActivity.class, null);
				closeActivity();
			} else {
				showToast(resut.getMsg());
			}
		}
	}

	@Override
	public void onFail(QResponse response, String reqId) {
		closeCustomDialog();
	}
	
	// 检验是否安装并支持微信
	private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
            Toast.makeText(context, "尚未安装微信,请下载最新版微信客户端", Toast.LENGTH_SHORT).show();
		}
		return sIsWXAppInstalledAndSupported;
	}
	
}
