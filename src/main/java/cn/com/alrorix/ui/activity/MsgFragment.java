/*
 * Message tab that shows an unread-count badge and a preview line for the newest message. setViews
 * fills the preview from the latest public info in the local database and fills the badge from the
 * stored "msgnum" value. doBusEvent updates both when a bus event with id 102 arrives. Tapping the
 * first row clears the stored count and the host's tip before opening JuMiActivity; the other row
 * opens BaoMingJuActivity. The request callbacks only close the progress dialog and show the
 * server message on failure.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.JMsgT103;
import cn.com.alrorix.im.JMsgT103B;
import cn.com.alrorix.im.JMsgT103C;
import cn.com.alrorix.im.PublicInfo;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DBManagerUtil;
import cn.com.alrorix.utils.DatabaseUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import com.squareup.otto.Subscribe;

import java.util.List;

public class MsgFragment extends BaseFragment implements QHttpClient.RequestHandler, View.OnClickListener {

    MainActivity mainActivity;

    RelativeLayout rl_zongroom;
    List<JMsgT103.DataEntity.MsgsEntity> lists;

    TextView tv_huizhang1;

    private CustomTitle customTitle;
    PublicInfo info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.uj_fragment_msg, null);

        // The cast requires the fragment to be hosted by MainActivity; onClick relies on the same
        // host for clearMsgTip.
        mainActivity = (MainActivity) getActivity();

        setViews(v);
        return v;
    }


    TextView room_tip;

    /**
     * Otto calls this for each posted JuBusEvent while the fragment is registered on the bus; only
     * id 102 is handled, and other ids do nothing.
     */
    @Subscribe
    public void doBusEvent(JuBusEvent data) {
        switch (data.getId()) {
            case 102:
                String num = SPHelper.getValue(mCurActivity, "msgnum");
                JMsgT103.DataEntity.MsgsEntity msgsEntity = null;
                JMsgT103C.DataEntity.MsgsEntity msgsEntityc = null;
                JMsgT103B.DataEntity.MsgsEntity msgsEntityb = null;
                // The entity type is not known up front, so each cast is tried in turn
                try {
                    // A missing "msgEntity" value is null, and null casts to any type. In that
                    // case the first cast succeeds, all three locals stay null and the preview
                    // text is left as it was.
                    msgsEntity = (JMsgT103.DataEntity.MsgsEntity) data.getData().get("msgEntity");
                } catch (Exception e) {

                    try {

                        msgsEntityc = (JMsgT103C.DataEntity.MsgsEntity) data.getData().get("msgEntity");
                    } catch (Exception e1) {

                        // If this last cast also fails, its ClassCastException is not caught and
                        // leaves the handler.
                        msgsEntityb = (JMsgT103B.DataEntity.MsgsEntity) data.getData().get("msgEntity");
                    }
                }

                if (!TextUtils.isEmpty(num)) {

                    room_tip.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped for display: "150" shows as "99+", while "42"
                    // shows as it is.
                    if (Integer.parseInt(num) > 99) {
                        room_tip.setText("99+");
                    } else {
                        room_tip.setText(num);
                    }

                } else {
                    room_tip.setVisibility(View.GONE);
                }

                if (msgsEntity != null) {
                    // The title is preferred, and an empty or null title falls back to the digest.
                    // The B type follows the same rule, while the C type prefers the nick over its
                    // content.
                    if (!TextUtils.isEmpty(msgsEntity.getC().getTitle()))
                        tv_huizhang1.setText(msgsEntity.getC().getTitle());
                    else
                        tv_huizhang1.setText(msgsEntity.getC().getDigst());

                } else if (msgsEntityc != null) {

                    if (!TextUtils.isEmpty(msgsEntityc.getNick()))
                        tv_huizhang1.setText(msgsEntityc.getNick());
                    else
                        tv_huizhang1.setText(msgsEntityc.getC());
                } else if (msgsEntityb != null) {

                    if (!TextUtils.isEmpty(msgsEntityb.getC().getTitle()))
                        tv_huizhang1.setText(msgsEntityb.getC().getTitle());
                    else
                        tv_huizhang1.setText(msgsEntityb.getC().getDigst());
                }


                break;

        }
    }

    RelativeLayout rl_zongroom1;

    private void setViews(View v) {

        customTitle = v.findViewById(R.id.custom_title);
        customTitle.setTitleValue("消息");
        customTitle.hiddenLeftButton();
        customTitle.hiddenRightButton();
        tv_huizhang1 = v.findViewById(R.id.tv_huizhang1);
        rl_zongroom1 = v.findViewById(R.id.rl_zongroom1);
        rl_zongroom = v.findViewById(R.id.rl_zongroom);
        // When no public info is stored, the preview keeps the text set in the layout.
        info = DBManagerUtil.getNewPublicInfo(DatabaseUtil.getInstance(mCurActivity), DataManager.getInstance().userId);
        if (info != null)
            tv_huizhang1.setText(info.getPtitle());

        room_tip = v.findViewById(R.id.room_tip);
        // An empty or absent count hides the badge. This first fill shows the stored text without
        // the 99+ cap that doBusEvent applies.
        String num = SPHelper.getValue(mCurActivity, "msgnum");
        if (!TextUtils.isEmpty(num)) {

            room_tip.setVisibility(View.VISIBLE);
            room_tip.setText(num);
        } else {
            room_tip.setVisibility(View.GONE);
        }

        rl_zongroom1.setOnClickListener(this);
        rl_zongroom.setOnClickListener(this);
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        L.debug("msg", "result= " + resut.getData());
        // Only a result other than "1" counts as a failure and shows the server message; the
        // dialog is closed in either case.
        if (!"1".equals(resut.getResult())) {
            showToast(resut.getMsg());
        }
        closeCustomDialog();
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        closeCustomDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == rl_zongroom1.getId()) {

            // Storing an empty count makes both setViews and doBusEvent hide the badge until a new
            // count is saved.
            SPHelper.putValue(mCurActivity, "msgnum", "");
            room_tip.setVisibility(View.GONE);
            room_tip.setText("");
            ((MainActivity) getActivity()).clearMsgTip();

            Intent intent = new Intent(mCurActivity, JuMiActivity.class);
            mCurActivity.startActivity(intent);
        } else if (view.getId() == rl_zongroom.getId()) {

            Intent intent = new Intent(mCurActivity, BaoMingJuActivity.class);
            mCurActivity.startActivity(intent);


        }

    }
}
