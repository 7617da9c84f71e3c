/*
 * Receives WeChat SDK callbacks for both sharing and login: onCreate and onNewIntent hand the
 * intent to UJApplication.api, which calls onResp. Share results go to the XShareWechat listener.
 * A successful authorization yields a code, which a background thread trades for an access token
 * and openid and then for the user profile. That profile is posted to the server as
 * "other_regist". onFinish handles the reply by opening BindPhoneActivity or sending
 * "other_login", and a successful login stores the user and opens MainActivity. The profile fields
 * are shared between the worker thread and onFinish.
 */
package cn.com.alrorix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.data.ThirdUserInfo;
import cn.com.alrorix.data.WeixinLoginBack;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.http.QThreadExecutor;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.UJApplication;
import cn.com.alrorix.ui.activity.BindPhoneActivity;
import cn.com.alrorix.ui.activity.MainActivity;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.lorlefen.xshare.platform.XShareWechat;
import com.lorlefen.xshare.utils.XShareLog;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端回调activity
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, QHttpClient.RequestHandler {
	/**
	 * Base of both requests made after authorization: the token exchange and the user info call.
	 */
	public static String host = "https://api.weixin.qq.com";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		UJApplication.api.handleIntent(intent, this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent before the SDK dispatches it.
		setIntent(intent);
		handleIntent(intent);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	// 微信发送的请求将回调到该方法，并在该方法中处理结果
	public void onResp(BaseResp baseResp) {
		L.debug("weixin","weixin");
		// Only a successful response that is not a share result goes on to the login flow below.
		// Every other outcome ends the activity at once.
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				XShareLog.i("XShareSDK", "wechat share auth_denied");
				// Denials reach the share listener only for share responses; an auth denial just
				// closes the activity.
				if (baseResp instanceof SendMessageToWX.Resp)
					XShareWechat.getListener().onError(XShareWechat.getPlatform(), new Throwable("wechat share auth_denied"));
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				XShareLog.i("XShareSDK", "wechat share cancel");
				if (baseResp instanceof SendMessageToWX.Resp)
					XShareWechat.getListener().onCancel(XShareWechat.getPlatform());
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				XShareLog.i("XShareSDK", "wechat share ok");
				if (baseResp instanceof SendMessageToWX.Resp) {
					XShareWechat.getListener().onComplete(XShareWechat.getPlatform());
					finish();
					break;
				}
				try {
					// A successful response that is neither a share result nor a SendAuth.Resp
					// fails this cast and is finished in the outer catch.
					SendAuth.Resp resp = (SendAuth.Resp) baseResp;
					final String code = resp.code;
					L.debug("weixin", "code=" + code);
					// With a null or empty code, no request starts and the activity is not
					// finished here.
					if (code != null && !"".equals(code)) {
						// 用授权码换取access_token，再获取用户信息并注册
						QThreadExecutor.getInstance().execute(new Runnable() {
							
							@Override
							public void run() {
								try {
									// OkHttp's execute() blocks, so both calls run on the
									// QThreadExecutor thread, since Android forbids network I/O on
									// the main thread.
									OkHttpClient client=new OkHttpClient();
									Request req=new Request.Builder().url(host + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code").build();
									Response response=client.newCall(req).execute();
									String result=response.body().string();
									L.debug("weixin", "access token response received");
									Gson gson=new Gson();
									WeixinLoginBack loginBack=gson.fromJson(result, WeixinLoginBack.class);
									openId=loginBack.getOpenid();
									accessToken=loginBack.getAccess_token();
									Request getuserInfoReq=new Request.Builder().url(host + "/sns/userinfo?access_token="+accessToken+"&openid="+openId).build(); 
									response=client.newCall(getuserInfoReq).execute();
									 result=response.body().string();
									 JSONObject json=new JSONObject(result);
									 // getString and getInt throw if a key is absent, for example
									 // in a reply without unionid, and the catch below then
									 // finishes the activity.
									 nickname=json.getString("nickname");
									 sex=json.getInt("sex")+"";
									 headimgurl=json.getString("headimgurl");
									 utid=json.getString("unionid");
									 Map<String, String>	params= new HashMap<String, String>();
										params.put("act", "376");
										params.put("user_UTID", utid);
										params.put("user_from", "5");
										params.put("pic", headimgurl);
										params.put("user_nick", StringUtils.hanzi2Hex(nickname));
										params.put("user_sex", sex);
									 // The server reply comes back through onFinish with reqId
									 // "other_regist".
									 NetTask.executeRequestByPost(WXEntryActivity.this, "other_regist",params, WXEntryActivity.this);
								} catch (Exception e) {
									finish();
								}
							}
						});

					}
				}catch (Exception e){
					finish();
				}
				break;
			default:
				XShareLog.i("XShareSDK", "wechat share unknowerror");
				finish();
				break;
		}
	}
	/**
	 * Extras are copied only when a bundle is given.
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
	/**
	 * The utid is sent as both user_nick and user_UTID, and the reply arrives in onFinish as
	 * "other_login".
	 */
	private void autoLoginTask(String utid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "379");
		params.put("user_nick", utid);
		params.put("user_UTID", utid);
		params.put("user_from", "2");
		NetTask.executeRequestByPost(this, "other_login", params, this);
	}
	/**
	 * Filled on the worker thread during login and read later in onFinish to build the
	 * BindPhoneActivity bundle. user_id comes from the registration reply.
	 */
	String utid,nickname,accessToken,openId,sex,headimgurl,user_id;
	/**
	 * Only a result of "1" is acted on; for "other_regist" any other result does nothing.
	 */
	public void onFinish(QResult resut, String reqId) {
		if("other_regist".equals(reqId)){
			if(resut.getResult().equals("1")){
				L.debug("weixin", resut.getData());
				try {
					Gson gson=new Gson();
					ThirdUserInfo thirdUserInfo=gson.fromJson(resut.getData(), ThirdUserInfo.class);
					user_id=thirdUserInfo.getUser_id();
					// Any step other than "4" opens BindPhoneActivity, while step "4" logs in with
					// the UTID from the reply. The finish below runs in both cases and also after
					// a parse error.
					if(!thirdUserInfo.getStep().equals("4")){
						Bundle bundle=new Bundle();
						bundle.putString("utid", utid);
						bundle.putString("sex", sex);
						bundle.putString("userid", user_id);
						openActivity(BindPhoneActivity.class, bundle);
					}else{
						autoLoginTask(thirdUserInfo.getUser_UTID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		}else if("other_login".equals(reqId)){
			if(resut.getResult().equals("1")){
				L.debug("weixin", "===="+resut.getData());
				try {
					// The user record sits under the key "0" of the data object. If parsing fails
					// nothing is stored, but the service still starts and MainActivity still
					// opens.
					JSONObject userJson = new JSONObject(resut.getData()).getJSONObject("0");
					String uid = userJson.getString("user_id");
					String user_photo_center = userJson.getString("user_photo_center");
					String user_type = userJson.getString("user_type");
					DataManager.getInstance().userId=uid;
					SPHelper.putValue(this, "user_id", uid);
					SPHelper.putValue(this, "utid", utid);
					SPHelper.putValue(this, "user_photo_center", user_photo_center);
					SPHelper.putValue(this, "user_type", user_type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ServiceManager.getInstance(getApplicationContext()).registerService(MsgSocketService.class);
				openActivity(MainActivity.class, null);
				finish();
			}else{
				// A failed login falls back to phone binding with the utid, sex and user_id saved
				// from the earlier steps.
				Bundle bundle=new Bundle();
				bundle.putString("utid", utid);
				bundle.putString("sex", sex);
				bundle.putString("userid", user_id);
				openActivity(BindPhoneActivity.class, bundle);
				finish();
			}
		}
		
	}

	@Override
	public void onFail(QResponse response, String reqId) {
	}

}
