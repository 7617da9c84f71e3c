/*
 * Shows a titled screen whose WebView loads a fixed about page with JavaScript enabled. onCreate
 * inflates the layout into vg_underLayer, then finds the views, loads the page and wires the back
 * button, in that order.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CustomTitle;

public class AboutActivity extends BaseActivity{
    private static final String TAG = "AboutActivity";
    /**
     * Public, static and non-final, so code may change the page before this activity is created.
     */
    public static String url = "http://api.app.example/api2.1/htmltools/app/about/about.html";

    private CustomTitle customTitle;
    private WebView wv_about_h5;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_about, vg_underLayer);

        initView();
        init();
        setViewListener();
    }

    private void initView(){
        customTitle = vg_underLayer.findViewById(R.id.custom_title);
        customTitle.setTitleValue("关于");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);

        wv_about_h5 = vg_underLayer.findViewById(R.id.wv_about_h5);
    }

    private void init(){
        wv_about_h5.setVisibility(View.VISIBLE);
        wv_about_h5.getSettings().setJavaScriptEnabled(true);
        wv_about_h5.loadUrl(url);
    }
    private void setViewListener(){
        customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly, without stepping back through the WebView's history.
                closeActivity();
            }
        });
    }
}
