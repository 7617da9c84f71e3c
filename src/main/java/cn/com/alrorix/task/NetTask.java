/*
 * Holds the string constants that name server operations, plus a reassignable base endpoint, and
 * sends POST requests through QHttpClientImpl. The Context overload wraps the caller's parameters
 * with device and app metadata, turns them into one JSON object, encrypts it with AESUtil and
 * hands a single "data" field to the lower-level overload. The lower-level overload checks its
 * arguments, then creates a new client for each call. The request id and handler pass through
 * unchanged to executeByPost.
 */
package cn.com.alrorix.task;

import android.content.Context;
import android.text.TextUtils;

import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QHttpClientImpl;
import cn.com.alrorix.http.QHttpHeader;
import cn.com.alrorix.utils.AESUtil;
import cn.com.alrorix.utils.C;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网路任务封装类：这里定义了网络接口的名称;
 * 也有生成请求实体方法executeRequestByPost
 */
public class NetTask {
    private static final String TAG = "NetTask";
    /**
     * Endpoint used by the Context overload. It is public, static and non-final, so code may
     * reassign it at run time, and every later encrypted request goes to the new value.
     */
    public static String url = "http://api.app.example/api2.1/index.php/Y?appkey=YOUR_APP_KEY";

    /**
     * 注册接口
     */
    public static final String REQ_REGIST = "regist";

    public static final String REQ_OTHER_REGIST = "other_regist";

    /**
     * Each constant is only a string value with no behavior here. Changing a value changes what
     * any caller that uses it sends or compares, while renaming the constant does not.
     */
    public static final String REQ_CHECK_VERSION = "check_version";
    /**
     * 获取验证码接口
     */
    public static final String REQ_GET_VERIFICATION_CODE = "get_verification_code";

    /**
     * 验证验证码
     */
    public static final String REQ_CHECK_VERIFICATION_CODE = "check_verification_code";

    /**
     * 绑定手机
     */
    public static final String REQ_BIND_PHONE = "bind_phone";

    /**
     * 修改密码接口
     */
    public static final String REQ_MODIFY_PSW = "modify_password";

    //登录接口
    public static final String REQ_LOGIN = "login";

    //第三方登录
    public static final String REQ_OTHER_LOGIN = "other_login";
    /**
     * 获取当前访问接口的所有城市
     */
    public static final String REQ_GET_CITIES = "get_cities";
    /**
     * 获取用户个人信息
     */
    public static final String REQ_USERDATA = "userdata";

    /**
     * 获取他人的个人信息
     */
    public static final String REQ_OTHERDATA = "otherdata";

    /**
     * 添加黑名单
     */
    public static final String REQ_BLACK = "black";

    /**
     * 删除黑名单
     */
    public static final String REQ_CANCEL_BLACK = "cancel_black";
    /**
     * 举报用户
     */
    public static final String REQ_FAJU = "faju";

    public static final String REQ_POSTUSERDATA = "postuserdata";

    public static final String REQ_POSTHEADERPHOTO = "postheaderphoto";

    public static final String REQ_POSTBGPHOTO = "postbgphoto";

    public static final String REQ_GUANZHU = "guanzhu";

    public static final String REQ_CANCELGUANZHU = "cancelguanzhu";

    public static final String REQ_LIJUAN = "lijuan";

    public static final String REQ_XIANJINQUAN = "xianjinquan";

    public static final String REQ_ALIPAY = "alipay";

    public static final String REQ_YU_E_PAY = "yu_e_pay";
    public static final String REQ_ZHIFU = "zhifu";

    public static final String REQ_WEIXINPAY = "weixinpay";

    public static final String REQ_HEAD = "head";

    /**
     * 一重好友列表
     */
    public static final String REQ_FRIEND = "friend";

    public static final String REQ_FRIENDMORE = "more_friend";

    /**
     * 个人中心：发布的局
     */
    public static final String REQ_LUNCHING = "lunching";
    /**
     * 个人中心：参加的已完成局
     */
    public static final String REQ_LUNCHED = "lunched";
    /**
     * 个人中心：取消的局
     */
    public static final String REQ_CANT = "cant";

    public static final String REQ_DELBLACKUSER = "delbackuser";

    public static final String REQ_BLACKUSER = "blackuser";

    public static final String REQ_CANCELAGREE = "cancelagree";

    public static final String REQ_AGREEAPPLY = "agreeapply";

    public static final String REQ_APPLY = "apply";

    public static final String REQ_NOAPPLY = "noapply";

    public static final String REQ_AGREE = "agree";

    public static final String REQ_DEL_AGREE = "delagree";

    /**
     * 关注的人
     */
    public static final String REQ_FANS = "fans";

