/*
 * Builds and publishes a new dinner, either two-person or multi-person according to the
 * "double_or_many" extra. The restaurant arrives by broadcast from a picker screen, and the time
 * comes from a wheel dialog. Cost type and guest sex are chosen by tapping rows of text views. The
 * publish button runs zujuTask, which checks the fields in a fixed order and sends everything in
 * one request. On success it sets a SharedPreferences flag so the home screen reloads, then
 * closes. The broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package cn.com.alrorix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCanT;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.selector.Utils.WheelView.WheelMain;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 组局：餐厅、时间、主题、费用方式和邀请对象，一次请求发布后关闭
 */
public class ZujuActivity extends BaseActivity implements QHttpClient.RequestHandler {
    private CustomTitle customTitle;
    private EditText et_ju_title;
    private RelativeLayout rl_zuju_res, rl_zuju_time;
    private TextView tv_zuju_res, tv_zuju_time;
    /**
     * Position i stands for cost code i + 1, so tv_costs[3] is the prepaid option.
     */
    private TextView[] tv_costs = new TextView[4];
    /**
     * Position i is sent unchanged as the sex code.
     */
    private TextView[] tv_sexs = new TextView[3];
    private EditText et_ju_money;
    private LinearLayout ll_ju_num;
    private EditText et_ju_num;

    /**
     * "double" 或 "many"
     */
    private String doubleOrMany;
    /**
     * 选中的餐厅，由 BusinessActivity 的 "canting" 广播传回
     */
    private JuCanT juCanT;
    /**
     * 饭局时间（秒）
     */
    private long juTime;
    /**
     * 费用方式 1 局长请客, 2 AA制, 3 求请客, 4 预付费
     */
    private String juCost = "1";
    /**
     * 邀请对象 0 不限, 1 男, 2 女
     */
    private String juUserSex = "0";

