// Stand-in for the WeChat SDK's PayReq (a WeChat Pay order handed to WeChat).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	/** Stand-in switch: a pay request is answered paid only when a test sets this; otherwise unpaid (-2). */
	public static boolean paid = false;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
