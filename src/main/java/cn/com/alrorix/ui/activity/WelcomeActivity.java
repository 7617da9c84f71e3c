/*
 * Runs the startup sequence: a version check, an optional update prompt, then an automatic login
 * and a jump to the next screen. Each step is a Handler message. onCreate queues the version check
 * after two seconds. onFinish turns the check's reply into either the login step or the update
 * dialog. The login reply then opens MainActivity or ADActivity, or LoginActivity on failure. The
 * dialog field is created once in onCreate and reused for both the update prompt and the network
 * error prompt, and its content view is replaced each time.
 */
package cn.com.alrorix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.JUser;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.utils.AESUtil;
import cn.com.alrorix.utils.ApkDownLoad;
import cn.com.alrorix.utils.C;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements QHttpClient.RequestHandler {
	private LinearLayout dialogView;
	private static final String TAG = "WelcomeActivity";
	private String updateUrl = "";
	private String updateContent = "";
	private String updateTitle = "";
	/**
	 * Set true only by result "17" and false by "15". Any other non-"1" result keeps the default
	 * false.
	 */
	private boolean isCompelUpdate = false;
	private TextView tv_update_content;
	public NormalDialog dialog;

	// 0: auto login, 1: check version, 2: show update dialog
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String phone = "", pwd = "";
				// The decrypted value is used only when it is not null. Otherwise the variable
				// stays "" and the next branch decides.
				if(AESUtil.decrypt(SPHelper.getValue(WelcomeActivity.this, "phone")) !=null)
				phone = AESUtil.decrypt(SPHelper.getValue(WelcomeActivity.this, "phone")).trim();
				if(AESUtil.decrypt(SPHelper.getValue(WelcomeActivity.this, "password"))!=null)
				pwd = AESUtil.decrypt(SPHelper.getValue(WelcomeActivity.this, "password")).trim();
				String UTID=SPHelper.getValue(WelcomeActivity.this, "utid");
				// Both phone and password must be non-empty. For example, a saved phone with an
				// empty password falls through to the UTID login if a "utid" is stored.
				if ((!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) ) {
					autoLoginTask(phone, pwd);
				} else if(!TextUtils.isEmpty(UTID)){
					autoLoginTask(UTID);
				} else{
					openActivity(LoginActivity.class, null);
					finish();
				}
				break;
			case 1:
				checkVersionCode();
				break;
			case 2:
				updateDialog("更新提示");
				break;
			}
		}
	};

	private void updateDialog(String title) {
		dialogView = (LinearLayout) View.inflate(ctx, R.layout.updata, null);
		dialog.contentView = dialogView;
		tv_update_content = dialogView.findViewById(R.id.regist_tip_dialog_tv_home_advertising);
		// Turns the literal backslash-r-backslash-n sequences in the server text into real line
		// breaks.
		tv_update_content.setText(updateContent.trim().replace("\\r\\n", "\r\n"));

		// A forced update greys the left button's text. An optional update shows both buttons in
		// the same light color.
		if (!isCompelUpdate)
			dialog.btnTextColor(0xffefefef, 0xffefefef);
		else{
			dialog.btnTextColor(0xbb999999, 0xffefefef);
		}
		dialog.isKongBai = false;
		dialog.isBackKey = false;
		dialog.widthScale(0.7f);
		dialog.btnNum(2).bgColor(0xbb000000).title(title).titleTextSize(15f).titleTextColor(Color.WHITE).btnText("暂不更新", "立即更新")
				.titleLineHeight(0.5f).titleLineColor(0xbbcccccc).dividerColor(0xbbcccccc).btnPressColor(0).show();
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// When the update is forced, the left button closes this screen without logging
				// in. When it is optional, the left button continues with message 0.
				if (isCompelUpdate) {
					finish();
				} else {
					handler.sendEmptyMessage(0);
				}
				dialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// Starts the download and closes the dialog. No login message is sent from this
				// button.
				new ApkDownLoad(ctx.getApplicationContext(), updateUrl, "有局", "版本升级").execute();
				dialog.dismiss();

			}
		});
	}

	private void checkVersionCode() {
		try {
			// If getting the version code throws, the exception is printed, no request goes out
			// and no further message is scheduled.
			C.SOFT_VERSION = Utils.getVersionCode(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("act", "2029");
			NetTask.executeRequestByPost(this, "check_version", map, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void autoLoginTask(String utid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "379");
		// The stored utid is sent as both the nick and the UTID, with user_from "2".
		map.put("user_nick", utid);
		map.put("user_UTID", utid);
		map.put("user_from", "2");
		NetTask.executeRequestByPost(this, "other_login", map, this);
	}

	private void autoLoginTask(String phone, String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "1");
		map.put("user_phone", phone.trim());
		map.put("user_pwd", pwd.trim());
		NetTask.executeRequestByPost(this, "login", map, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new NormalDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.uj_activity_welcome, vg_underLayer);

		// Message 1 starts the version check after 2000 ms. onDestroy removes it if the screen
		// closes first.
		handler.sendEmptyMessageDelayed(1, 2000);

	}

	@Override
	protected void onDestroy() {
		// A user who leaves within the two seconds gets no version check or login after.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onFinish(QResult resut, String reqId) {
		// The loading dialog is closed for every reply, whatever its request id.
		closeCustomDialog();
		if ("login".equals(reqId)) {
			if ("1".equals(resut.getResult())) {
				L.debug(TAG, "auto login success=" + resut.getData());
				try {
					// The reply holds "user_id" at the top level and the user data as a JSON
					// string under key "0", which Gson parses. A parse failure is only logged, and
					// the service registration and navigation below still run.
					JSONObject object = new JSONObject(resut.getData());
					DataManager.getInstance().userId = object.getString("user_id");
					L.debug(TAG, "userId::::" + DataManager.getInstance().userId);
					JUser juser = new JUser();
					juser.setUser_id(object.getString("user_id"));
					Gson gson = new Gson();
					JUser.UserDataEntity userDataEntity = gson.fromJson(object.getString("0"), JUser.UserDataEntity.class);
					juser.setUser_data(userDataEntity);
					DataManager.getInstance().jUser = juser;
					SPHelper.putValue(ctx, "user_id", DataManager.getInstance().userId);
				} catch (Exception e) {
					L.debug(TAG, "e::::" + e.getLocalizedMessage());
					e.printStackTrace();
				}
				ServiceManager.getInstance(getApplicationContext()).registerService(MsgSocketService.class);
				// A stored "img_url" sends the user to ADActivity. Without one, the user goes
				// straight to MainActivity.
				String adPicUrl = SPHelper.getValue(this, "img_url");
				if (TextUtils.isEmpty(adPicUrl)) {
					openActivity(MainActivity.class, null);
				} else {
					openActivity(ADActivity.class, null);
				}
				finish();
			} else {
				openActivity(LoginActivity.class, null);
				finish();
			}
		} else if ("other_login".equals(reqId)) {
			if ("1".equals(resut.getResult())) {
				L.debug(TAG, "auto REQ_OTHER_LOGIN success=" + resut.getData());
				try {
					JSONObject obj = new JSONObject(resut.getData());
					// Here the user object is nested under "0". Service registration sits inside
					// the try, so a JSON error skips it, but the screen still navigates onward.
					obj = obj.getJSONObject("0");
					String userId = obj.getString("user_id");
					DataManager.getInstance().userId = userId;
					SPHelper.putValue(ctx, "user_id", userId);
					ServiceManager.getInstance(getApplicationContext()).registerService(MsgSocketService.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String adPicUrl = SPHelper.getValue(this, "img_url");
				if (TextUtils.isEmpty(adPicUrl)) {
					openActivity(MainActivity.class, null);
				} else {
					openActivity(ADActivity.class, null);
				}
				finish();
			} else {
				openActivity(LoginActivity.class, null);
				finish();
			}
		} else if ("check_version".equals(reqId)) {
			System.out.println("resut:" + resut.toString());
			// Result "1" means no update is needed, so the flow goes straight to auto login.
			if ("1".equals(resut.getResult())) {
				handler.sendEmptyMessage(0);
			} else {
				try {
					JSONObject jsonObj = new JSONObject(resut.getData());
					updateUrl = jsonObj.getString("version_url");
					updateContent = jsonObj.getString("msg");
					updateTitle = resut.getMsg();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example, result "15" shows an optional prompt and "17" a forced one. If
				// parsing fails, updateUrl and updateContent keep their earlier values.
				if ("15".equals(resut.getResult())) {
					isCompelUpdate = false;
				} else if ("17".equals(resut.getResult())) {
					isCompelUpdate = true;
				}
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void onFail(QResponse response, String reqId) {
		closeCustomDialog();
		// Any failed request, whether the version check or either login, shows a one-button dialog
		// whose button closes this screen.
		showNetErrorFinishDialogOneBtn("温馨提示");
	}

	private void showNetErrorFinishDialogOneBtn(String title) {
		dialogView = (LinearLayout) View.inflate(ctx, R.layout.ju_net_error_finish, null);
		dialog.contentView = dialogView;
		dialog.widthScale(0.8f);
		dialog.btnNum(1).bgColor(0xbb000000).title(title).titleTextSize(15f).titleTextColor(Color.WHITE)
				.titleLineHeight(0.5f).titleLineColor(0xbbcccccc).dividerColor(0xbbcccccc).btnPressColor(0)
				.btnTextColor(0xffefefef).btnText("确  定").show();
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				finish();
			}
		});
	}
}
