/*
 * Shows a full-screen ad whose settings are read from SPHelper, and leaves for MainActivity after
 * a delay. onCreate inflates the layout into vg_underLayer and then calls initView, init and
 * setListener in that order. initView starts the timer, so the countdown begins before the cached
 * image is loaded. The image is read from the app's internal files directory by a name derived
 * from its URL. Tapping the image can stop the timer and open the ad link in an embedded WebView.
 * Skip, the title back button and the back key all cancel the pending message before opening
 * MainActivity, so the timer cannot fire a second time.
 */
package cn.com.alrorix.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.SPHelper;

import com.lorlefen.xshare.platform.ShareListener;
import com.lorlefen.xshare.platform.XShareParam;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;

public class ADActivity extends BaseActivity {

    private CustomTitle _customTitle;
    private RelativeLayout rl_ad_h5;
    private WebView wv_ad_h5;

    private ImageView iv_ad_show;
    private Button btn_ad_skip;
    /**
     * The 3000 ms default is always replaced in initView by "showtime" seconds times 1000. For
     * example, a "showtime" of "5" gives 5000.
     */
    private int skipCounter = 3000;
    /**
     * Remains null when no cached file is found. The share action passes it as is.
     */
    private Bitmap bitmap = null;
    /**
     * Set only when the cached file exists. The share action uses its path or null.
     */
    private Uri adUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Every later findViewById goes through vg_underLayer, the container this layout is
        // inflated into.
        inflater.inflate(R.layout.activity_ad, vg_underLayer);
        initView();
        init();
        setListener();
    }

    private void initView() {
        iv_ad_show = vg_underLayer.findViewById(R.id.iv_ad_show);
        btn_ad_skip = vg_underLayer.findViewById(R.id.btn_ad_skip);
        rl_ad_h5 = vg_underLayer.findViewById(R.id.rl_ad_h5);
        wv_ad_h5 = vg_underLayer.findViewById(R.id.wv_ad_h5);
        _customTitle = vg_underLayer.findViewById(R.id.custom_title);
        _customTitle.setTitleValue(SPHelper.getValue(ADActivity.this, "ad_name"));
        _customTitle.showLeftButton();
        _customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        _customTitle.showRightButton();
        _customTitle.getRight_btn().setImageResource(R.mipmap.share);
        String ua = wv_ad_h5.getSettings().getUserAgentString();
        // Every page loaded in this WebView receives the default user agent followed by this
        // suffix.
        wv_ad_h5.getSettings().setUserAgentString(ua + "; youjuu/youjuu");

        // "showtime" must hold an integer string, because parseInt throws on anything else and
        // onCreate then fails.
        skipCounter = Integer.parseInt(SPHelper.getValue(ADActivity.this, "showtime")) * 1000;
        // Message what 0 is the auto-exit timer. Every exit path removes what 0 so that
        // handleMessage cannot open MainActivity again.
        handler.sendEmptyMessageDelayed(0,skipCounter);
    }

    private void init() {
        String adPicUrl = SPHelper.getValue(this, "img_url");
        if (!TextUtils.isEmpty(adPicUrl)) {
            // The file name is the MD5 hex of the URL followed by the URL's text from its last
            // dot. For example, a URL ending "/a.jpg" gives "<hex>.jpg". A URL with no dot makes
            // substring(-1) throw here, which is outside the try.
            String adImageName = MD5.hexdigest(adPicUrl) + adPicUrl.substring(adPicUrl.lastIndexOf("."));
            File file = new File(getFilesDir() + "", adImageName);
            // If the file is missing, adUri stays null and getBitmap fails inside the try. The
            // exception is caught and the ImageView keeps its layout content.
            if (file.exists()) {
                adUri = Uri.fromFile(file);
            }
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), adUri);
                iv_ad_show.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        iv_ad_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only redirect_type "1" reacts to a tap. For any other value the tap is ignored
                // and the timer keeps running.
                if("1".equals(SPHelper.getValue(ADActivity.this, "redirect_type"))){
                    // Stops the auto-exit so the page is not replaced while the embedded link is
                    // open.
                    handler.removeMessages(0);
                    rl_ad_h5.setVisibility(View.VISIBLE);
                    wv_ad_h5.getSettings().setJavaScriptEnabled(true);
                    setChromeClient(wv_ad_h5);
                    String tempUrl = SPHelper.getValue(ADActivity.this, "redirect_param");;
                    // Adds the ju_id, user_id and key query parameters only when the link contains
                    // the checked host text and has no "?". For example, ".../p.html" becomes
                    // ".../p.html?ju_id=..&user_id=..&key=..". Links that already have a query
                    // load unchanged.
                    if(tempUrl.contains("app.example") && !tempUrl.contains("?")){
                        StringBuffer sbUrl = new StringBuffer();
                        sbUrl.append(tempUrl)
                                .append("?")
                                .append("ju_id=").append(SPHelper.getValue(ADActivity.this, "ju_id"))
                                .append("&")
                                .append("user_id=").append(SPHelper.getValue(ADActivity.this, "user_id"))
                                .append("&")
                                .append("key=").append("YOUR_KEY");
                        tempUrl = sbUrl.toString();
                    }
                    wv_ad_h5.loadUrl(tempUrl);
                }
            }
        });
        btn_ad_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(0);
                openActivity(MainActivity.class, null);
                closeActivity();
            }
        });

        _customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(0);
                openActivity(MainActivity.class, null);
                closeActivity();
            }
        });
        _customTitle.getRight_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XShareParam param = new XShareParam();
                param.setTitle(SPHelper.getValue(ADActivity.this, "ad_name"));
                param.setText(SPHelper.getValue(ADActivity.this, "ad_name"));
                // Shares the raw redirect_param, without the query parameters the tap handler may
                // add.
                param.setShareUrl(SPHelper.getValue(ADActivity.this, "redirect_param"));
                param.setImage(bitmap);
                param.setImagePath(adUri != null ? adUri.getPath() : null);

                // shareSDK and ctx come from BaseActivity. Each outcome only shows a toast.
                shareSDK.show(ctx, param, new ShareListener() {
                    @Override
                    public void onCancel(int postId) {
                        Toast.makeText(ctx, "show cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(int postId, Throwable t) {
                        Toast.makeText(ctx, "show error", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete(int postId) {
                        Toast.makeText(ctx, "show complete", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    /**
     * Ignores msg.what, so any message reaching this handler leaves for MainActivity. It calls
     * finish() directly rather than closeActivity().
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            openActivity(MainActivity.class, null);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn;
        // Back first steps through the WebView's history. Once there is none left, it cancels the
        // timer, opens MainActivity, closes, and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_ad_h5.canGoBack()) {
            wv_ad_h5.goBack();
            isReturn = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeMessages(0);
            openActivity(MainActivity.class, null);
            closeActivity();
            isReturn = super.onKeyDown(keyCode, event);
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    /**
     * Installing a WebChromeClient whose onJsAlert defers to the default lets pages in the WebView
     * show JavaScript alert dialogs.
     */
    private void setChromeClient(WebView _webView) {
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }
}
