/*
 * Takes the phone number and SMS code passed in by the previous screen, asks for a password and
 * sends all three as one registration request. A successful reply is handled the same way as a
 * login. The user id and profile are kept in DataManager and SharedPreferences, the phone number
 * and password are stored encrypted, and the message socket service is started. The user then
 * lands on MainActivity in a fresh task.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.JUser;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.AESUtil;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file SetPSWActivity.java
 * @filder 设置密码，完成注册后登录
 */
public class SetPSWActivity extends BaseActivity implements QHttpClient.RequestHandler {
	private CustomTitle customTitle;
	private EditText et_password;
	private Button bt_commit;

	/**
	 * Null when the intent had no extras; the value is still put into the request map unchanged.
	 */
	private String phone;//传入的手机号码
	private String vercode;//传入的验证码
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_setpsw);
		getIntentData();
		setView();
		setViewListener();
	}

	private void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			phone = getIntent().getExtras().getString("phone");
			vercode = getIntent().getExtras().getString("vercode");
		}
	}

	private void setView() {
		customTitle = findViewById(R.id.custom_title);
		customTitle.setTitleValue("设置密码");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);// 设置返回键图标
		et_password = findViewById(R.id.et_password);
		bt_commit = findViewById(R.id.bt_commit);
	}

	private void setViewListener() {
		customTitle.getLeft_btn().setOnClickListener(this);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == customTitle.getLeft_btn().getId()) {
			closeActivity();
		} else if (v.getId() == bt_commit.getId()) {
			password = et_password.getText().toString();
			// Only emptiness is checked; length and content are left to the server.
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else {
				showCustomDialog();
				registTask();
			}
		}
	}

	private void registTask() {
		Map<String, String> map = new HashMap<String, String>();
		// The password goes to the server in the clear here; only the stored local copy is
		// encrypted.
		map.put("act", "2");// 注册
		map.put("user_phone", phone);
		map.put("user_pwd", password);
		map.put("code", vercode);
		NetTask.executeRequestByPost(this, NetTask.REQ_REGIST, map, this);
	}

	@Override
	public void onFinish(QResult resut, String reqId) {
		closeCustomDialog();
		if (NetTask.REQ_REGIST.equals(reqId)) {
			if ("1".equals(resut.getResult())) {
				// 注册成功后与登录相同：保存用户信息，启动消息服务，进入主页
				try {
					JSONObject object = new JSONObject(resut.getData());
					// The global user id is set before the profile is parsed, so a later parsing
					// failure still leaves it set.
					DataManager.getInstance().userId = object.getString("user_id");

					JUser jUser = new JUser();
					jUser.setUser_id(object.getString("user_id"));
					Gson gson = new Gson();
					// The profile sits under the key "0" as a JSON string of its own, parsed
					// separately with Gson.
					JUser.UserDataEntity dataEntity = gson.fromJson(object.getString("0"), JUser.UserDataEntity.class);
					jUser.setUser_data(dataEntity);
					DataManager.getInstance().jUser = jUser;

					SPHelper.putValue(this, "user_id", object.getString("user_id"));
					SPHelper.putValue(this, "user_nick1", dataEntity.getUser_nick1());
					// The nickname is stored twice: decoded from its hex GBK form for display, and
					// raw under user_nick_hex.
					SPHelper.putValue(this, "user_nick", StringUtils.hexToStringGBK(dataEntity.getUser_nick()));
					SPHelper.putValue(this, "user_nick_hex", dataEntity.getUser_nick());
					SPHelper.putValue(this, "user_sex", dataEntity.getUser_sex());
					SPHelper.putValue(this, "user_photo_center", dataEntity.getUser_photo_center());
					SPHelper.putValue(this, "user_type", dataEntity.getUser_type());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// These writes sit outside the try, so the credentials are saved and the app moves
				// on even if the profile JSON fails to parse.
				SPHelper.putValue(this, "phone", AESUtil.encrypt(phone));
				SPHelper.putValue(this, "password", AESUtil.encrypt(password));

				// Started only after the user id is stored, so the service starts after the login
				// data it depends on has been saved.
				ServiceManager.getInstance(ctx).registerService(MsgSocketService.class);

				// 注册页、登录页不再留在返回栈中
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TASK needs NEW_TASK alongside it to take effect. Together they make
				// MainActivity the only screen in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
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
}
