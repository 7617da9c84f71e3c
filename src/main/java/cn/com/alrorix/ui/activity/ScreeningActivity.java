/*
 * Collects search filters on one screen and hands them to ScreeningResultActivity. The screen has
 * four rows of tappable option views, and each row acts as a single choice. A tap stores that
 * option's code in the row's field and repaints the row, so the tapped view gets the blue
 * background and white text and its siblings get the white background and grey text. The class is
 * the click listener for every view, and onClick finds the tapped view by comparing view ids. The
 * right title button packs the typed name and the current codes into Intent extras and starts the
 * result screen, which skips any filter that is null or empty.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.ui.widget.CustomWhiteTitle;

public class ScreeningActivity extends BaseActivity implements QHttpClient.RequestHandler {
    /**
     * Title bar. Its left button closes the screen and its right button submits the filters. Both
     * are wired to onClick in setViewListener.
     */
    CustomWhiteTitle customWhiteTitle;

    private TextView tv_leixing1;
    private TextView tv_leixing2;
    private TextView tv_leixing3;
    private TextView tv_inviteObject1;
    private TextView tv_inviteObject2;
    private TextView tv_inviteObject3;
    private TextView tv_inviteTime1;
    private TextView tv_inviteTime2;
    private TextView tv_inviteTime3;
    private TextView tv_payObject1;
    private TextView tv_payObject2;
    private TextView tv_payObject3;
    private TextView tv_payObject4;
    private TextView tv_payObject5;
    private EditText et_name;
    private RelativeLayout rl_personpay;

    /**
     * Codes chosen per row, sent as extras under the same names. A row that has not been tapped,
     * or whose first option was tapped, keeps null here.
     */
    private String type;
    private String inviteO;
    private String inviteT;
    private String payO;
    private String payP;

    /**
     * setView must run before setViewListener, because the listeners are attached to the fields
     * that setView fills; in the reverse order those fields would still be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_screening);
        setView();
        setViewListener();
    }

    /**
     * Sets up the title bar and binds every option view from the layout into its field; the title
     * bar's right button is shown as the submit action.
     */
    private void setView() {
        customWhiteTitle = findViewById(R.id.custom_title);
        customWhiteTitle.setTitleValue("筛选");
        customWhiteTitle.showLeftButton();
        customWhiteTitle.getLeft_btn().setBackgroundResource(R.mipmap.uj_black_back_icon);
        customWhiteTitle.showRightButton();
        customWhiteTitle.getRight_btn().setText("确定");
        customWhiteTitle.getRight_btn().setTextColor(getResources().getColor(R.color.ff71c0e9));
        et_name = findViewById(R.id.et_name);
        tv_leixing1 = findViewById(R.id.tv_leixing1);
        tv_leixing2 = findViewById(R.id.tv_leixing2);
        tv_leixing3 = findViewById(R.id.tv_leixing3);
        tv_inviteObject1 = findViewById(R.id.tv_inviteObject1);
        tv_inviteObject2 = findViewById(R.id.tv_inviteObject2);
        tv_inviteObject3 = findViewById(R.id.tv_inviteObject3);
        tv_inviteTime1 = findViewById(R.id.tv_inviteTime1);
        tv_inviteTime2 = findViewById(R.id.tv_inviteTime2);
        tv_inviteTime3 = findViewById(R.id.tv_inviteTime3);
        tv_payObject1 = findViewById(R.id.tv_payObject1);
        tv_payObject2 = findViewById(R.id.tv_payObject2);
        tv_payObject3 = findViewById(R.id.tv_payObject3);
        tv_payObject4 = findViewById(R.id.tv_payObject4);
        tv_payObject5 = findViewById(R.id.tv_payObject5);
    }

    /**
     * Registers this activity as the click handler for the two title buttons and all fourteen
     * option views, so every tap arrives in onClick.
     */
    private void setViewListener() {
        customWhiteTitle.getLeft_btn().setOnClickListener(this);
        customWhiteTitle.getRight_btn().setOnClickListener(this);
        tv_leixing1.setOnClickListener(this);
        tv_leixing2.setOnClickListener(this);
        tv_leixing3.setOnClickListener(this);
        tv_inviteObject1.setOnClickListener(this);
        tv_inviteObject2.setOnClickListener(this);
        tv_inviteObject3.setOnClickListener(this);
        tv_inviteTime1.setOnClickListener(this);
        tv_inviteTime2.setOnClickListener(this);
        tv_inviteTime3.setOnClickListener(this);
        tv_payObject1.setOnClickListener(this);
        tv_payObject2.setOnClickListener(this);
        tv_payObject3.setOnClickListener(this);
        tv_payObject4.setOnClickListener(this);
        tv_payObject5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches are checked in order and the first id that matches wins; a click on a view that
        // matches no branch changes nothing.
        if (v.getId() == customWhiteTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (v.getId() == customWhiteTitle.getRight_btn().getId()) {
            // The extra keys must match the ones ScreeningResultActivity.getIntentData reads. Rows
            // left untouched put a null String, which the result screen reads back as null and
            // then leaves out of its request.
            Intent intent = new Intent();
            // Appending "" turns the Editable into a String, so an empty field sends "" rather
            // than null.
            intent.putExtra("name", et_name.getText() + "");
            intent.putExtra("type", type);
            intent.putExtra("inviteO", inviteO);
            intent.putExtra("inviteT", inviteT);
            intent.putExtra("payO", payO);
            intent.putExtra("payP", payP);

            // This screen is not closed when the result screen starts, so going back returns to it
            // with the taps and the typed name as they were.
            intent.setClass(ctx, ScreeningResultActivity.class);
            startActivity(intent);
        } else if (v.getId() == tv_leixing1.getId()) {
            // The first option of each row (不限) clears the row's code.
            type = null;
            tv_leixing1.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_leixing2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing1.setTextColor(getResources().getColor(R.color.white));
            tv_leixing2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_leixing3.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_leixing2.getId()) {
            // The codes don't follow view order: tv_leixing2 sends "2" and tv_leixing3 sends "1".
            // Any new option needs its code written out, not derived from its position.
            type = "2";
            tv_leixing2.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_leixing1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing2.setTextColor(getResources().getColor(R.color.white));
            tv_leixing1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_leixing3.setTextColor(getResources().getColor(R.color.ff999999));

        } else if (v.getId() == tv_leixing3.getId()) {
            type = "1";
            tv_leixing3.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_leixing2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_leixing3.setTextColor(getResources().getColor(R.color.white));
            tv_leixing2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_leixing1.setTextColor(getResources().getColor(R.color.ff999999));

        } else if (v.getId() == tv_inviteObject1.getId()) {
            // Same pattern for the inviteO row: the first view clears the code, tv_inviteObject2
            // sends "2" and tv_inviteObject3 sends "1".
            inviteO = null;
            tv_inviteObject1.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject1.setTextColor(getResources().getColor(R.color.white));
            tv_inviteObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteObject3.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_inviteObject2.getId()) {
            inviteO = "2";
            tv_inviteObject2.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject2.setTextColor(getResources().getColor(R.color.white));
            tv_inviteObject1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteObject3.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_inviteObject3.getId()) {
            inviteO = "1";
            tv_inviteObject3.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteObject3.setTextColor(getResources().getColor(R.color.white));
            tv_inviteObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteObject1.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_inviteTime1.getId()) {
            // In the inviteT row the codes follow position: the first view clears the code, then
            // "2" and "3".
            inviteT = null;
            tv_inviteTime1.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteTime2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime1.setTextColor(getResources().getColor(R.color.white));
            tv_inviteTime2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteTime3.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_inviteTime2.getId()) {
            inviteT = "2";
            tv_inviteTime2.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteTime1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime2.setTextColor(getResources().getColor(R.color.white));
            tv_inviteTime1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteTime3.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_inviteTime3.getId()) {
            inviteT = "3";
            tv_inviteTime3.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_inviteTime2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_inviteTime3.setTextColor(getResources().getColor(R.color.white));
            tv_inviteTime2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_inviteTime1.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_payObject1.getId()) {
            // The payO row has five options, so each branch repaints all five views. The codes per
            // view are: first null, then "2", "1", "3", "4".
            payO = null;
            tv_payObject1.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_payObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject4.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject5.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject1.setTextColor(getResources().getColor(R.color.white));
            tv_payObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject3.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject4.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject5.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_payObject2.getId()) {
            payO = "2";
            tv_payObject2.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_payObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject4.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject5.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject2.setTextColor(getResources().getColor(R.color.white));
            tv_payObject1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject3.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject4.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject5.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_payObject3.getId()) {
            payO = "1";
            tv_payObject3.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_payObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject4.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject5.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject3.setTextColor(getResources().getColor(R.color.white));
            tv_payObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject4.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject5.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_payObject4.getId()) {
            // The fourth view sends "3", which is out of step with its position, as the third view
            // sends "1".
            payO = "3";
            tv_payObject4.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_payObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject5.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject4.setTextColor(getResources().getColor(R.color.white));
            tv_payObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject3.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject1.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject5.setTextColor(getResources().getColor(R.color.ff999999));
        } else if (v.getId() == tv_payObject5.getId()) {
            payO = "4";
            tv_payObject5.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_payObject2.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject3.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject4.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject1.setBackgroundResource(R.drawable.shape_white_bg);
            tv_payObject5.setTextColor(getResources().getColor(R.color.white));
            tv_payObject2.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject3.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject4.setTextColor(getResources().getColor(R.color.ff999999));
            tv_payObject1.setTextColor(getResources().getColor(R.color.ff999999));
        }
    }

    /**
     * Required by QHttpClient.RequestHandler. No request is sent from this class, so neither
     * callback has work to do.
     */
    @Override
    public void onFinish(QResult resut, String reqId) {

    }

    @Override
    public void onFail(QResponse response, String reqId) {

    }
}
