/*
 * Shows the user's balance. On create it sends act 888 tagged "mymoney", and onFinish reads
 * user_RMB, cash_card_amount and cash_card_id from the reply, then writes the first value followed
 * by " 元" into tv_mymoney. A text link opens MingxiActivity, and the title's back button closes
 * the screen.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity implements QHttpClient.RequestHandler{
    CustomTitle customTitle;
    private String user_rmb;
    private String cash_card_amount;
    private String cash_card_id;
    private TextView tv_mymingxi,tv_mymoney;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymoney);
        // initView looks up tv_mymingxi, so setViewListener, which uses that view, has to come
        // after it.
        initView();
        setViewListener();
        initdata();
    }
    private void initdata(){
        Map<String,String>map=new HashMap<>();
        map.put("act","888");
        map.put("user_id",SPHelper.getValue(ctx,"user_id"));
        map.put("ut_id",DeviceUtil.getDeviceUuid(ctx));
        // The response reaches onFinish with the tag "mymoney".
        NetTask.executeRequestByPost(this,"mymoney",map,this);

    }
    private void initView(){
        tv_mymingxi=findViewById(R.id.tv_mymingxi);
        tv_mymoney=findViewById(R.id.tv_mymoney);
        customTitle = findViewById(R.id.custom_title);
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customTitle.setTitleValue("我的钱包");
        customTitle.getLeft_btn().setOnClickListener(this);

    }
    private void setViewListener(){
        tv_mymingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ctx, MingxiActivity.class);
                startActivity(intent);

            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; super.onClick is not called here.
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        if (resut.getResult().equals("1")) {
            String data=resut.getData();
            if (data != null) {
                if (reqId.equals("mymoney")) {
                    try {
                        // getString throws if a key is missing, which skips the remaining reads;
                        // the text view is still set from whatever user_rmb holds at that point,
                        // which is null before any successful read.
                        JSONObject jsonObj = new JSONObject(data);
                        user_rmb=jsonObj.getString("user_RMB");
                        cash_card_amount=jsonObj.getString("cash_card_amount");
                        cash_card_id=jsonObj.getString("cash_card_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tv_mymoney.setText(user_rmb+" 元");
                }
            }
        }
    }
    /**
     * Failures leave the balance text as it was.
     */
    @Override
    public void onFail(QResponse response, String reqId) {

    }
}
