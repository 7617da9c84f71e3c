/*
 * Base for the app's fragments, mirroring BaseActivity. onCreateView inflates the shared frame
 * layout with its content area and lazily inflated fail/empty overlay. The loading dialog closes
 * after a delay through mHandler. onCreate stores the host activity, builds the dialog and
 * registers with the event bus; onDestroy dismisses the dialog, clears pending messages and
 * unregisters. Overlay taps reach onClick, which calls the callback set by setRefreshCallBack.
 */
package cn.com.alrorix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.ui.activity.loadingView.ShapeLoadingDialog;
import cn.com.alrorix.ui.widget.CustomProgressDialog;

/**
 * Fragment基类，方法同BaseActivity基本相同
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected ShapeLoadingDialog shapeLoadingDialog;
    private RefreshCallBack _refreshCallBack;
    private CustomProgressDialog customProgressDialog;
    /**fragment的activity和上下文对象*/
    protected FragmentActivity mCurActivity;
    protected Context mAppContext;
    /**Fragment的View对象*/
    protected View baseV;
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

    /**
     * 回调接口
     */
    public interface RefreshCallBack {
        public void refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the host activity, which also becomes the context used for toasts.
        setCurActivity(getActivity());
        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
    /**The publish subscribe mode*/
        BusProvider.getInstance().register(this);
    }
    /**
     * 初始化Activity
     */
    public void setCurActivity(FragmentActivity curActivity) {
        mCurActivity = curActivity;
        setAppContext(mCurActivity);
    }
    /**
     * 初始化Context
     */
    public void setAppContext(Context curActivity) {
        // A null context is ignored, leaving mAppContext unchanged.
        if (curActivity != null) {
            mAppContext = curActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; initFailView looks up the content area and overlay stub inside
        // this view, so it must come after.
        baseV = inflater.inflate(R.layout.view_load_fail_reminder, null);
        initFailView();
        return baseV;
    }

    /**
     * Title and message are ignored; the fixed loading text is always shown.
     */
    public synchronized void showCustomDialog(String title, String msg) {
        shapeLoadingDialog.setLoadingText("加载中...");
        shapeLoadingDialog.show();
    }

    public synchronized void showCustomDialog() {
        showCustomDialog(null, "加载中...");
    }
    /**延迟关闭加载框*/
    public synchronized void closeCustomDialog() {
        if (shapeLoadingDialog != null) {
            // Dismissal comes 1500 ms later via mHandler; onDestroy removes it if it is still
            // pending.
            mHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            shapeLoadingDialog.dismiss();
            return false;
        }
    });

    @Override
    public void onDestroy() {
        // As in BaseActivity: no delayed dismiss runs after the fragment is gone.
        shapeLoadingDialog.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public void showToast(String str) {
        if (str != null && !"".equals(str)) {
            // Uses the context stored from the host activity in onCreate.
            Toast toast = Toast.makeText(mAppContext, str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 加载网络异常布局
     */
    private void initFailView() {
        vg_underLayer = baseV.findViewById(R.id.rl_base_layout);
        vs_upperLayer = baseV.findViewById(R.id.vs_fail_prompt);
    }

    /**
     * 呈现网络异常布局
     */
    protected void showUpperLayer() {
        // The stub inflates once; later calls only make the overlay visible again.
        if (rl_fail_prompt == null) {
            vs_upperLayer.inflate();
            rl_fail_prompt = baseV.findViewById(R.id.rl_fail_prompt);
            iv_fail_prompt = baseV.findViewById(R.id.iv_fail_prompt);
            iv_fail_prompt.setOnClickListener(BaseFragment.this);
        }
        rl_fail_prompt.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络异常布局
     */
    protected void hideUpperLayer() {
        // Requires showUpperLayer to have run, since rl_fail_prompt stays null until then.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fail_prompt:
                // _refreshCallBack is used without a null check, so setRefreshCallBack must be
                // called before the overlay can be tapped.
                _refreshCallBack.refresh();
                break;
        }
    }
}
