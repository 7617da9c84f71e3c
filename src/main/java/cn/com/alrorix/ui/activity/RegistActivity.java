/*
 * Runs the first step of phone sign-up on one screen with two panels, a terms panel whose WebView
 * shows the terms page and a form with a phone field, terms checkbox and next button. Every click
 * goes through onClick, which swaps panel visibility, flips the terms flag or starts the request.
 * A valid phone with terms accepted is posted under the tag "get_verification_code" with this
 * activity as handler. onFinish closes the progress dialog and, on result "1", opens
 * InputVerActivity with the phone; otherwise it shows the server message. The fields phone and
 * check carry state between clicks and the reply.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity implements QHttpClient.RequestHandler {

    private static final String TAG = "RegistActivity";
    public static String termsUrl = "http://api.service.example/doc/terms.html";

    private CustomTitle customTitle;

    private WebView webview;
    
    private RelativeLayout rl_agreement;//同意服务条款协议
    
    private RelativeLayout rl_regist;//注册界面
    
    private TextView tv_ok;//明白了（同意服务条款）   
    
    private TextView tv_agreement;//服务条款    
    
    private TextView tv_have_account;//已经有账号
    
    private CustomEditText et_phone;//手机
    
    private Button bt_next;//下一步
    
    private CheckBox checkbox;//勾选服务条款
    
    private String phone;
    
    /**
     * Mirrors the checkbox and starts true, so terms count as accepted until the user unticks;
     * registVerify reads this flag, not the widget.
     */
    boolean check=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uj_activity_regist);
        // setView must run before setViewListener, because the listeners are attached to the
        // fields assigned there.
        setView();
        setViewListener();
    }
    
    private void setView() {
    	customTitle = findViewById(R.id.custom_title);
        customTitle.setTitleValue("注册有局");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        
        rl_agreement=findViewById(R.id.rl_agreement);
        rl_regist=findViewById(R.id.rl_regist);
        tv_ok=findViewById(R.id.tv_ok);
        tv_agreement=findViewById(R.id.tv_agreement);
        tv_have_account=findViewById(R.id.tv_have_account);
        et_phone=findViewById(R.id.et_phone);
        bt_next=findViewById(R.id.bt_next);
        checkbox=findViewById(R.id.checkbox);
        
        webview = findViewById(R.id.webview);
        // The page is loaded once at creation, so switching to the terms panel later shows it
        // without reloading.
        webview.loadUrl(termsUrl);

    }
    
    private void setViewListener(){
    	customTitle.getLeft_btn().setOnClickListener(this);
    	tv_ok.setOnClickListener(this);
    	tv_agreement.setOnClickListener(this);
    	tv_have_account.setOnClickListener(this);
    	bt_next.setOnClickListener(this);
    	checkbox.setOnClickListener(this);
        registButtonStatus(bt_next, et_phone);
    }

    @Override
    public void onClick(View v) {
    	
        // Back first leaves the terms panel for the form; only when the form is showing does it
        // close the screen.
        if (v.getId() == customTitle.getLeft_btn().getId()) {
            if (rl_agreement.getVisibility() == View.VISIBLE) {
            	rl_agreement.setVisibility(View.GONE);
            	rl_regist.setVisibility(View.VISIBLE);
			} else {
				closeActivity();
			}
        } 
        else if (v.getId()==tv_ok.getId()) {
        	rl_agreement.setVisibility(View.GONE);
        	rl_regist.setVisibility(View.VISIBLE);
		}
        else if (v.getId()==tv_agreement.getId()) {
		   // peekDecorView can return null when the window has no decor yet, so the keyboard is
		   // hidden only when a view exists to take its token from.
		   View view = getWindow().peekDecorView();
		   if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		   }
			rl_agreement.setVisibility(View.VISIBLE);
        	rl_regist.setVisibility(View.GONE);
		  
		}
        else if (v.getId()==tv_have_account.getId()) {
			closeActivity();
		}
        else if (v.getId()==bt_next.getId()) {
        	// The phone is captured at click time and reused in onFinish, so the number forwarded
        	// matches the one sent.
        	phone=et_phone.getText();
        	if (registVerify()) {
        		 // The dialog opens only after validation passes and is closed in onFinish or
        		 // onFail.
        		 showCustomDialog();
        		 registTask();
			}
		}
        else if (v.getId()==checkbox.getId()) {
			// Each tap sets both the box and the flag explicitly, keeping the two in step.
			if (check) {
				checkbox.setChecked(false);
				check=false;
			}
			else {
				checkbox.setChecked(true);
				check=true;
			}
		}
    }
    
    private void registTask() {
    	Map<String, String> map = new HashMap<String, String>();
        map.put("act", "2007");
        map.put("user_phone", phone);
        // The tag must match the string onFinish compares against.
        NetTask.executeRequestByPost(this, "get_verification_code", map, this);
    }
    
    private boolean registVerify() {
    	boolean is=false;
    	// The phone check comes first, so a bad number with terms unticked shows only the phone
    	// message.
    	if (phone==null || "".equals(phone) || !StringUtils.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
		}
    	else {
			if (!check) {
				showToast("请同意服务条款使用规则");
			}
			else {
				is=true;
			}
		}
		return is;
	}

    @Override
    public void onFinish(QResult resut, String reqId) {
        // The dialog is closed for every reply, whatever its tag.
        closeCustomDialog();
        if ("get_verification_code".equals(reqId)) {
            String result = resut.getResult();
            if ("1".equals(result)) {
                Bundle extras = new Bundle();
                extras.putString("phone", phone);
                openActivity(InputVerActivity.class, extras);
            } else {
                showToast(resut.getMsg());
            }
        }

    }

    @Override
    public void onFail(QResponse response, String reqId) {
        // A failure only closes the dialog, leaving the form as it was so the user can tap next
        // again.
        closeCustomDialog();
    }
}
