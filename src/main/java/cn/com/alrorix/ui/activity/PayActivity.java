/*
 * Shows the bill for one dinner identified by the "ju_id" extra and pays it either from the
 * account balance, optionally with one cash coupon, or through WeChat Pay. Creation fires two
 * independent requests, one for the dinner details and one for the user's coupons, and both
 * answers arrive in onFinish keyed by request id. The balance and WeChat buttons each post their
 * own request and show the progress dialog. A balance payment finishes in onFinish. A WeChat
 * payment only hands a PayReq to the WeChat API there, and success comes back later as bus event
 * 201.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrorix.Bean.JuDetailsBean;
import cn.com.alrorix.Bean.XianJinList;
import cn.com.alrorix.Bean.XianJinListBean;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.UJApplication;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付饭局费用：余额（可选现金券）或微信支付
 */
public class PayActivity extends BaseActivity implements QHttpClient.RequestHandler {
    private CustomTitle customTitle;
    private TextView tv_pay_title, tv_pay_money;
    private ListView lv_pay_coupon;
    private Button bt_pay_yue, bt_pay_weixin;

    private String ju_id;
    /**
     * Starts empty, so the first setCoupons call from setView shows only the "no coupon" row until
     * the coupon request returns. List row n maps to coupons.get(n - 1).
     */
    private List<XianJinListBean> coupons = new ArrayList<XianJinListBean>();

    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_pay);
        if (getIntent() != null) {
            ju_id = getIntent().getStringExtra("ju_id");
        }
        setView();
        setViewListener();
        // Both requests run at once and may finish in either order; neither shows the progress
        // dialog.
        detailsTask();
        xianJinTask();
    }

    private void setView() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("支付");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        customTitle.hiddenRightButton();
        tv_pay_title = findViewById(R.id.tv_pay_title);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        lv_pay_coupon = findViewById(R.id.lv_pay_coupon);
        lv_pay_coupon.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bt_pay_yue = findViewById(R.id.bt_pay_yue);
        bt_pay_weixin = findViewById(R.id.bt_pay_weixin);
        setCoupons();
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        bt_pay_yue.setOnClickListener(this);
        bt_pay_weixin.setOnClickListener(this);
    }

    /**
     * 第一项为不使用现金券
     */
    private void setCoupons() {
        List<String> names = new ArrayList<String>();
        names.add("不使用现金券");
        for (XianJinListBean bean : coupons) {
            names.add(bean.getCash_card_name() + "  " + bean.getCash_card_amount() + "元  有效期至" + bean.getCash_card_endtime());
        }
        lv_pay_coupon.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        lv_pay_coupon.setItemChecked(0, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (v.getId() == bt_pay_yue.getId()) {
            // The list is single choice and row 0 is the no-coupon entry, so the coupon index is
            // the position minus one. Position 2 sends coupons.get(1).getCard_id(); position 0
            // sends an empty xianjin_id.
            int checked = lv_pay_coupon.getCheckedItemPosition();
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "70");
            map.put("user_id", SPHelper.getValue(ctx, "user_id"));
            map.put("ju_id", ju_id);
            map.put("xianjin_id", checked > 0 ? coupons.get(checked - 1).getCard_id() : "");
            showCustomDialog();
            NetTask.executeRequestByPost(this, NetTask.REQ_YU_E_PAY, map, this);
        } else if (v.getId() == bt_pay_weixin.getId()) {
            // No coupon is sent on this path, so any checked coupon only affects balance payments.
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "71");
            map.put("user_id", SPHelper.getValue(ctx, "user_id"));
            map.put("ju_id", ju_id);
            showCustomDialog();
            NetTask.executeRequestByPost(this, NetTask.REQ_WEIXINPAY, map, this);
        }
    }

    private void detailsTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "40");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ju_id", ju_id);
        NetTask.executeRequestByPost(this, "judetails", map, this);
    }

    private void xianJinTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "1002");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        NetTask.executeRequestByPost(this, NetTask.REQ_XIANJINQUAN, map, this);
    }

    /**
     * 微信支付回调 WXPayEntryActivity 在支付成功时发出 201
     */
    @Subscribe
    public void doBusEvent(JuBusEvent data) {
        // Only id 201 is handled; events with any other id are ignored here.
        if (data.getId() == 201) {
            showToast("支付成功");
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        // Runs for every response, including the details and coupon requests that never opened the
        // dialog.
        closeCustomDialog();
        if ("judetails".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                JuDetailsBean details = gson.fromJson(resut.getData(), JuDetailsBean.class);
                tv_pay_title.setText(details.getJu_name_str());
                tv_pay_money.setText(details.getJu_money() + "元");
            }
        } else if (NetTask.REQ_XIANJINQUAN.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                XianJinList list = gson.fromJson(resut.getData(), XianJinList.class);
                // A null list leaves the coupons from any earlier response in place, but the list
                // is still rebuilt, which resets the selection to row 0.
                if (list.getlist() != null) {
                    coupons = list.getlist();
                }
                setCoupons();
            }
        } else if (NetTask.REQ_YU_E_PAY.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("支付成功");
                closeActivity();
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_WEIXINPAY.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                try {
                    // The server data must carry all seven keys; a missing one throws inside the
                    // try, so nothing is sent to WeChat and the user sees no message.
                    JSONObject json = new JSONObject(resut.getData());
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    // Returning from sendReq does not mean the payment succeeded; the activity
                    // stays open until event 201 arrives.
                    UJApplication.api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast(resut.getMsg());
            }
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // On a transport failure the dialog is dismissed and no message is shown, so the user can
        // tap a pay button again.
        closeCustomDialog();
    }
}
