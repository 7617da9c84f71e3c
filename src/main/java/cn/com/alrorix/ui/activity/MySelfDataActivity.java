/*
 * Shows and edits the signed-in user's profile. onCreate builds the height labels, looks up the
 * views, fills them from values read through SPHelper, and wires the click handlers. The birthday,
 * height, address, job and relationship rows each open the one shared NormalDialog with a wheel
 * picker, and its confirm button writes the chosen label into that row's TextView. Save checks the
 * nickname and posts every shown field through NetTask. onFinish, the request callback, copies the
 * shown values back through SPHelper and closes the screen when the result is "1".
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.selector.Utils.CityUtils;
import cn.com.alrorix.selector.Utils.WheelAdapter.ArrayWheelAdapter;
import cn.com.alrorix.selector.Utils.WheelView.OnWheelChangedListener;
import cn.com.alrorix.selector.Utils.WheelView.WheelMain;
import cn.com.alrorix.selector.Utils.WheelView.WheelView;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;
import cn.com.alrorix.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: MySelfDataActivity
 * @功能描述: 个人资料
 */
public class MySelfDataActivity extends BaseActivity implements OnWheelChangedListener, QHttpClient.RequestHandler {
    /**
     * Filled in onCreate by initShenGao with 60 labels, index 0 being "150cm" and index 59
     * "209cm"; the height dialog picks its label by wheel index.
     */
    private static String[] shengao;
    private CityUtils cityUtils;
    private static String[] sex = {"男", "女"};
    private static String[] work = {"计算机/互联网/通信", "生产/工艺/制造", "商业/服务业/个体经营",
            "金融/银行/投资/保险", "文化/广告/传媒", "娱乐/艺术/表演", "医疗/护理/制药", "律师/法务", "教育/培训", "公务员/事业单位"};
    /**
     * The wheel order here differs from the numeric codes that setData and postData translate to
     * and from (0 保密, 1 单身, 2 已婚, 3 恋爱中). 单身 sits at index 0 here but has code 1, and 恋爱中 sits at
     * index 1 but has code 3.
     */
    private static String[] qinggan = {"单身", "恋爱中", "已婚", "保密"};
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private WheelView mSexSelector;
    private WheelView mShenGaoSelector;
    private WheelView mWorkSelector;
    private WheelView mQingganSelector;
    private RelativeLayout rl_birthday;
    private LinearLayout ll_sex;
    private LinearLayout ll_shengao;
    private LinearLayout ll_adress;
    private LinearLayout ll_work;
    private LinearLayout ll_qinggan;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_shengao;
    private RelativeLayout rl_adress;
    private RelativeLayout rl_work;
    private RelativeLayout rl_qinggan;
    private TextView tv_sex;
    private TextView tv_birthday_text;
    private TextView tv_shengao_text;
    private TextView tv_adress_text;
    private TextView tv_work_text;
    private TextView tv_qinggan_text;
    private ImageView left_btn;
    private EditText et_nick;
    private EditText et_car;
    private EditText et_qianming;
    private TextView tv_save;
    /**
     * 对话框
     */
    NormalDialog dialog;
    private LinearLayout rl_birthdaySelector;
    /**
     * Fallback date for the birthday picker when the stored birthday does not match the date
     * pattern; setData replaces these with the parsed parts otherwise.
     */
    int birthYear = 1990, birthMonth = 1, birthDay = 1;
    private View timePicker1;
    private WheelMain wheelMain;
    private ImageView iv_birthday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_data);
        // One dialog serves every picker; each picker method swaps in its own contentView, title
        // and confirm listener each time it opens.
        dialog = new NormalDialog(this);
        // Must be allocated before initShenGao fills it, so this line has to stay ahead of that
        // call.
        shengao = new String[60];
        cityUtils = new CityUtils(ctx);
        initShenGao();
        // Views must be looked up before setData and setViewListener, which both use them.
        initView();
        setData();
        setViewListener();
    }

    private void initShenGao() {
        int minHeight = 150;
        for (int i = 0; i < 60; i++) {
            // For example, i = 25 gives "175cm".
            shengao[i] = (minHeight + i) + "cm";
            L.debug("shengao", shengao[i]);
        }
    }

    private void initView() {
        left_btn = findViewById(R.id.left_btn);
        tv_save = findViewById(R.id.tv_save);
        et_nick = findViewById(R.id.et_nick_text);
        et_qianming = findViewById(R.id.et_qianming_text);
        rl_sex = findViewById(R.id.rl_sex);

        tv_sex = findViewById(R.id.tv_sex_text);
        rl_birthday = findViewById(R.id.rl_birthday);
        tv_birthday_text = findViewById(R.id.tv_birthday_text);
        rl_shengao = findViewById(R.id.rl_shengao);
        rl_adress = findViewById(R.id.rl_adress);
        rl_work = findViewById(R.id.rl_work);
        rl_qinggan = findViewById(R.id.rl_qinggan);
        tv_shengao_text = findViewById(R.id.tv_shengao_text);
        tv_adress_text = findViewById(R.id.tv_adress_text);
        tv_work_text = findViewById(R.id.tv_work_text);
        tv_qinggan_text = findViewById(R.id.tv_qinggan_text);
    }

    private void setData() {
        // Any stored value other than "1", including an empty one, is shown as 女.
        tv_sex.setText(SPHelper.getValue(ctx, "user_sex").equals("1") ? "男" : "女");
        String user_birthday = SPHelper.getValue(ctx, "user_birthday");
        // Keeps only the part before the first space, so "1990-05-12 08:00:00" shows as
        // "1990-05-12"; a value without three dash-separated digit groups shows 保密.
        tv_birthday_text.setText(user_birthday.matches("\\d+-\\d+-\\d+.*") ? user_birthday.split(" ")[0] : "保密");
        if (user_birthday.matches("\\d+-\\d+-\\d+.*")) {
            // The same date part is split on dashes: "1990-05-12" gives birthYear 1990, birthMonth
            // 5, birthDay 12, which later seed the birthday picker.
            String[] birthday = user_birthday.split(" ")[0].split("-");
            birthYear = Integer.valueOf(birthday[0]);
            birthMonth = Integer.valueOf(birthday[1]);
            birthDay = Integer.valueOf(birthday[2]);
        }

        // Appends "cm" only when the stored height lacks it, so "170" becomes "170cm" and "170cm"
        // is kept as is.
        String s = SPHelper.getValue(ctx, "user_height") != null && SPHelper.getValue(ctx, "user_height").contains("cm") ? SPHelper.getValue(ctx, "user_height")
                : SPHelper.getValue(ctx, "user_height") + "cm";
        // A value that is not digits with an optional "cm" suffix, such as "" or "1.7m", is shown
        // as 保密 instead of s.
        tv_shengao_text.setText(!SPHelper.getValue(ctx, "user_height").matches("\\d+(cm)?") ? "保密" : s);
        // A null or empty city falls back to 保密; after an address pick the stored form is the
        // "province,city" text from selectedAddress.
        tv_adress_text.setText(SPHelper.getValue(ctx, "city_name") != null && !SPHelper.getValue(ctx, "city_name").equals("") ? SPHelper.getValue(ctx, "city_name") : "保密");
        tv_work_text.setText(
                SPHelper.getValue(ctx, "user_job") != null && !SPHelper.getValue(ctx, "user_job").equals("") ? SPHelper.getValue(ctx, "user_job")
                        : "保密");
        String status = "";
        // Maps the stored code to its label; an unlisted code such as "5" is shown unchanged, and
        // a null value leaves the row empty.
        if (SPHelper.getValue(ctx, "user_feelingstatus") != null) {
            status = SPHelper.getValue(ctx, "user_feelingstatus");
            if (status.equals("0"))
                status = "保密";
            else if (status.equals("1"))
                status = "单身";
            else if (status.equals("2"))
                status = "已婚";
            else if (status.equals("3"))
                status = "恋爱中";
        }
        tv_qinggan_text.setText(status);
        et_nick.setText(SPHelper.getValue(ctx, "user_nick") != null ? SPHelper.getValue(ctx, "user_nick") : "保密");
        et_qianming.setText(SPHelper.getValue(ctx, "user_sign") != null ? SPHelper.getValue(ctx, "user_sign") : "保密");
    }

    private void postData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "30");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        map.put("user_birthday", tv_birthday_text.getText() + "");
        map.put("user_height", tv_shengao_text.getText() + "");
        // The nickname is sent as the StringUtils.hanzi2Hex result, the same string the save
        // handler measures, while onFinish stores the plain typed text.
        map.put("user_nick", StringUtils.hanzi2Hex(et_nick.getText()+""));
        // An empty signature is sent as a single space rather than an empty string.
        map.put("user_sign", et_qianming.getText().length() > 0 ? et_qianming.getText().toString() : " ");
        map.put("user_job", tv_work_text.getText() + "");
        map.put("city_name", tv_adress_text.getText() + "");
        String status = "";
        // Reverses setData's label-to-code mapping; any other label, such as an unlisted code
        // shown unchanged by setData, sends an empty status.
        if (tv_qinggan_text.getText().equals("保密"))
            status = "0";
        else if (tv_qinggan_text.getText().equals("单身"))
            status = "1";
        else if (tv_qinggan_text.getText().equals("已婚"))
            status = "2";
        else if (tv_qinggan_text.getText().equals("恋爱中"))
            status = "3";
        map.put("user_feelingstatus", status);
        // The activity is passed as its own RequestHandler, so the reply arrives in onFinish or
        // onFail.
        NetTask.executeRequestByPost(ctx, "postuserdata", map, this);
    }

    private void setViewListener() {
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialogOneBtn("生日选择");
            }
        });
        rl_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shenGaoDialogOneBtn("身高选择");
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adressDialogOneBtn("地址选择");
            }
        });
        rl_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workDialogOneBtn("职业选择");

            }
        });
        rl_qinggan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qingganDialogOneBtn("情感选择");
            }
        });


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNick = StringUtils.hanzi2Hex(et_nick.getText()+"");
                // The limit is checked on the converted string, not the typed text; a converted
                // result of 60 characters is rejected with a toast and nothing is posted.
                if (userNick.length() > 50) {
                    Utils.showToast(ctx, "昵称只允许输入8个汉字或16个字母");

                } else if (userNick.length() <= 0) {
                    Utils.showToast(ctx, "请输入昵称");

                } else {
                    postData();
                }
            }
        });
    }

    /**
     * Inflates a fresh layout on every open and binds the qinggan array to its wheel; on confirm
     * the label at the wheel's current index replaces the row text before the dialog closes.
     */
    private void qingganDialogOneBtn(String title) {
        ll_qinggan = (LinearLayout) View.inflate(this, R.layout.dialog_qinggan, null);
        mQingganSelector = ll_qinggan.findViewById(R.id.wv_qinggan);
        mQingganSelector.setViewAdapter(new ArrayWheelAdapter<String>(ctx, qinggan));
        mQingganSelector.setVisibleItems(7);
        // Assigned before show(), as in every picker here, so the shared dialog carries this
        // layout.
        dialog.contentView = ll_qinggan;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                tv_qinggan_text.setText(qinggan[mQingganSelector.getCurrentItem()]);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same pattern as the relationship picker, using the work array and the job row.
     */
    private void workDialogOneBtn(String title) {
        ll_work = (LinearLayout) View.inflate(this, R.layout.dialog_work, null);
        mWorkSelector = ll_work.findViewById(R.id.wv_work);
        mWorkSelector.setViewAdapter(new ArrayWheelAdapter<String>(ctx, work));
        mWorkSelector.setVisibleItems(7);
        dialog.contentView = ll_work;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                tv_work_text.setText(work[mWorkSelector.getCurrentItem()]);
                dialog.dismiss();
            }
        });
    }

    private void adressDialogOneBtn(String title) {
        ll_adress = (LinearLayout) View.inflate(this, R.layout.dialog_city, null);
        // Gives the address layout full width and wrapped height before it goes into the dialog.
        ll_adress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mViewProvince = ll_adress.findViewById(R.id.id_province);
        mViewCity = ll_adress.findViewById(R.id.id_city);
        setUpListener();
        // setUpData fills the province wheel and calls updateCities, so both CityUtils names are
        // set even if the user confirms without scrolling.
        setUpData();
        dialog.contentView = ll_adress;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                tv_adress_text.setText(selectedAddress());
                dialog.dismiss();
            }
        });
    }

    private String selectedAddress() {
        // Joins the two names with a comma and no space, for example "ProvinceA,CityB"; the result
        // is what postData sends as city_name.
        return cityUtils.mCurrentProvinceName + "," + cityUtils.mCurrentCityName;
    }

    /**
     * 添加change监听
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
    }

    /**
     * 初始化数据
     */
    private void setUpData() {
        // Called before mProvinceDatas is read on the next line, so the province list and city map
        // are loaded when the adapters are built.
        cityUtils.initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(ctx, cityUtils.mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // Fills the city wheel for the province at the wheel's current index.
        updateCities();
    }

    /**
     * 根据当前选中的地市，更新当前城市名
     */
    private void updateAreas() {
        // The city name is read at the city wheel's index from the current province's list. This
        // relies on updateCities having set mCurrentProvinceName first.
        int pCurrent = mViewCity.getCurrentItem();
        cityUtils.mCurrentCityName = cityUtils.mCitiesDatasMap.get(cityUtils.mCurrentProvinceName)[pCurrent];
        String[] areas = cityUtils.mDistrictDatasMap.get(cityUtils.mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
    }

    /**
     * 根据当前的省，更新市辖区域列表
     */
    private void updateCities() {
        // A province with no entry in the city map gets a one-item blank list, so the city adapter
        // is never built on null.
        int pCurrent = mViewProvince.getCurrentItem();
        cityUtils.mCurrentProvinceName = cityUtils.mProvinceDatas[pCurrent];
        String[] cities = cityUtils.mCitiesDatasMap.get(cityUtils.mCurrentProvinceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resetting to index 0 keeps the city index inside the new, possibly shorter list before
        // updateAreas reads it.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Shows the sex array on a wheel in the shared dialog; its confirm button only dismisses the
     * dialog.
     */
    private void sexDialogOneBtn(String title) {
        ll_sex = (LinearLayout) View.inflate(this, R.layout.dialog_sex, null);
        mSexSelector = ll_sex.findViewById(R.id.wv_sex);
        mSexSelector.setViewAdapter(new ArrayWheelAdapter<String>(ctx, sex));
        mSexSelector.setVisibleItems(7);
        dialog.contentView = ll_sex;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    private void shenGaoDialogOneBtn(String title) {
        ll_shengao = (LinearLayout) View.inflate(this, R.layout.dialog_shengao, null);
        mShenGaoSelector = ll_shengao.findViewById(R.id.wv_shengao);
        mShenGaoSelector.setViewAdapter(new ArrayWheelAdapter<String>(ctx, shengao));
        mShenGaoSelector.setVisibleItems(7);
        // Index 30 preselects "180cm" within the 150cm to 209cm range.
        mShenGaoSelector.setCurrentItem(30);
        dialog.contentView = ll_shengao;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                tv_shengao_text.setText(shengao[mShenGaoSelector.getCurrentItem()]);
                dialog.dismiss();
            }
        });
    }

    private void birthdayDialogOneBtn(String title) {
        rl_birthdaySelector = (LinearLayout) View.inflate(this, R.layout.dialog_time, null);
        rl_birthdaySelector.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The three wheels are given seven visible rows here, and WheelMain, built on timePicker1,
        // then sets up the date picker inside the same layout.
        timePicker1 = rl_birthdaySelector.findViewById(R.id.timePicker1);
        wv_year = rl_birthdaySelector.findViewById(R.id.year);
        wv_month = rl_birthdaySelector.findViewById(R.id.month);
        wv_day = rl_birthdaySelector.findViewById(R.id.day);
        wv_year.setVisibleItems(7);
        wv_month.setVisibleItems(7);
        wv_day.setVisibleItems(7);
        wheelMain = new WheelMain(this, timePicker1);
        wheelMain.year = birthYear;
        // The picker's month is set one lower than the stored month, so birthMonth 5 becomes 4,
        // while year and day pass unchanged.
        wheelMain.month = birthMonth - 1;
        wheelMain.day = birthDay;
        wheelMain.initDateTimePicker(false);
        dialog.contentView = rl_birthdaySelector;

        dialog.widthScale(0.8f);
        dialog.btnNum(1).title(title).btnText("确  定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The row shows whatever wheelMain.getTime returns, and postData later sends that
                // text as user_birthday.
                tv_birthday_text.setText(wheelMain.getTime(false));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Dispatches on which wheel changed: a province change rebuilds the city list, and a city
        // change refreshes the current city name.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Reads the district at the new index from the current city's list and then looks up
            // that district's zip code, both kept in CityUtils.
            cityUtils.mCurrentDistrictName = cityUtils.mDistrictDatasMap.get(cityUtils.mCurrentCityName)[newValue];
            cityUtils.mCurrentZipCode = cityUtils.mZipcodeDatasMap.get(cityUtils.mCurrentDistrictName);
        }

    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        // Only the result "1" counts as success; any other value leaves the stored values
        // untouched and the screen open.
        if (resut.getResult().equals("1")) {
            Utils.showToast(ctx, "上传成功");
            // Copies the displayed values back so that setData shows them the next time the screen
            // opens.
            SPHelper.putValue(ctx, "user_birthday", tv_birthday_text.getText() + "");
            SPHelper.putValue(ctx, "user_height", tv_shengao_text.getText() + "");
            SPHelper.putValue(ctx, "user_nick", et_nick.getText() + "");
            SPHelper.putValue(ctx, "user_car_name", SPHelper.getValue(ctx, "user_car_name"));
            SPHelper.putValue(ctx, "user_sign", et_qianming.getText() + "");
            SPHelper.putValue(ctx, "user_job", tv_work_text.getText() + "");
            SPHelper.putValue(ctx, "city_name", tv_adress_text.getText() + "");
            SPHelper.putValue(ctx, "user_feelingstatus", tv_qinggan_text.getText() + "");
            // The screen is closed only after every value has been written back.
            closeActivity();
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {

    }
}
