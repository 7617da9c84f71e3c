/*
 * Shows another user's profile and that user's ju list. onCreate reads the profile owner's id from
 * the intent and the signed-in id from SPHelper, then sends the profile request and the first list
 * page together. Follow, unfollow, blacklist and report all go through relationTask, each with its
 * own request id and act code. onFinish branches on those ids and sets the follow state from the
 * profile reply and from each relation reply. Chat opens JRoomActivity, and tapping a list item
 * opens Official_Ju_Activity for that ju.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrorix.Bean.other.Info;
import cn.com.alrorix.Bean.other.Root;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.JRoomActivity;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.dialog.NormalDialog;
import cn.com.alrorix.ui.activity.view.dialog.OnBtnClickL;
import cn.com.alrorix.ui.adapter.OtherJuListAdapter;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.JsonHandler;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人资料：资料、TA的局、关注/取消关注、拉黑、举报、聊天
 */
public class OtherDataActivity extends BaseActivity implements QHttpClient.RequestHandler {
    private CustomTitle customTitle;
    private CircleImageView iv_other_head;
    private TextView tv_other_nick, tv_other_info, tv_other_sign;
    private TextView tv_other_guanzhu, tv_other_chat, tv_other_black, tv_other_faju;
    private PullToRefreshListView lv_other_julist;

    /**
     * user_id is the signed-in user, read from SPHelper. other_id is the profile being shown,
     * taken from the intent's "user_id" extra.
     */
    private String user_id;
    private String other_id;
    /**
     * 是否已关注
     */
    private boolean isAtt;

    private List<JuInfo> juList;
    private OtherJuListAdapter juAdapter;
    /**
     * rNum is the offset of the next page to fetch and pNum is the page size.
     */
    int rNum = 0;
    int pNum = 10;