    /**
     * 删除好友
     */
    public static final String REQ_DELFRIEND = "delfrienf";

    public static final String REQ_MYMONEY = "mymoney";

    public static final String REQ_MINGXI = "mingxi";

    public static final String REQ_SEARCHFRIEND = "searchfriend";

    public static final String REQ_POSTPHOTO = "post_photo";

    public static final String REQ_USERJULIST = "userjulist";

    public static final String REQ_OTHERJULIST = "otherjulist";
    /**
     * 推荐局列表：
     */
    public static final String REQ_DOUBLE_LIST = "double_list";

    public static final String REQ_HOT_LIST = "hot_list";

    public static final String REQ_MORE_LIST = "more_list";

    public static final String REQ_SCREENING_LIST = "screening_list";

    public static final String REQ_MY_BAOMING_LIST = "mybaominglist";

    /**
     * 报名
     */
    public static final String REQ_BAOMING = "baoming";
    /**
     * 取消报名
     */
    public static final String REQ_CANCELBAOMING = "cancelbaoming";
    /**
     * 推送设置
     */
    public static final String REQ_PUSH_SETTING = "push_setting";
    /**
     * 局内好友设置
     */
    public static final String REQ_FRIEND_SETTING = "friend_setting";
    /**
     * 发布评论
     */
    public static final String POS_COMMENT = "pos_comment";
    /**
     * 评论列表
     */
    public static final String REQ_COMMENT_LIST = "comment_list";
    /**
     * 修改评论
     */
    public static final String REQ_COMMENTSETTING = "commentsetting";
    /**
     * 删除评论
     */
    public static final String REQ_DELCOMMENT = "del_comment";
    /**
     * 设置局媒体
     */
    public static final String REQ_AD_PHOTO = "photo";

    public static final String REQ_DELJUPHOTOS = "del_juphotos";

    public static final String REQ_SUGGEST = "suggest";
    /**
     * 通过网络请求
     */
    public static void executeRequestByPost(String reqId , String url , Map<String , String> maps , QHttpClient.RequestHandler requestHandler, List<QHttpHeader> qHttpHeaders){
        // Rejects a null or empty request id or url by logging them and returning. The handler is
        // never called in that case, so a caller waiting on it gets no callback at all.
        if(TextUtils.isEmpty(reqId) || TextUtils.isEmpty(url)){
            L.debug(TAG , "\u9519\u8bef\u7684\u8bf7\u6c42\u53c2\u6570,reqId:"+reqId+",url:"+url);
            return;
        }
        // A fresh client is made for every request, so no client state is shared between calls.
        QHttpClient httpClientImpl = new QHttpClientImpl();
        L.debug(TAG, "reqId:"+reqId+"url:"+url);
        // The request id, header list (which may be null) and handler go to the client unchanged.
        httpClientImpl.executeByPost(reqId, url, maps,qHttpHeaders, requestHandler);
    }

    /**
     * 附加公共参数，整体加密后以 data 字段提交
     */
    public static void executeRequestByPost(Context ctx , String reqId , Map<String , String> maps , QHttpClient.RequestHandler requestHandler){
        // Common fields are written before the caller's map, so the order of these puts matters
        // for which value wins.
        Map<String , String> jsonMaps = new HashMap<String , String>();
        jsonMaps.put("os_version" , DeviceUtil.getReleaseVersion(ctx));
        jsonMaps.put("soft_version" , C.SOFT_VERSION);
        jsonMaps.put("device_version" ,  DeviceUtil.getPhoneModel(ctx));
        jsonMaps.put("ut_id" , DeviceUtil.getDeviceUuid(ctx));
        // The timestamp is the current time in milliseconds, written as a decimal string, for
        // example "1700000000000".
        jsonMaps.put("timestamp" , ""+System.currentTimeMillis());
        jsonMaps.put("sys_version", "2");
        // putAll runs after the common fields, so a caller key such as "timestamp" or "ut_id"
        // replaces the generated value. A null map makes HashMap.putAll throw before anything is
        // sent.
        jsonMaps.putAll(maps);
        // Every value is a String, so the JSON holds only string fields, for example
        // {"sys_version":"2",...}.
        JSONObject jsonObject = new JSONObject(jsonMaps);
        L.debug(TAG, "request jsonObject = " + jsonObject.toString());
        String plainText = jsonObject.toString();
        // The whole JSON text is encrypted, so none of the individual fields travel as separate
        // form parameters.
        String cipherText = AESUtil.encrypt(plainText);
        Map<String , String> requestParams = new HashMap<String , String>();
        requestParams.put("data" , cipherText);
        // Goes through the checking overload with the static url and no extra headers. The only
        // form field the client receives is "data".
        executeRequestByPost(reqId, url, requestParams , requestHandler,null);
    }
}
