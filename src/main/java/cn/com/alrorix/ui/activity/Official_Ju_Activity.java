/*
 * Shows the details of one ju with its comment list underneath. onResume writes ju_id to SPHelper
 * and requests the details, and the first successful details reply also loads the first comment
 * page. The join button opens apply management for the host; for anyone else it applies or cancels
 * an application. Comments are posted, paged in by pulling from the end, and deleted through the
 * swipe adapter. Every reply goes to onFinish, which branches on the request id, reloads details
 * after a join change, and rebuilds the comment list after a post.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alrorix.Bean.CommentBean;
import cn.com.alrorix.Bean.CommentList;
import cn.com.alrorix.Bean.JuDetailsBean;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.SwipeListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饭局详情：报名/取消报名，评论，局长进入报名管理，预付费的局去支付
 */
public class Official_Ju_Activity extends BaseActivity implements QHttpClient.RequestHandler {
    private CustomTitle customTitle;
    private PullToRefreshListView lv_ju_comment;
    private View headerView;
    private CircleImageView iv_ju_host_head;
    private TextView tv_ju_host_nick, tv_ju_title, tv_ju_state, tv_ju_time, tv_ju_res, tv_ju_cost, tv_ju_num, tv_ju_comment_num;
    private Button bt_ju_baoming, bt_ju_pay;
    private EditText et_ju_comment;
    private TextView tv_ju_send;

    /**
     * Taken from the launching intent, not from SPHelper. It is sent as the viewer in every
     * request.
     */
    private String user_id;
    private String ju_id;
    /**
     * Replaced by each successful details reply. isHost, setDetails and onClick all read it.
     */
    private JuDetailsBean details;

