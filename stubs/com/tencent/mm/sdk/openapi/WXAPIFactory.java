// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat client behind it: sign-in answers OK
// with the stand-in account as the code, a share answers OK, a pay answers unpaid unless PayReq.paid
// (then the API replacement is told the order is paid, as WeChat's server notifies the app's server).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** The stand-in WeChat account signed in on the device; handed back as SendAuth.Resp.code. */
	public static String account = "wx_guest";

	/**
	 * appId and checkSignature are ignored, and each call makes a new handle.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {
		private static final String TYPE = "_wxapi_command_type";
		private static final String ERRCODE = "_wxapi_baseresp_errcode";
		private static final String CODE = "_wxapi_sendauth_resp_token";

		private Context context;

		WXApi(Context context) {
			this.context = context;
		}

		/**
		 * These three checks answer true whatever the device has, unlike the SDK, which asks the
		 * installed client.
		 */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.putExtra(TYPE, req.getType());
			String entry = ".wxapi.WXEntryActivity";
			if (req instanceof SendAuth.Req) {
				intent.putExtra(ERRCODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(CODE, account);
			} else if (req instanceof SendMessageToWX.Req) {
				intent.putExtra(ERRCODE, BaseResp.ErrCode.ERR_OK);
			} else if (req instanceof PayReq) {
				intent.putExtra(ERRCODE, PayReq.paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				if (PayReq.paid) {
					server.ApiServer.wxPaid(((PayReq) req).prepayId); // WeChat's server notifies the app's server
				}
				entry = ".wxapi.WXPayEntryActivity";
			} else {
				return false;
			}
			// The answer goes straight to this app's own entry activity, named from the package,
			// instead of coming back from the client; handleIntent later reads the same extras.
			intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(TYPE)) {
				return false;
			}
			BaseResp resp;
			switch (intent.getIntExtra(TYPE, 0)) {
				case ConstantsAPI.COMMAND_SENDAUTH:
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(CODE);
					resp = auth;
					break;
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					resp = new SendMessageToWX.Resp();
					break;
				case ConstantsAPI.COMMAND_PAY_BY_WX:
					resp = new PayResp();
					break;
				default:
					return false;
			}
			resp.errCode = intent.getIntExtra(ERRCODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
