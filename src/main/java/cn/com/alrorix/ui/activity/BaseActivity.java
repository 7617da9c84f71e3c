/*
 * Base for the app's activities: a shared frame layout with a content area and a lazily inflated
 * fail/empty overlay, a loading dialog with delayed close, and a helper that enables a button only
 * while its fields hold text. onCreate registers the activity with ActivityManager, AppManager and
 * the event bus and starts the share SDK. onDestroy dismisses the dialog, drops pending delayed
 * dismissals and undoes those registrations. Subclasses call super.onCreate, then inflate their
 * own layout into vg_underLayer. Overlay taps reach onClick, which calls the callback given to
 * setRefreshCallBack.
 */
package cn.com.alrorix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.crash.AppManager;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.selector.Utils.WheelView.WheelMain;
import cn.com.alrorix.selector.Utils.WheelView.WheelView;
import cn.com.alrorix.ui.activity.loadingView.ShapeLoadingDialog;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomProgressDialog;

import com.lorlefen.xshare.api.XShareSDK;
import com.lorlefen.xshare.platform.InitListener;

public class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Share SDK instance; onDestroy closes its popup window.
     */
    XShareSDK shareSDK = XShareSDK.getInstance();
    public int curPage;//当前页
    protected Context ctx;//Activity的上下文 （供内部类使用）
    protected ShapeLoadingDialog shapeLoadingDialog;
    private CustomProgressDialog customProgressDialog;
    private RefreshCallBack _refreshCallBack;

    /**
     * 主页面布局框
     */
    protected RelativeLayout vg_underLayer;

    /**
     * 网络异常布局框
     */
    protected ViewStub vs_upperLayer;

    /**
     * 网络异常布局
     */
    protected RelativeLayout rl_fail_prompt;

    /**
     * 刷新图片
     */
    protected ImageView iv_fail_prompt;


    /**统一滚轮*/
    public WheelView wv_year, wv_month, wv_day, wv_hour, wv_minut;
    public WheelMain wheelMain;


    /**
     * 回调接口
     */
    public interface RefreshCallBack {
        public void refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**自定义的Activity管理器*/
        ActivityManager.getInstance().addActivity(this);
        AppManager.addActivity(this);
        // The base layout supplies rl_base_layout and vs_fail_prompt; initFailView must follow
        // this call, since findViewById finds nothing before a content view is set.
        setContentView(R.layout.view_load_fail_reminder);
        initFailView();
        curPage = 0;
        ctx = this;
        shapeLoadingDialog =new ShapeLoadingDialog(this);
        /**订阅者模式*/
        BusProvider.getInstance().register(this);
        /**分享SDK初始化*/
        shareSDK.init(getApplicationContext(),new InitListener() {
            @Override
            public void onSuccess() {}
            @Override
            public void onFailed(Throwable throwable) {}
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fail_prompt:
                // _refreshCallBack is used without a null check, so setRefreshCallBack must have
                // been called before the fail-prompt image can be tapped.
                _refreshCallBack.refresh();
                break;
        }
    }
    /**
     * One watcher per field: after any edit it runs changeClear on the field it watches and
     * recomputes the button state from all three fields.
     */
    private class ButtonStatusTextWatcher implements TextWatcher {
        CustomEditText customEditText;
        CustomEditText customEditText1;
        CustomEditText customEditText2;
        CustomEditText customEditText3;
        Button button;

        public ButtonStatusTextWatcher(CustomEditText customEditText, CustomEditText customEditText1, CustomEditText customEditText2, CustomEditText customEditText3, Button button) {
            this.customEditText = customEditText;
            this.customEditText1 = customEditText1;
            this.customEditText2 = customEditText2;
            this.customEditText3 = customEditText3;
            this.button = button;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            customEditText.changeClear();
            changeButtonStatus(button, customEditText1, customEditText2, customEditText3);
        }
    }

    /**
     * Both parameters are ignored; the dialog always shows the fixed loading text.
     */
    public synchronized void showCustomDialog(String title, String msg) {
        shapeLoadingDialog.setLoadingText("加载中...");
        shapeLoadingDialog.show();
    }
    public synchronized void showCustomDialog() {
        showCustomDialog(null, "加载中...");

    }
    /**
     * Every message it receives dismisses the loading dialog; in this class closeCustomDialog is
     * its only sender. It binds to the looper of the thread that constructs the activity.
     */
    Handler mHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            shapeLoadingDialog.dismiss();
            return false;
        }
    });


    /**延迟关闭加载框*/
    public synchronized void closeCustomDialog() {
        if (shapeLoadingDialog != null) {
            // Dismissal runs 1500 ms later through mHandler; onDestroy removes a pending message
            // so it cannot run after the activity is gone.
            mHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        if (shapeLoadingDialog!=null){
            shapeLoadingDialog.dismiss();
        }
        if (shareSDK!=null){
            shareSDK.closePopWindow();
        }
        if (mHandler!=null){
                 // Passing null removes every pending message and callback on this handler.
                 mHandler.removeCallbacksAndMessages(null);
        }

        // Undoes the registrations made in onCreate.
        ActivityManager.getInstance().activityList.remove(this);
        AppManager.finishActivity(this);
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public void exit() {
        ActivityManager.getInstance().exit();
    }

    protected void closeActivity() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The bundle is optional; null starts the target activity with no extras.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }

        startActivity(intent);
    }

    /**
     * Null or empty text shows nothing.
     */
    public void showToast(String str) {
        if (str != null && !"".equals(str)) {
            Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 使各EditText变化时按钮的状态发生变化
     *
     * @param customEditText1 任意文本编辑框
     * @param customEditText2 任意文本编辑框
     * @param customEditText3 任意文本编辑框
     * @param button
     */
    public void registButtonStatus(Button button, CustomEditText customEditText1, CustomEditText customEditText2, CustomEditText customEditText3) {
        // Sets the button's state before any typing, then gives each non-null field its own
        // watcher.
        changeButtonStatus(button, customEditText1, customEditText2, customEditText3);
        if (customEditText1 != null) {
            customEditText1.setTextChangedListener(new ButtonStatusTextWatcher(customEditText1, customEditText1, customEditText2, customEditText3, button));
        }
        if (customEditText2 != null)
            customEditText2.setTextChangedListener(new ButtonStatusTextWatcher(customEditText2, customEditText1, customEditText2, customEditText3, button));
        if (customEditText3 != null)
            customEditText3.setTextChangedListener(new ButtonStatusTextWatcher(customEditText3, customEditText1, customEditText2, customEditText3, button));
    }

    /**
     * 使各EditText变化时按钮的状态发生变化
     *
     * @param customEditText1 任意文本编辑框
     * @param customEditText2 任意文本编辑框
     * @param button
     */
    public void registButtonStatus(Button button, CustomEditText customEditText1, CustomEditText customEditText2) {
        registButtonStatus(button, customEditText1, customEditText2, null);
    }

    /**
     * 使各EditText变化时按钮的状态发生变化
     *
     * @param customEditText1 任意文本编辑框
     * @param button
     */
    public void registButtonStatus(Button button, CustomEditText customEditText1) {
        registButtonStatus(button, customEditText1, null, null);
    }

    /**
     * 将按钮在可点击状态和不可点击状态的drawable之间转换
     *
     * @param button
     */
    private void changeButtonStatus(Button button, CustomEditText customEditText1, CustomEditText customEditText2, CustomEditText customEditText3) {
        // A null field counts as filled. Example: field 1 "abc", field 2 empty, field 3 null gives
        // b1 true, b2 false, b3 true, so the button is disabled.
        boolean b1 = true, b2 = true, b3 = true;
        if (customEditText1 != null)
            b1 = TextUtils.isEmpty(customEditText1.getText()) ? false : true;
        if (customEditText2 != null)
            b2 = TextUtils.isEmpty(customEditText2.getText()) ? false : true;
        if (customEditText3 != null)
            b3 = TextUtils.isEmpty(customEditText3.getText()) ? false : true;
        if (b1 && b2 && b3) {
            button.setBackgroundResource(R.drawable.bt_login_bg);
            button.setClickable(true);
            // When enabled, clicks go to this activity's onClick, so a subclass overrides onClick
            // to act on the button; disabling also removes the listener.
            button.setOnClickListener(this);
        } else {
            button.setBackgroundResource(R.drawable.bt_default_bg);
            button.setClickable(false);
            button.setOnClickListener(null);
        }
    }

    /**
     * 加载网络异常布局
     */
    private void initFailView() {
        vg_underLayer = findViewById(R.id.rl_base_layout);
        vs_upperLayer = findViewById(R.id.vs_fail_prompt);
    }

    /**
     * 呈现网络异常布局
     */
    protected void showUpperLayer() {
        // A ViewStub inflates only once, so the overlay views are looked up and wired on the first
        // call; later calls just make the overlay visible.
        if (rl_fail_prompt == null) {
            vs_upperLayer.inflate();
            rl_fail_prompt = findViewById(R.id.rl_fail_prompt);
            iv_fail_prompt = findViewById(R.id.iv_fail_prompt);
            iv_fail_prompt.setOnClickListener(this);
        }
        rl_fail_prompt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络异常布局
     */
    protected void hideUpperLayer() {
        // rl_fail_prompt is set only in showUpperLayer, so this must come after the overlay has
        // been shown at least once.
        rl_fail_prompt.setVisibility(View.GONE);
    }

    /**
     * 设置回调接口
     *
     * @param refreshCallBack
     */
    protected void setRefreshCallBack(RefreshCallBack refreshCallBack) {
        this._refreshCallBack = refreshCallBack;
    }
}
