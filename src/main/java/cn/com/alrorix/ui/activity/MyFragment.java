/*
 * Shows the signed-in user's own profile. Each time the fragment resumes or becomes visible again
 * it posts a user-data request, and the reply fills the avatar, nick, sign and balance and caches
 * those fields in SPHelper for other screens. Tapping a row opens the matching screen. Tapping the
 * avatar starts an image pick from the hosting activity, and the result comes back through
 * changHeaderPic, which scales the picture, shows it and uploads it as Base64 JPEG. Both requests
 * report to onFinish or onFail, which branch on the request id.
 */
package cn.com.alrorix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.Bean.UserInfo;
import cn.com.alrorix.Bean.UserInfoRoot;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CircleImageView;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心：头像、昵称，以及各个“我的”页面的入口
 */
public class MyFragment extends BaseFragment implements QHttpClient.RequestHandler, View.OnClickListener {

    /**
     * 选择头像的请求码，结果经 MainActivity.onActivityResult 转到 changHeaderPic
     */
    public static final int REQ_HEADER_PIC = 1;

    private CustomTitle customTitle;
    private CircleImageView iv_my_header;
    private TextView tv_my_nick, tv_my_sign, tv_my_money;
    private RelativeLayout rl_my_data, rl_my_ju, rl_my_money, rl_my_lijuan, rl_my_black, rl_my_friend, rl_my_setting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.uj_fragment_my, null);
        setViews(v);
        return v;
    }

    private void setViews(View v) {
        customTitle = v.findViewById(R.id.custom_title);
        customTitle.setTitleValue("我的");
        customTitle.hiddenLeftButton();
        customTitle.hiddenRightButton();
        iv_my_header = v.findViewById(R.id.iv_my_header);
        tv_my_nick = v.findViewById(R.id.tv_my_nick);
        tv_my_sign = v.findViewById(R.id.tv_my_sign);
        tv_my_money = v.findViewById(R.id.tv_my_money);
        rl_my_data = v.findViewById(R.id.rl_my_data);
        rl_my_ju = v.findViewById(R.id.rl_my_ju);
        rl_my_money = v.findViewById(R.id.rl_my_money);
        rl_my_lijuan = v.findViewById(R.id.rl_my_lijuan);
        rl_my_black = v.findViewById(R.id.rl_my_black);
        rl_my_friend = v.findViewById(R.id.rl_my_friend);
        rl_my_setting = v.findViewById(R.id.rl_my_setting);

        // All clickable views share this fragment as their listener, and onClick tells them apart
        // by view id.
        iv_my_header.setOnClickListener(this);
        rl_my_data.setOnClickListener(this);
        rl_my_ju.setOnClickListener(this);
        rl_my_money.setOnClickListener(this);
        rl_my_lijuan.setOnClickListener(this);
        rl_my_black.setOnClickListener(this);
        rl_my_friend.setOnClickListener(this);
        rl_my_setting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从资料编辑等页面返回时刷新
        getUserDataTask();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is only shown or hidden does not get onResume, so becoming visible again
        // needs its own refresh.
        if (!hidden) {
            getUserDataTask();
        }
    }

    /**
     * Reads user_id from SPHelper on every call, and the reply arrives in onFinish under
     * REQ_USERDATA. No dialog is opened here, although onFinish still calls closeCustomDialog.
     */
    private void getUserDataTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "3");
        map.put("user_id", SPHelper.getValue(mAppContext, "user_id"));
        NetTask.executeRequestByPost(mAppContext, NetTask.REQ_USERDATA, map, this);
    }

    @Override
    public void onClick(View v) {
        // The avatar is checked first. A view id that matches none of the rows falls through to
        // the base class onClick.
        if (v.getId() == iv_my_header.getId()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // 由 Activity 发起，结果回到 MainActivity.onActivityResult
            getActivity().startActivityForResult(intent, REQ_HEADER_PIC);
        } else if (v.getId() == rl_my_data.getId()) {
            openActivity(MySelfDataActivity.class);
        } else if (v.getId() == rl_my_ju.getId()) {
            openActivity(MyJuListActivity.class);
        } else if (v.getId() == rl_my_money.getId()) {
            openActivity(MyMoneyActivity.class);
        } else if (v.getId() == rl_my_lijuan.getId()) {
            openActivity(MyLiJuanActivity.class);
        } else if (v.getId() == rl_my_black.getId()) {
            openActivity(MyBlackUserListActivity.class);
        } else if (v.getId() == rl_my_friend.getId()) {
            openActivity(MyjuFriendActivity.class);
        } else if (v.getId() == rl_my_setting.getId()) {
            openActivity(SettingActivity.class);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Starts the screen with an explicit intent and passes no extras.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * 相册选图后由 MainActivity 调用：显示新头像并上传
     */
    public void changHeaderPic(int requestCode, int resultCode, Intent data) {
        // Returns unless this is the avatar request, the user confirmed the pick, and an image URI
        // came back.
        if (requestCode != REQ_HEADER_PIC || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // Any failure while reading, decoding or compressing lands in the catch below, which
            // only prints the trace, and then no upload request is sent.
            InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // 缩到宽 300 像素以内再上传
            if (bitmap.getWidth() > 300) {
                // Keeps the aspect ratio. For example, a 1200 x 900 picture becomes 300 x 225 (900
                // * 300 / 1200), and integer division drops any fraction.
                bitmap = Bitmap.createScaledBitmap(bitmap, 300, bitmap.getHeight() * 300 / bitmap.getWidth(), true);
            }
            // The picked picture is shown before the upload finishes. On success, onFinish loads
            // the server's URL into the same view.
            iv_my_header.setImageBitmap(bitmap);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "31");
            map.put("user_id", SPHelper.getValue(mAppContext, "user_id"));
            // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the
            // form value.
            map.put("pic", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            // The dialog opened here is closed by onFinish or onFail.
            showCustomDialog();
            NetTask.executeRequestByPost(mAppContext, NetTask.REQ_POSTHEADERPHOTO, map, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish(QResult resut, String reqId) {
        closeCustomDialog();
        if (NetTask.REQ_USERDATA.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                // The reply's data string is parsed into UserInfoRoot. A null user_info leaves the
                // views as they were.
                UserInfoRoot root = new Gson().fromJson(resut.getData(), UserInfoRoot.class);
                UserInfo info = root.getUser_info();
                if (info != null) {
                    setUserInfo(info);
                }
            } else {
                showToast(resut.getMsg());
            }
        } else if (NetTask.REQ_POSTHEADERPHOTO.equals(reqId)) {
            if ("1".equals(resut.getResult())) {
                try {
                    // Reads the new avatar URL from the reply's data JSON. If that parsing fails,
                    // the trace is printed and the success toast is still shown.
                    String url = new JSONObject(resut.getData()).getString("user_photo_center");
                    // 有头像后才能组局（MainActivity 读取 user_photo_center）
                    SPHelper.putValue(mAppContext, "user_photo_center", url);
                    ImageLoader.getInstance().displayImage(url, iv_my_header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("头像上传成功");
            } else {
                showToast(resut.getMsg());
            }
        }
    }

    private void setUserInfo(UserInfo info) {
        // An empty photo URL falls back to the default avatar image.
        if (!TextUtils.isEmpty(info.getUser_photo_center())) {
            ImageLoader.getInstance().displayImage(info.getUser_photo_center(), iv_my_header);
        } else {
            iv_my_header.setImageResource(R.mipmap.uj_header_default);
        }
        // user_nick 为 GBK 编码的十六进制串
        String nick = StringUtils.hexToStringGBK(info.getUser_nick());
        tv_my_nick.setText(nick);
        tv_my_sign.setText(info.getUser_sign());
        // A null balance leaves the text empty instead of showing "null 元".
        tv_my_money.setText(info.getUser_RMB() != null ? info.getUser_RMB() + " 元" : "");

        // 资料编辑、设置页面从这些键读取当前值；没有值的不写
        putValue("user_nick", nick);
        // The decoded nick and the raw hex string are both stored, under separate keys.
        putValue("user_nick_hex", info.getUser_nick());
        putValue("user_sex", info.getUser_sex());
        putValue("user_photo_center", info.getUser_photo_center());
        putValue("user_type", info.getUser_type());
        putValue("user_sign", info.getUser_sign());
        // 资料编辑页按 "yyyy-MM-dd" 拆分生日
        if (info.getUser_birthday() != null && info.getUser_birthday().matches("\\d+-\\d+-\\d+.*")) {
            putValue("user_birthday", info.getUser_birthday());
        }
        putValue("user_height", info.getUser_height());
        putValue("user_job", info.getUser_job());
        putValue("city_name", info.getCity_name());
        putValue("user_feelingstatus", info.getUser_feelingstatus());
        putValue("isSentMsg", info.getIsSentMsg());
        putValue("isSentIM_JuApply", info.getIsSentIM_JuApply());
        putValue("isSentIM_JuInvite", info.getIsSentIM_JuInvite());
        putValue("isSentIM_att_ResHaveJu", info.getIsSentIM_att_ResHaveJu());
        putValue("isSentIM_att_UserHaveJu", info.getIsSentIM_att_UserHaveJu());
    }

    /**
     * Skips null or empty values, so a field missing from the reply keeps whatever was stored
     * before instead of being cleared.
     */
    private void putValue(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SPHelper.putValue(mAppContext, key, value);
        }
    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failure only closes the dialog. No message is shown and the views keep their current
        // content.
        closeCustomDialog();
    }
}