    /**
     * Kept in a field so that the button callbacks can dismiss it.
     */
    private NormalDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_other_data);
        if (getIntent() != null) {
            other_id = getIntent().getStringExtra("user_id");
        }
        user_id = SPHelper.getValue(ctx, "user_id");
        setView();
        setViewListener();
        // onFinish handles each of these two replies by its own id, so neither request depends on
        // the other.
        otherDataTask();
        juListTask();
    }

    private void setView() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("个人资料");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        customTitle.hiddenRightButton();
        iv_other_head = findViewById(R.id.iv_other_head);
        tv_other_nick = findViewById(R.id.tv_other_nick);
        tv_other_info = findViewById(R.id.tv_other_info);
        tv_other_sign = findViewById(R.id.tv_other_sign);
        tv_other_guanzhu = findViewById(R.id.tv_other_guanzhu);
        tv_other_chat = findViewById(R.id.tv_other_chat);
        tv_other_black = findViewById(R.id.tv_other_black);
        tv_other_faju = findViewById(R.id.tv_other_faju);
        lv_other_julist = findViewById(R.id.lv_other_julist);
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        tv_other_guanzhu.setOnClickListener(this);
        tv_other_chat.setOnClickListener(this);
        tv_other_black.setOnClickListener(this);
        tv_other_faju.setOnClickListener(this);

        lv_other_julist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_other_julist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after the items already shown, or at 0 when none are
                // loaded.
                rNum = juList != null ? juList.size() : 0;
                juListTask();
            }
        });
        lv_other_julist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JuInfo info = (JuInfo) parent.getItemAtPosition(position);
                // A position with no item yields null and is ignored.
                if (info != null) {
                    Intent intent = new Intent();
                    // Passes the signed-in user's id, not other_id, because the detail screen uses
                    // it as the viewer.
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("ju_id", info.getJu_id());
                    intent.setClass(ctx, Official_Ju_Activity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (v.getId() == tv_other_guanzhu.getId()) {
            // isAtt chooses between unfollow and follow. It changes only when a profile or
            // relation reply arrives.
            if (isAtt) {
                relationTask(NetTask.REQ_CANCELGUANZHU, "21", null);
            } else {
                relationTask(NetTask.REQ_GUANZHU, "20", null);
            }
        } else if (v.getId() == tv_other_chat.getId()) {
            Intent intent = new Intent();
            // The chat screen receives other_id under the "user_id" key.
            intent.putExtra("user_id", other_id);
            intent.setClass(ctx, JRoomActivity.class);
            startActivity(intent);
        } else if (v.getId() == tv_other_black.getId()) {
            // The blacklist request is sent at once, without a confirmation dialog.
            relationTask(NetTask.REQ_BLACK, "25", null);
        } else if (v.getId() == tv_other_faju.getId()) {
            fajuDialog("举报");
        }
    }

    private void otherDataTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "5");
        map.put("user_id", user_id);
        map.put("other_id", other_id);
        NetTask.executeRequestByPost(this, NetTask.REQ_OTHERDATA, map, this);
    }

    private void juListTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "402");
        // other_id is sent as user_id here, so the list returned is the other user's ju list.
        map.put("user_id", other_id);
        map.put("pNum", pNum + "");
        map.put("rNum", rNum + "");
        NetTask.executeRequestByPost(this, NetTask.REQ_OTHERJULIST, map, this);
    }

    /**
     * 关注、取消关注、拉黑、举报共用的请求
     */
    private void relationTask(String reqId, String act, String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", act);
        map.put("user_id", user_id);
        map.put("other_id", other_id);
        // Only the report sends content. The other three callers pass null.
        if (content != null) {
            map.put("content", content);
        }
        // The dialog is closed by onFinish or onFail.
        showCustomDialog();
        NetTask.executeRequestByPost(this, reqId, map, this);
    }

    private void fajuDialog(String title) {
        LinearLayout ll_faju = (LinearLayout) View.inflate(this, R.layout.dialog_other_faju, null);
        final EditText et_faju = ll_faju.findViewById(R.id.et_faju);
        dialog = new NormalDialog(this);
        dialog.contentView = ll_faju;
        dialog.widthScale(0.8f);
        // show() runs before the button listeners are set. They are attached to the same dialog
        // object straight after.
        dialog.btnNum(2).title(title).btnText("取  消", "提  交").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // An empty reason keeps the dialog open and shows a toast. A non-empty reason
                // sends the report and closes the dialog.
                String content = et_faju.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写举报原因");
                } else {
                    relationTask(NetTask.REQ_FAJU, "26", content);
                    dialog.dismiss();
                }
            }
        });
    }

    private void setInfo(Info info) {
        if (!TextUtils.isEmpty(info.getUser_photo_center())) {
            ImageLoader.getInstance().displayImage(info.getUser_photo_center(), iv_other_head);
        } else {
            iv_other_head.setImageResource(R.mipmap.uj_header_default);
        }
        // 备注名优先，否则显示解码后的昵称
        String remark = SPHelper.getValue(ctx, other_id + "remark");
        if (!TextUtils.isEmpty(remark)) {
            tv_other_nick.setText(remark);
        } else {
            tv_other_nick.setText(StringUtils.hexToStringGBK(info.getUser_nick()));
        }
        // Builds one info line that skips empty fields and joins the rest with two spaces. For
        // example, sex "1", age 25 and a city give "男  25岁  " followed by the city.
        StringBuilder sb = new StringBuilder();
        // Any sex value other than "1", including null, shows as 女.
        sb.append("1".equals(info.getUser_sex()) ? "男" : "女");
        if (!TextUtils.isEmpty(info.getUser_age())) {
            sb.append("  ").append(info.getUser_age()).append("岁");
        }
        if (!TextUtils.isEmpty(info.getUser_constellation())) {
            sb.append("  ").append(info.getUser_constellation());
        }
        if (!TextUtils.isEmpty(info.getCity_name())) {
            sb.append("  ").append(info.getCity_name());
        }
        if (!TextUtils.isEmpty(info.getUser_job())) {
            sb.append("  ").append(info.getUser_job());
        }
        tv_other_info.setText(sb.toString());
        tv_other_sign.setText(info.getUser_sign());
        // The follow state starts from the profile reply, which is how the button label matches
        // the server.
        setAtt("1".equals(info.getIsatt()));
    }

    /**
     * Updates isAtt and the button label together, so the next tap sends the matching request.
     */
    private void setAtt(boolean att) {
        isAtt = att;
        tv_other_guanzhu.setText(att ? "取消关注" : "关注");
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        closeCustomDialog();
        if (NetTask.REQ_OTHERDATA.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                Root root = new Gson().fromJson(resut.getData(), Root.class);
                // Only the first Info entry is used. A null or empty list leaves the views
                // unchanged.
                if (root.getInfo() != null && root.getInfo().size() > 0) {
                    setInfo(root.getInfo().get(0));
                }
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_OTHERJULIST.equals(reqId)) {
            lv_other_julist.onRefreshComplete();
            if ("1".equals(resut.getResult())) {
                List<JuInfo> list = JsonHandler.parseJuInfo(resut.getData());
                // The first reply's list becomes the adapter's list, and later pages are appended
                // to that same list.
                if (juAdapter == null) {
                    juList = list;
                    juAdapter = new OtherJuListAdapter(ctx, juList);
                    lv_other_julist.setAdapter(juAdapter);
                } else {
                    juList.addAll(list);
                    juAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_GUANZHU.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("关注成功");
                setAtt(true);
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_CANCELGUANZHU.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("已取消关注");
                setAtt(false);
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_BLACK.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("已加入黑名单");
                // After blacklisting, the user is shown as not followed.
                setAtt(false);
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_FAJU.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("举报成功");
            } else {
                showToast(resut.getMsg());
            }
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        closeCustomDialog();
        // The list request is the only one with a pull animation to stop.
        if (NetTask.REQ_OTHERJULIST.equals(reqId)) {
            lv_other_julist.onRefreshComplete();
        }
    }
}