    private List<CommentBean> comments;
    private SwipeListAdapter commentAdapter;
    /**
     * rNum is the offset of the first comment to fetch and pNum is the page size. Both are sent to
     * the server as strings.
     */
    int rNum = 0;
    int pNum = 10;

    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_official_ju);
        // user_id and ju_id come only from the intent's extras, so they stay null if the extras
        // were not put.
        if (getIntent() != null) {
            user_id = getIntent().getStringExtra("user_id");
            ju_id = getIntent().getStringExtra("ju_id");
        }
        // setView must run first because setViewListener attaches listeners to the views it finds.
        setView();
        setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ApplyActivity 与 SwipeListAdapter 从 SP 读取当前局：回到本页时重写
        SPHelper.putValue(ctx, "ju_id", ju_id);
        // 从支付、报名管理返回时刷新状态
        detailsTask();
    }

    private void setView() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("饭局详情");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        customTitle.hiddenRightButton();

        lv_ju_comment = findViewById(R.id.lv_ju_comment);
        headerView = View.inflate(this, R.layout.view_official_ju_header, null);
        iv_ju_host_head = headerView.findViewById(R.id.iv_ju_host_head);
        tv_ju_host_nick = headerView.findViewById(R.id.tv_ju_host_nick);
        tv_ju_title = headerView.findViewById(R.id.tv_ju_title);
        tv_ju_state = headerView.findViewById(R.id.tv_ju_state);
        tv_ju_time = headerView.findViewById(R.id.tv_ju_time);
        tv_ju_res = headerView.findViewById(R.id.tv_ju_res);
        tv_ju_cost = headerView.findViewById(R.id.tv_ju_cost);
        tv_ju_num = headerView.findViewById(R.id.tv_ju_num);
        tv_ju_comment_num = headerView.findViewById(R.id.tv_ju_comment_num);
        // The details layout is added as a list header so it scrolls with the comments. It is
        // added here, before any adapter is set.
        lv_ju_comment.getRefreshableView().addHeaderView(headerView);

        bt_ju_baoming = findViewById(R.id.bt_ju_baoming);
        bt_ju_pay = findViewById(R.id.bt_ju_pay);
        et_ju_comment = findViewById(R.id.et_ju_comment);
        tv_ju_send = findViewById(R.id.tv_ju_send);
    }

    private void setViewListener() {
        customTitle.getLeft_btn().setOnClickListener(this);
        iv_ju_host_head.setOnClickListener(this);
        bt_ju_baoming.setOnClickListener(this);
        bt_ju_pay.setOnClickListener(this);
        tv_ju_send.setOnClickListener(this);

        // Only a pull up from the bottom triggers a load, and that load is used for paging.
        lv_ju_comment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_ju_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 从已显示的条数之后继续加载
                rNum = comments != null ? comments.size() : 0;
                commentListTask();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button is checked before the null test on details, so it works while details
        // are still loading.
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            closeActivity();
        } else if (details == null) {
            // 详情未返回前其它按钮不响应
        } else if (v.getId() == iv_ju_host_head.getId()) {
            Intent intent = new Intent();
            intent.putExtra("user_id", details.getHost_ID());
            intent.setClass(ctx, OtherDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == bt_ju_baoming.getId()) {
            // The host goes to apply management. Anyone else toggles their own application,
            // depending on whether is_apply is "1".
            if (isHost()) {
                Intent intent = new Intent();
                intent.putExtra("host_id", details.getHost_ID());
                intent.putExtra("ju_type", details.getJu_type());
                intent.setClass(ctx, ApplyActivity.class);
                startActivity(intent);
            } else if ("1".equals(details.getIs_apply())) {
                // Each action has its own request id and act code, so onFinish can tell the two
                // replies apart.
                baomingTask("cancelbaoming", "51");
            } else {
                baomingTask("baoming", "50");
            }
        } else if (v.getId() == bt_ju_pay.getId()) {
            openPay();
        } else if (v.getId() == tv_ju_send.getId()) {
            // The text is trimmed, so whitespace-only input counts as empty and nothing is sent.
            String content = et_ju_comment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入评论内容");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("act", "61");
                map.put("user_id", user_id);
                map.put("ju_id", ju_id);
                map.put("content", content);
                NetTask.executeRequestByPost(this, NetTask.POS_COMMENT, map, this);
            }
        }
    }

    private boolean isHost() {
        // Compares the host id with the user_id from the intent. A null host id means the user is
        // not the host.
        return details.getHost_ID() != null && details.getHost_ID().equals(user_id);
    }

    private void openPay() {
        Intent intent = new Intent();
        intent.putExtra("ju_id", ju_id);
        intent.setClass(ctx, PayActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the literal request id "judetails", which onFinish matches. No dialog is opened for
     * this request.
     */
    private void detailsTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "40");
        map.put("user_id", user_id);
        map.put("ju_id", ju_id);
        NetTask.executeRequestByPost(this, "judetails", map, this);
    }

    private void baomingTask(String reqId, String act) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", act);
        map.put("user_id", user_id);
        map.put("ju_id", ju_id);
        showCustomDialog();
        NetTask.executeRequestByPost(this, reqId, map, this);
    }

    /**
     * Sends the current rNum with page size pNum, so callers set rNum first. It is 0 for a fresh
     * list, or the number of comments already shown for the next page.
     */
    private void commentListTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "60");
        map.put("ju_id", ju_id);
        map.put("pNum", pNum + "");
        map.put("rNum", rNum + "");
        NetTask.executeRequestByPost(this, NetTask.REQ_COMMENT_LIST, map, this);
    }

    /**
     * The reply only produces a toast on failure. This method does not change comments.
     */
    private void delCommentTask(CommentBean commentBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "62");
        map.put("user_id", user_id);
        map.put("comment_id", commentBean.getComment_id());
        NetTask.executeRequestByPost(this, NetTask.REQ_DELCOMMENT, map, this);
    }

    private void setDetails() {
        if (!TextUtils.isEmpty(details.getHost_photo())) {
            ImageLoader.getInstance().displayImage(details.getHost_photo(), iv_ju_host_head);
        } else {
            iv_ju_host_head.setImageResource(R.mipmap.uj_header_default);
        }
        tv_ju_host_nick.setText(StringUtils.hexToStringGBK(details.getHost_nick()));
        tv_ju_title.setText(details.getJu_name_str());
        // A ju_state other than "1", "2" or "3" leaves the previous text in place.
        if ("1".equals(details.getJu_state())) {
            tv_ju_state.setText("已完成");
        } else if ("2".equals(details.getJu_state())) {
            tv_ju_state.setText("正在进行中");
        } else if ("3".equals(details.getJu_state())) {
            tv_ju_state.setText("已取消");
        }
        tv_ju_time.setText("时间：" + details.getJu_time());
        tv_ju_res.setText("地点：" + details.getRes_name() + (details.getRes_area() != null ? "  " + details.getRes_area() : ""));
        if ("1".equals(details.getJu_cost())) {
            tv_ju_cost.setText("费用：局长请客");
        } else if ("2".equals(details.getJu_cost())) {
            tv_ju_cost.setText("费用：AA制");
        } else if ("3".equals(details.getJu_cost())) {
            tv_ju_cost.setText("费用：求请客");
        } else {
            // Any other cost code, including the "4" checked below for paying, shows the amount
            // from ju_money.
            tv_ju_cost.setText("费用：" + details.getJu_money() + "元");
        }
        tv_ju_num.setText("人数：" + details.getJu_user_num() + "    报名：" + details.getJu_apply_num());
        tv_ju_comment_num.setText("评论 " + (details.getJu_comment_num() != null ? details.getJu_comment_num() : ""));

        // Hidden on every refresh, so the pay button shows only when the conditions below hold in
        // the latest details.
        bt_ju_pay.setVisibility(View.GONE);
        if (isHost()) {
            bt_ju_baoming.setText("报名管理");
        } else if ("1".equals(details.getIs_apply())) {
            bt_ju_baoming.setText("取消报名");
            // 预付费的局，报名已被确认、未付款时去支付
            if ("4".equals(details.getJu_cost()) && "1".equals(details.getIs_agree()) && "1".equals(details.getUser_state())) {
                bt_ju_pay.setVisibility(View.VISIBLE);
            }
        } else {
            bt_ju_baoming.setText("我要报名");
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        closeCustomDialog();
        if ("judetails".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                details = gson.fromJson(resut.getData(), JuDetailsBean.class);
                // SwipeListAdapter 比较 host_id 决定评论能否滑动删除
                SPHelper.putValue(ctx, "host_id", details.getHost_ID());
                setDetails();
                // Only the first details reply loads comments. Later refreshes from onResume leave
                // the list alone because commentAdapter is already set.
                if (commentAdapter == null) {
                    rNum = 0;
                    commentListTask();
                }
            } else {
                showToast(resut.getMsg());
            }
        } else if ("baoming".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("报名成功");
                // Reloads details so that the button text and the apply count match the server.
                detailsTask();
            } else {
                showToast(resut.getMsg());
            }
        } else if ("cancelbaoming".equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                showToast("已取消报名");
                detailsTask();
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_COMMENT_LIST.equals(reqId)) {
            // Ends the pull animation whether or not the reply is a success.
            lv_ju_comment.onRefreshComplete();
            if ("1".equals(resut.getResult())) {
                CommentList commentList = gson.fromJson(resut.getData(), CommentList.class);
                List<CommentBean> list = commentList.getJu_comment_list();
                // A null list is replaced by an empty one, so neither the adapter nor addAll
                // receives null.
                if (list == null) {
                    list = new ArrayList<CommentBean>();
                }
                // The first page becomes the adapter's backing list, and later pages are appended
                // to that same list. For example, with pNum 10 the second pull sends rNum 10.
                if (commentAdapter == null) {
                    comments = list;
                    commentAdapter = new SwipeListAdapter(ctx, comments);
                    commentAdapter.setOnItemClickListener(new SwipeListAdapter.OnItemClickListener() {
                        @Override
                        public void delOnItemClick(int position) {
                            // position indexes comments, which is the same list the adapter shows.
                            delCommentTask(comments.get(position));
                        }

                        @Override
                        public void onItemClick(int position) {
                        }

                        @Override
                        public void onUserPhotoClick(CommentBean object) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", object.getUser_id());
                            intent.setClass(ctx, OtherDataActivity.class);
                            startActivity(intent);
                        }
                    });
                    lv_ju_comment.setAdapter(commentAdapter);
                } else {
                    comments.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.POS_COMMENT.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                et_ju_comment.setText("");
                showToast("评论成功");
                rNum = 0;
                // Clearing the adapter makes the list reply build a fresh adapter from the first
                // page, so the new comment appears.
                commentAdapter = null;
                commentListTask();
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_DELCOMMENT.equals(reqId)) {
            // A successful delete needs no further action here.
            if (!"1".equals(resut.getResult())) {
                showToast(resut.getMsg());
            }
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        closeCustomDialog();
        // The comment list is the only request with a pull animation to stop.
        if (NetTask.REQ_COMMENT_LIST.equals(reqId)) {
            lv_ju_comment.onRefreshComplete();
        }
    }
}
