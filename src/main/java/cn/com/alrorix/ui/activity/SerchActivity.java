/*
 * Search screen for users. The button trims the typed text, converts it with StringUtils.enUnicode
 * and posts a "searchfriend" request with act 605. The request also carries the stored user id,
 * the device uuid and a fixed first page of ten rows. A successful reply is parsed with Gson into
 * a FriendList and shown through a new FriendListAdapter, where tapping a user's photo opens
 * OtherDataActivity. A clear icon empties the field, and a text watcher shows the icon only while
 * the field has text.
 */
package cn.com.alrorix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.alrorix.Bean.FriendBean;
import cn.com.alrorix.Bean.FriendList;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.swipe.FriendListAdapter;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SerchActivity extends BaseActivity implements QHttpClient.RequestHandler {
    private ImageView ivDeleteText;
    private EditText etSearch;
    private Button btnSearch;
    private ListView lv_search_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch);
        ivDeleteText = findViewById(R.id.ivDeleteText);
        etSearch = findViewById(R.id.etSearch);
        btnSearch = findViewById(R.id.btnSearch);
        lv_search_result = findViewById(R.id.lv_search_result);


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed. An empty field still sends a request, with the
                // converted empty text as the keyword.
                String searchKey = etSearch.getText().toString().trim();
                String enUnicodeKey = StringUtils.enUnicode(searchKey);
                // 检查是否有该用户
                searchFriend(enUnicodeKey);
            }
        });

        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which then hides this icon.
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon's visibility follows whether the field is empty after every edit,
                // including edits made from code.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Always asks for the first page only (rNum 0, pNum 10), so at most that first page of matches
     * is requested.
     */
    private void searchFriend(String keyword) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "605");
        map.put("pNum", "10");
        map.put("rNum", "0");
        map.put("user_id", SPHelper.getValue(ctx, "user_id"));
        map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));
        map.put("keyword", keyword);

        NetTask.executeRequestByPost(ctx, "searchfriend", map, this);
    }


    @Override
    public void onFinish(QResult resut, String reqId) {
        // On success the users found are listed; tapping a photo opens that user's profile.
        if (resut.getResult().equals("1")) {
            String data = resut.getData();
            L.debug("friend", "response friend body = " + data);
            // Each successful search builds a new adapter, which replaces the results of the
            // previous search rather than adding to them.
            FriendListAdapter adapter = new FriendListAdapter(ctx, new Gson().fromJson(data, FriendList.class).getlist(), false);
            adapter.setOnItemClickListener(new FriendListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void delOnItemClick(int position) {
                }

                @Override
                public void onUserPhotoClick(FriendBean friendBean) {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", friendBean.getUser_id());
                    intent.setClass(ctx, OtherDataActivity.class);
                    startActivity(intent);
                }
            });
            lv_search_result.setAdapter(adapter);
        }
    }

    /**
     * On failure nothing is shown and the list keeps the results of the last successful search.
     */
    @Override
    public void onFail(QResponse response, String reqId) {
    }
}
