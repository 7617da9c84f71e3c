/*
 * Sets up process-wide services once at start; the static api is filled only in onCreate, so it is
 * null until the Application has been created.
 */
package cn.com.alrorix.ui;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 应用入口：注册微信接口，初始化各适配器使用的图片加载器
 */
public class UJApplication extends Application {
    /**
     * 微信开放平台的 AppID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // ImageLoader must be initialised before any display call, and onCreate runs before any
        // activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
