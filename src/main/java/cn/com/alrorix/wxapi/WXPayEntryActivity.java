/*
 * Receives WeChat payment results through the SDK handler and reports a successful payment by
 * posting a JuBusEvent on the shared bus. Failures and cancels are only logged, and every response
 * closes the activity.
 */
package cn.com.alrorix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.ui.UJApplication;
import cn.com.alrorix.utils.L;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent paramIntent) {
        UJApplication.api.handleIntent(paramIntent, this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 微信发送的请求将回调到该方法，并在该方法中处理结果
    @Override
    public void onResp(BaseResp baseResp) {
        L.debug("NetTask", "COMMAND_PAY_BY_WX");
        // 5: COMMAND_PAY_BY_WX
        if (baseResp.getType() == 5) {
            // The cases match BaseResp.ErrCode: 0 is ERR_OK, -1 is ERR_COMM and -2 is
            // ERR_USER_CANCEL.
            switch (baseResp.errCode) {
                case 0:
                    JuBusEvent event=new JuBusEvent();
                    // Subscribers on the bus tell this event apart by its id, 201.
                    event.setId(201);
                    BusProvider.getInstance().post(event);
                    L.debug("NetTask", "成功");
                    break;
                case -1:
                    L.debug("NetTask", "错误");
                    break;
                case -2:
                    L.debug("NetTask", "用户取消");
                    break;
                default:
                    break;
            }
        }
        // finish runs for every response, including those whose type is not 5.
        finish();

    }

}
