/*
 * Loads the sharing credentials from an asset properties file into static configuration fields. It
 * then shows a centered popup with two share buttons. Each button calls share(), which gets a
 * platform handler from Platform, passes it the stored parameters and listener, and closes the
 * popup. The context, param and listener fields are shared between show(), the click handlers and
 * the popup code, so show() must have run before a button click can use them. The popup is built
 * once and reused on later show() calls until the back-key handler clears it.
 */
package com.lorlefen.xshare.service;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorlefen.xshare.platform.Platform;
import com.lorlefen.xshare.platform.ShareListener;
import com.lorlefen.xshare.platform.XShareBase;
import com.lorlefen.xshare.platform.XShareParam;
import com.lorlefen.xshare.utils.ResourceUtil;
import com.lorlefen.xshare.utils.XShareConfig;
import com.lorlefen.xshare.utils.XShareLog;

import java.io.InputStream;
import java.util.Properties;

public class XShareSvc {
    private static final String TAG = "XShareSvc";

    /**
     * Set by show() and share(); read by the click handlers and by showPopupWindow(), which casts
     * it to Activity.
     */
    private Context context;
    /**
     * Null until the first showPopupWindow(); the back-key handler sets it back to null so the
     * next show builds a new window.
     */
    public PopupWindow pw_share;
    LayoutInflater inflater;
    View shareView;
    ImageView sina,tencent,qzone,qq,wechat,wechatmoments;
    XShareParam param;
    ShareListener listener;

    public void init(Context context) throws Exception {
        XShareLog.i(TAG, "init start");

        // load properties configuration file
        Properties props = new Properties();
        // A missing asset throws an IOException, which reaches the caller because init declares
        // throws Exception.
        InputStream in = context.getAssets().open("xshare_config.properties");
            /*加载属性列表*/
        props.load(in);

        // assign values to the static variables
        XShareConfig.SINA_APP_KEY = props.getProperty("Sina_AppKey");
        XShareConfig.SINA_APP_SECRET = props.getProperty("Sina_AppSecret");
        XShareConfig.SINA_REDIRECT_URL = props.getProperty("Sina_RedirectUrl");
        XShareConfig.TENCENT_APP_KEY = props.getProperty("Tencent_AppKey");
        XShareConfig.TENCENT_APP_SECRET = props.getProperty("Tencent_AppSecret");
        XShareConfig.TENCENT_REDIRECT_URI = props.getProperty("Tencent_RedirectUri");
        XShareConfig.QZONE_APP_ID = props.getProperty("QZone_AppId");
        XShareConfig.QZONE_APP_KEY = props.getProperty("QZone_AppKey");
        XShareConfig.WECHAT_APP_ID = props.getProperty("Wechat_AppId");
        XShareConfig.WECHAT_APP_KEY = props.getProperty("Wechat_AppKey");

        XShareLog.i(TAG, "init complete");
    }

    public void show(final Context context, final XShareParam param, final ShareListener listener) throws Exception {
        XShareLog.i(TAG, "show start");

        this.context = context;

        // Must run before setViewClickListener, which dereferences the wechat and wechatmoments
        // views looked up here.
        initView();

        setViewClickListener(param, listener);

        // Show pop-up window
        showPopupWindow();

        XShareLog.i(TAG, "show complete");
    }

    public void share(final Context context, final int platform, final XShareParam param, final ShareListener listener) {
        XShareLog.i(TAG, "show start");

        this.context = context;
        // The int selects the handler, for example Platform.WECHATFRIEND or Platform.WECHATCIRCLE
        // from the button handlers.
        XShareBase pf = Platform.getPlatform(platform, context);

        pf.share(this.context, param, listener);

        // The popup is closed right after the hand-off; closePopupWindow does nothing if no window
        // exists or it is already hidden.
        closePopupWindow();

        XShareLog.i(TAG, "show complete");
    }

    private void initView() {
        inflater = LayoutInflater.from(context);

        // Inflate the share screen
        shareView = inflater.inflate(ResourceUtil.getLayoutId(context, "xshare_window"),
                null);

        // IDs are resolved by resource name at runtime; only these two image views are assigned,
        // and the other four stay null.
        wechat = shareView.findViewById(ResourceUtil.getId(context, "wechat"));
        wechatmoments = shareView.findViewById(ResourceUtil.getId(context, "wechatmoments"));
    }

    private void setViewClickListener(final XShareParam param, final ShareListener listener) {
        // Kept in fields because the anonymous listeners read XShareSvc.this.param and listener at
        // click time, so a later show() call replaces what a click sends.
        this.param = param;
        this.listener = listener;

        wechat.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    share(context, Platform.WECHATFRIEND, XShareSvc.this.param, XShareSvc.this.listener);
                }
            }
        );

        wechatmoments.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    share(context, Platform.WECHATCIRCLE, XShareSvc.this.param, XShareSvc.this.listener);
                }
            }
        );
    }

    public void closePopupWindow() {
        if (pw_share != null && pw_share.isShowing()) {
            pw_share.dismiss();
        }
    }

    /**
     * Transform dp to pixel
     *
     * @param context The context instance
     * @param dpValue The value in dp
     * @return The value in pixel
     */
    public static int dip2px(Context context, float dpValue) {
        // With a density of 1.5, 280 dp becomes 280 * 1.5 + 0.5 = 420.5, which is cast to 420 px.
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values.
        return (int) (dpValue * scale + 0.5f);
    }


    private void showPopupWindow() {
        if (null == pw_share) {
            // The size is fixed at 280 x 250 dp; at density 2.0 that is 560 x 500 px.
            pw_share = new PopupWindow(
                    shareView,
                    dip2px(context, 280),
                    dip2px(context, 250));

            // The back key reaches the window only while it and its content can take focus
            shareView.setFocusable(true);
            shareView.setFocusableInTouchMode(true);

            pw_share.setOutsideTouchable(true);
            // The window must be focusable so the back key reaches the key listener set on
            // shareView.
            pw_share.setFocusable(true);
            shareView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Directly dismiss the popup window for key-back
                        pw_share.dismiss();
                        // Clearing the field makes the next show() build a fresh window; returning
                        // true consumes the key so the activity does not also handle back.
                        pw_share = null;
                        return true;
                    }
                    return false;
                }
            });

            // The context must be an Activity, or this cast throws ClassCastException; the window
            // is centered on the decor view with no offset.
            pw_share.showAtLocation(
                    ((Activity)context).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0
            );

        } else {
            // Reused window: it is shown again only if hidden, so repeated show() calls never open
            // it twice.
            if (!pw_share.isShowing()) {
                pw_share.showAtLocation(
                        ((Activity)context).getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0
                );
            }
        }
    }
}