    /**
     * Held in a field so the button callback created in timeDialog can dismiss it.
     */
    private NormalDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_zuju);
        if (getIntent() != null) {
            doubleOrMany = getIntent().getStringExtra("double_or_many");
        }
        setView();
        setViewListener();
        // Registered after the views are built, because the receiver writes to tv_zuju_res.
        registerBroadcastReceiver();
    }

    private void setView() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("many".equals(doubleOrMany) ? "多人局" : "双人局");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        customTitle.showRightButton();
        customTitle.getRight_btn().setImageResource(R.mipmap.btn_bg_title_right_publish);

        et_ju_title = findViewById(R.id.et_ju_title);
        rl_zuju_res = findViewById(R.id.rl_zuju_res);
        rl_zuju_time = findViewById(R.id.rl_zuju_time);
        tv_zuju_res = findViewById(R.id.tv_zuju_res);
        tv_zuju_time = findViewById(R.id.tv_zuju_time);
        tv_costs[0] = findViewById(R.id.tv_zuju_cost1);
        tv_costs[1] = findViewById(R.id.tv_zuju_cost2);
        tv_costs[2] = findViewById(R.id.tv_zuju_cost3);
        tv_costs[3] = findViewById(R.id.tv_zuju_cost4);
        tv_sexs[0] = findViewById(R.id.tv_zuju_sex0);
        tv_sexs[1] = findViewById(R.id.tv_zuju_sex1);
        tv_sexs[2] = findViewById(R.id.tv_zuju_sex2);
        et_ju_money = findViewById(R.id.et_ju_money);
        ll_ju_num = findViewById(R.id.ll_ju_num);
        et_ju_num = findViewById(R.id.et_ju_num);
        // 双人局人数固定，多人局填写人数
        ll_ju_num.setVisibility("many".equals(doubleOrMany) ? View.VISIBLE : View.GONE);
        // Sets the defaults (cost "1", sex "0") and hides the amount field, since cost index 0 is
        // not prepaid.
        selectCost(0);
        selectSex(0);
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        customTitle.getRight_btn().setOnClickListener(this);
        rl_zuju_res.setOnClickListener(this);
        rl_zuju_time.setOnClickListener(this);
        for (TextView tv : tv_costs) {
            tv.setOnClickListener(this);
        }
        for (TextView tv : tv_sexs) {
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (v.getId() == customTitle.getRight_btn().getId()) {
            zujuTask();
        } else if (v.getId() == rl_zuju_res.getId()) {
            // Nothing is returned to this screen directly; the chosen restaurant comes back only
            // through the "canting" broadcast.
            openActivity(AddressActivity.class, null);
        } else if (v.getId() == rl_zuju_time.getId()) {
            timeDialog("饭局时间");
        } else {
            // View ids are distinct, so at most one button in the two loops matches; any other
            // click does nothing.
            for (int i = 0; i < tv_costs.length; i++) {
                if (v.getId() == tv_costs[i].getId()) {
                    selectCost(i);
                }
            }
            for (int i = 0; i < tv_sexs.length; i++) {
                if (v.getId() == tv_sexs[i].getId()) {
                    selectSex(i);
                }
            }
        }
    }

    private void selectCost(int index) {
        for (int i = 0; i < tv_costs.length; i++) {
            tv_costs[i].setTextColor(Color.parseColor(i == index ? "#008cd6" : "#999999"));
        }
        // Index 3 gives juCost "4". That both shows the amount field and makes zujuTask require
        // and send ju_money.
        juCost = (index + 1) + "";
        // 预付费需填写金额
        et_ju_money.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }

    private void selectSex(int index) {
        for (int i = 0; i < tv_sexs.length; i++) {
            tv_sexs[i].setTextColor(Color.parseColor(i == index ? "#008cd6" : "#999999"));
        }
        juUserSex = index + "";
    }

    /**
     * 时间选择：年月日时分五个滚轮，由 WheelMain 驱动
     */
    private void timeDialog(String title) {
        LinearLayout ll_time = (LinearLayout) View.inflate(this, R.layout.dialog_zuju_time, null);
        ll_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv_year = ll_time.findViewById(R.id.year);
        wv_month = ll_time.findViewById(R.id.month);
        wv_day = ll_time.findViewById(R.id.day);
        wv_hour = ll_time.findViewById(R.id.hour);
        wv_minut = ll_time.findViewById(R.id.minute);
        wv_year.setVisibleItems(7);
        wv_month.setVisibleItems(7);
        wv_day.setVisibleItems(7);
        wv_hour.setVisibleItems(7);
        wv_minut.setVisibleItems(7);
        wheelMain = new WheelMain(this, ll_time);
        wheelMain.initDateTimePicker(true);

        dialog = new NormalDialog(this);
        dialog.contentView = ll_time;
        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // getTime(true) 返回 "yyyy-MM-dd-H-m"，超出范围时会重置并提示
                String time = wheelMain.getTime(true);
                try {
                    // The parsed time in milliseconds is divided by 1000 and kept in seconds,
                    // which is what ju_time sends. For display it is multiplied back by 1000. If
                    // parsing fails, juTime keeps its old value, 0 when nothing was chosen yet,
                    // and the dialog still closes.
                    juTime = new SimpleDateFormat("yyyy-MM-dd-H-m").parse(time).getTime() / 1000;
                    tv_zuju_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(juTime * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    private void zujuTask() {
        String title = et_ju_title.getText().toString().trim();
        // 双人局只邀一人（ju_user_num 是可确认的报名人数）
        String userNum = "many".equals(doubleOrMany) ? et_ju_num.getText().toString().trim() : "1";
        // The checks run in order and the first failure shows its toast and returns. A
        // multi-person dinner with a title, restaurant and time but a blank count stops at
        // "请输入人数".
        if (TextUtils.isEmpty(title)) {
            showToast("请输入饭局主题");
            return;
        }
        if (juCanT == null) {
            showToast("请选择餐厅");
            return;
        }
        // 0 is the unset value, because juTime only changes when the time dialog parses
        // successfully.
        if (juTime == 0) {
            showToast("请选择饭局时间");
            return;
        }
        if ("4".equals(juCost) && TextUtils.isEmpty(et_ju_money.getText().toString().trim())) {
            showToast("请输入金额");
            return;
        }
        if (TextUtils.isEmpty(userNum)) {
            showToast("请输入人数");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "41");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ju_title", title);
        map.put("ju_time", juTime + "");
        map.put("ju_cost", juCost);
        // The amount is sent only for prepaid dinners; for the other cost types any text left in
        // the hidden field is dropped.
        if ("4".equals(juCost)) {
            map.put("ju_money", et_ju_money.getText().toString().trim());
        }
        // 与首页一致：双人局 ju_type 为 "2"
        map.put("ju_type", "many".equals(doubleOrMany) ? "1" : "2");
        map.put("ju_user_num", userNum);
        map.put("ju_user_sex", juUserSex);
        map.put("res_id", juCanT.getBusiness_id() + "");
        map.put("res_name", juCanT.getName());
        map.put("res_address", juCanT.getAddress());
        map.put("res_lat", juCanT.getLatitude() + "");
        map.put("res_lng", juCanT.getLongitude() + "");
        map.put("res_photo", juCanT.getS_photo_url());
        map.put("res_phone", juCanT.getTelephone());
        map.put("res_money", juCanT.getAvg_price() + "");
        // Only the first category is sent, so the restaurant's category list must have at least
        // one entry.
        map.put("res_categories", juCanT.getCategories().get(0));
        map.put("city_name", juCanT.getCity());
        showCustomDialog();
        NetTask.executeRequestByPost(this, "zuju", map, this);
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("canting");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("canting".equals(intent.getAction())) {
                // Replaces any earlier choice, so the last restaurant picked wins.
                juCanT = (JuCanT) intent.getSerializableExtra("canT");
                tv_zuju_res.setText(juCanT.getName());
            }
        }
    };

    @Override
    public void onFinish(QResult resut, String reqId) {
        closeCustomDialog();
        if ("zuju".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("发布成功");
                // 首页 onResume 看到 cur_page 后重新加载列表
                SPHelper.putValue(ctx, "cur_page", "2");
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

    @Override
    protected void onDestroy() {
        // The field is set when the activity is created and never cleared, so the receiver
        // registered in onCreate is always removed here, before super.onDestroy.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
