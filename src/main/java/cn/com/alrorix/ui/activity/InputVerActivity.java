/*
 * Drives the verification-code step for a phone number passed in the launching intent under
 * "phone". It shows the number, runs a 180-second countdown that keeps the resend button blocked,
 * and reformats the code field into four slots. Once four digits are present, the code is posted
 * for checking. A resend tap posts a new code request and restarts the countdown. Both replies
 * come back through onFinish, keyed by request id, and a passed check opens SetPSWActivity with
 * the phone and code.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;

import java.util.HashMap;
import java.util.Map;

/**
 * @file InputVerActivity.java
 * @filder 输入验证码
 * 
 */
public class InputVerActivity extends BaseActivity implements QHttpClient.RequestHandler {
	private CustomTitle customTitle;
	private EditText et_vercode;
	private TextView tv_have_account;
	private Button bt_send;
	private TextView tv_phone_tip;
	
	private String phone;//传入的手机号码
	/**
	 * Seconds left in the resend countdown; startTimer resets it to 180 and each handler tick
	 * lowers it by one.
	 */
	private int recLen = 180;
	/**
	 * Forwarded to SetPSWActivity together with the phone when the check succeeds.
	 */
	private String vercode;//用户输入的验证码
	/**
	 * Digit count left by the previous edit; afterTextChanged compares it with 4 to tell a deleted
	 * placeholder from a deleted digit.
	 */
	private int verCounter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_inputv);
		getIntentData();
		setView();
		setViewListener();
		// The countdown starts on entry, not only after a resend tap.
		startTimer();
	}
	
	private void getIntentData(){
		// Without extras, phone stays null, and the resend tap then does nothing because of its
		// isEmpty check.
		if(getIntent() != null && getIntent().getExtras() !=null){
			phone = getIntent().getExtras().getString("phone");
		}
	}

	private void setView() {
		customTitle = findViewById(R.id.custom_title);
		customTitle.setTitleValue("填写验证码");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);// 设置返回键图标
		et_vercode = findViewById(R.id.et_vercode);
		tv_have_account = findViewById(R.id.tv_have_account);
		bt_send = findViewById(R.id.bt_send);
		tv_phone_tip = findViewById(R.id.tv_phone_tip);
		
		tv_phone_tip.setText(phone);
		et_vercode.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	// Pins the caret to the end; afterTextChanged relies on new digits and deletions
            	// happening at the end of the formatted text.
            	et_vercode.setSelection(et_vercode.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	String trimStr = et_vercode.getText().toString();
            	// More than 7 characters means a digit was added to a full 7-character display: "1
            	// 2 - -" plus "3" gives "1 2 - -3", which strips to "123".
            	if(trimStr.length()>7){
            	   trimStr = trimStr.replace(" ", "").replace("-", "");
            	}else{
            	   trimStr = trimStr.replace(" ", "").replace("-", "");
            	   // At 7 or fewer characters, a character was removed. With fewer than 4 digits
            	   // shown, that character was a dash or space, so the last digit is dropped as
            	   // well: "1 2 3 -" loses its dash, strips to "123" and becomes "12". With 4
            	   // digits shown, the deleted character was itself a digit, so nothing more is
            	   // cut.
            	   if(trimStr.length()>0 && verCounter <4){
            		   trimStr = trimStr.substring(0, trimStr.length()-1);
            	   }
            	}
            	
            	// Remembered for the next edit's deletion check.
            	verCounter = trimStr.length();
            	
            	// 显示为 "1 2 - -" 的格式，不足4位用 "-" 补齐
            	StringBuffer tempStr = new StringBuffer();
			    for(int i=0;i<trimStr.length();i++){
			    	tempStr.append(trimStr.substring(i, i+1));
			    	if(i<trimStr.length()-1){
			    		tempStr.append(" ");
			    	}
			    }
			    for(int j=0;j<4-trimStr.length();j++){
			    	tempStr.append(" -");
			    }
            	
            	// The listener is detached while the text is replaced; otherwise setText would
            	// re-enter afterTextChanged and reformat its own output.
            	et_vercode.removeTextChangedListener(this);
			    // Trimming drops the leading space left when there are no digits, and cutting to 7
			    // characters keeps four slots, so "12345" displays as "1 2 3 4".
			    et_vercode.setText(tempStr.toString().trim().substring(0, 7));
			    et_vercode.setSelection(et_vercode.getText().toString().length());
			    et_vercode.addTextChangedListener(this);
			    
			    // Every edit that leaves 4 or more digits submits the four shown for checking.
			    if(trimStr.length()>=4){
			    	vercode = trimStr.substring(0, 4);
			    	showCustomDialog();
			    	commitVercodeTask();
			    }
                
            }
        });
		
	}

	private void setViewListener() {
		customTitle.getLeft_btn().setOnClickListener(this);
		tv_have_account.setOnClickListener(this);
		bt_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == customTitle.getLeft_btn().getId()){
			closeActivity();
		}else if (v.getId() == tv_have_account.getId()) {
			openActivity(LoginActivity.class, null);
		}else if (v.getId() == bt_send.getId()) {
			// Resend works only when a phone number was passed in; it shows the progress dialog,
			// requests a new code and restarts the countdown.
			if (!TextUtils.isEmpty(phone)) {
				showCustomDialog();
				registTask();
				startTimer();
			}
		}
	}
	
	private void commitVercodeTask(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "2008");// 验证验证码2008
		map.put("user_phone", phone);
		map.put("code", vercode);
		// The request id "check_verification_code" is what onFinish matches to route the reply.
		NetTask.executeRequestByPost(this, "check_verification_code",map, this);
	}
	
	private void registTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "2007");// 获得验证码
		map.put("user_phone", phone);
		NetTask.executeRequestByPost(this, "get_verification_code",map, this);
	}
	
	@Override
	public void onFinish(QResult resut, String reqId) {
		// The dialog closes for either reply before routing on reqId; a result of "1" means
		// success, and anything else shows the server's message.
		closeCustomDialog();
		if("get_verification_code".equals(reqId)){
			if("1".equals(resut.getResult())){
				showToast("发送成功");
			}else{
				showToast(resut.getMsg());
			}
		}else if("check_verification_code".equals(reqId)){
			if("1".equals(resut.getResult())){
				//跳转到设置密码页
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				bundle.putString("vercode", vercode);
				openActivity(SetPSWActivity.class, bundle);
				// Finishing removes this screen, so going back from the password screen skips it.
				finish();
			}else{
				showToast(resut.getMsg());
			}
		}
	}

	@Override
	public void onFail(QResponse response, String reqId) {
		closeCustomDialog();
	}
	
	/**
	 * Resets the count to 180 and queues the first tick one second later; each tick queues the
	 * next while the count is above zero.
	 */
	private void startTimer() {
		 recLen = 180;
		 Message message = handler.obtainMessage(1);   
         handler.sendMessageDelayed(message,1000);  
	}
	
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case 1:  
				{
					// Each tick blocks the button, shows the seconds left and hides its
					// background; at zero the label, full background alpha and clickability come
					// back.
					recLen--;
					bt_send.setText("再次发送" + recLen);
					bt_send.getBackground().setAlpha(0);
					bt_send.setClickable(false);
					if(recLen>0){
						Message message = handler.obtainMessage(1);   
						handler.sendMessageDelayed(message,1000);  
					}else{
						bt_send.setText("再次发送");
						bt_send.getBackground().setAlpha(255);
						bt_send.setClickable(true);
					}
				}
				break;  
			}  
		super.handleMessage(msg);  
		}  
	}; 
	
}
