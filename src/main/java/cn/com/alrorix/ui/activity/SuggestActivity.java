/*
 * Lets the user type feedback capped at 50 characters, shows how many characters remain, and posts
 * the text when the title's right button is tapped. The reply is handled in onFinish under the tag
 * "suggest". A "1" result shows a success toast and closes the screen. Any other result shows the
 * server's message and keeps the screen open.
 */
package cn.com.alrorix.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends  BaseActivity implements QHttpClient.RequestHandler{
    private static final String TAG="SuggestActivity";
    private CustomTitle customTitle;
    private TextView tv_suggest_counter;
     private EditText et_suggest;
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is attached to the base class's vg_underLayer container, so initView looks up
        // views through it.
        inflater.inflate(R.layout.activity_suggest, vg_underLayer);
        initView();
        init();
        setViewListener();
    }
    private void initView() {
        customTitle= vg_underLayer.findViewById(R.id.custom_title);
        customTitle.setTitleValue("意见反馈");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        // The right title button acts as the publish button, and setViewListener attaches the
        // submit action to it.
        customTitle.showRightButton();
        customTitle.getRight_btn().setImageResource(R.mipmap.btn_bg_title_right_publish);
        et_suggest= vg_underLayer.findViewById(R.id.et_suggest);
        tv_suggest_counter= vg_underLayer.findViewById(R.id.tv_suggest_counter);
    }
    private void init(){
    }
    private void setViewListener() {
        et_suggest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // afterTextChanged runs after every edit, including pastes, so the length cap is
            // enforced here rather than in onTextChanged.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String suggestStr = et_suggest.getText().toString();
                    // limit feedback to 50 characters and show the remaining count
                    if (suggestStr.length() <= 50) {
                        // For example, 30 typed characters show "20".
                        tv_suggest_counter.setText( (50 - suggestStr.length())+"");
                    } else {
                        // setText would fire this watcher again, so the watcher is detached around
                        // the truncation and then re-attached to keep capping later edits. For
                        // example, pasting 60 characters leaves only the first 50.
                        et_suggest.removeTextChangedListener(this);
                        et_suggest.setText(suggestStr.substring( 0,50));
                        et_suggest.addTextChangedListener(this);
                     }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        customTitle.getRight_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map=new HashMap<String,String>();
                map.put("act", "219");
                // The text is sent as typed, which is at most 50 characters because of the watcher
                // above.
                map.put("des", et_suggest.getText().toString());
                map.put("user_id",SPHelper.getValue(SuggestActivity.this,"user_id"));
                map.put("ut_id",DeviceUtil.getDeviceUuid(ctx));
                NetTask.executeRequestByPost(SuggestActivity.this, "suggest", map, SuggestActivity.this);
            }
        });
          customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  closeActivity();
              }
          });
    }


    @Override
    public void onFinish(QResult result, String tag) {
        // Replies with any other tag are ignored.
        if("suggest".equals(tag)) {
            if ("1".equals(result.getResult())) {
                L.debug(TAG, "suggest success=" + result.getData());
                Toast.makeText(this,"反馈成功",Toast.LENGTH_SHORT).show();
                closeActivity();
            } else {
                // On failure the server's message is shown and the screen stays open, so the user
                // can tap publish again.
                Toast.makeText(this,result.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail(QResponse response, String tag) {

    }
}
