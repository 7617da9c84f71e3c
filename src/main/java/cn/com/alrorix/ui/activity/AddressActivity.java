/*
 * Shows a city's neighborhood names and cooking types in two grids, and opens a business list when
 * the user taps one or searches a keyword. onCreate fixes the city from preferences, registers a
 * broadcast receiver, wires the views, then posts the "cant" request. onFinish appends the
 * returned area and cooking-type names to lists and cooklists, which the two adapters read. A
 * city-select broadcast clears all four lists and repeats the request, while bus event 100 fetches
 * regions on a worker thread and hands the neighborhoods back through the handler. The "canting"
 * broadcast and bus event 101 both close the screen.
 */
package cn.com.alrorix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.Bean.AdressCanT.AdressList;
import cn.com.alrorix.Bean.AdressCanT.CookingTypeList;
import cn.com.alrorix.Bean.AdressCanT.Data;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.http.QThreadExecutor;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.adapter.JuBusinessAdapter;
import cn.com.alrorix.utils.DZApiTools;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements QHttpClient.RequestHandler{
	public static final String TAG = "AddressActivity";

	private ImageView left_btn;
	// 显示当前城市名称
	private TextView tv_right_text;
	private ImageView ivDeleteText;
	private EditText etSearch;
	GridView gv_data;
	GridView gv_cook_type;
	private List<AdressList> adressLists=new ArrayList<>();
	private List<CookingTypeList> cookList=new ArrayList<>();

	private String cityId;
	private String cityName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_address);
		// The default city (id "1") is used only when both stored values are empty; if just one is
		// empty, both are still read from preferences as stored.
		if(StringUtils.isEmpty(SPHelper.getValue(ctx, "cityid"))&&StringUtils.isEmpty(SPHelper.getValue(ctx, "cityname"))){
			cityId="1";
			cityName="北京";
		}else{
			cityId=SPHelper.getValue(ctx, "cityid");
			cityName=SPHelper.getValue(ctx, "cityname");
		}
		// gson must exist before initData runs, because the reply reaches parseData through
		// onFinish.
		gson = new Gson();
		initBroadCast();
		getIntentData();
		setView();
		setViewListener();
		initData();
	}

	private void getIntentData() {
	}

	/**
	 * Sends act "4" with the current city id and name, the stored user id and the device UUID; the
	 * reply returns to onFinish tagged "cant", which onFinish checks before parsing.
	 */
	private void initData(){
		Map<String, String> map = new HashMap<>();
		map.put("act", "4");
		map.put("city_id", cityId);
		map.put("city_name", cityName);
		map.put("user_id", SPHelper.getValue(ctx, "user_id"));
		map.put("ut_id", DeviceUtil.getDeviceUuid(ctx));

		NetTask.executeRequestByPost(this, "cant", map, this);
	}

	private void setView() {
		left_btn = findViewById(R.id.left_btn);
		tv_right_text = findViewById(R.id.tv_right_text);
		tv_right_text.setText(cityName);
		ivDeleteText = findViewById(R.id.ivDeleteText);
		etSearch = findViewById(R.id.etSearch);
		// The search IME action makes the keyboard offer a search key, which the editor listener
		// below acts on.
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);

		gv_data = findViewById(R.id.gv_data);
		gv_cook_type = findViewById(R.id.gv_cook_type);
	}

	private void setViewListener() {
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		tv_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the city picker with "from" set to "zuju"; this screen stays open, so a
				// later BUS_EVENT_CITY_SELECT broadcast can still reload it.
				intent.putExtra("from", "zuju");
				intent.setClass(ctx, UJCityActivity.class);
				startActivity(intent);
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled: the typed keyword goes as "cook" with the
				// current city, and this screen finishes so it is not left behind
				// BusinessActivity.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String key = etSearch.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("city", cityName);
					bundle.putString("cook", key);

					openActivity(BusinessActivity.class, bundle);
					finish();
					Toast.makeText(AddressActivity.this, key, Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the action unconsumed, so the framework's default
				// handling still runs.
				return false;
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
				// The clear icon shows only while the field has text; clearing it at the click
				// handler below fires this watcher again and hides the icon.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		ivDeleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes lists directly, since the adapter shows that same list in the
				// same order.
				bundle.putString("name", lists.get(position));
				// The tapped neighborhood and the current city go to BusinessActivity; unlike a
				// search, this screen is not finished.
				bundle.putString("city", cityName);
				openActivity(BusinessActivity.class, bundle);
			}
		});

		gv_cook_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("city", cityName);
				// The position indexes cooklists, which backs cookAdapter.
				bundle.putString("cook", cooklists.get(position));
				openActivity(BusinessActivity.class, bundle);
			}
		});
	}

	private void initBroadCast() {
		registerBroadcastReceiver();
	}

	/**
	 * Receives city changes and "canting"; the matching unregisterReceiver call is in onDestroy.
	 */
	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("BUS_EVENT_CITY_SELECT");
		myIntentFilter.addAction("canting");
		// 注册广播
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	JuBusinessAdapter adapter;


	/**
	 * 广播接收器
	 *
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("BUS_EVENT_CITY_SELECT")) {
				String id = intent.getStringExtra("cityid");
				cityName = intent.getStringExtra("cityname");
				cityId = id;
				tv_right_text.setText(cityName);
				// All four lists are cleared before initData because onFinish appends names rather
				// than replacing them; without this the old city's names would stay in the grids
				// ahead of the new ones.
				adressLists.clear();
				cookList.clear();
				lists.clear();
				cooklists.clear();
				initData();

			} else if (action.equals("canting")) {
				finish();
			}

		}

	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1000 is handled; any other message is ignored.
			switch (msg.what) {
				// Each message refills lists with the neighborhoods it carries and builds a new
				// adapter over them, replacing any adapter from onFinish.
				case 1000:
					lists.clear();
					lists.addAll((List<String>) msg.obj);
					adapter = new JuBusinessAdapter(ctx, lists);
					gv_data.setAdapter(adapter);
					break;
			}
		}
	};

	List<String> lists = new ArrayList<String>();
	List<String> cooklists = new ArrayList<String>();

	String appKey = "YOUR_APP_KEY";
	String secret = "YOUR_APP_SECRET";
	/**
	 * Region lookup endpoint used by doBusEvent, signed with appKey and secret through
	 * DZApiTools.requestApi.
	 */
	String url = DZApiTools.host + "/v1/metadata/get_regions_with_businesses";


	@Override
	public void onClick(View v) {

	}

	@Subscribe
	public void doBusEvent(JuBusEvent data) {
		// Id 100 carries the chosen city name in its data map; the lookup runs on QThreadExecutor,
		// so the grid can only be touched through the handler.
		if (data.getId() == 100) {
			String s1 = (String) data.getData().get("cityid");
			cityName = (String) data.getData().get("cityname");

			QThreadExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("city", cityName);
						String res = DZApiTools.requestApi(url, appKey, secret, paramMap);
						L.debug(TAG, "res=" + res);
						JSONObject reply = new JSONObject(res);
						JSONArray cities = reply.getJSONArray("cities");
						// Only the first entry of cities is read, and every district's
						// neighborhoods are flattened in order; e.g. districts [["A","B"],["C"]]
						// give found = [A, B, C]. A parse or network error is caught and printed,
						// leaving the grid unchanged.
						JSONArray districts = cities.getJSONObject(0).getJSONArray("districts");
						List<String> found = new ArrayList<String>();
						for (int i = 0; i < districts.length(); i++) {
							List<String> temp = new ArrayList<String>();
							JSONArray neighborhoods = districts.getJSONObject(i).getJSONArray("neighborhoods");
							for (int j = 0; j < neighborhoods.length(); j++) {
								temp.add((String) neighborhoods.get(j));
							}
							found.addAll(temp);
						}
						// lists, which the grid reads, is refilled and the grid rebound on the
						// thread that created the handler.
						handler.obtainMessage(1000, found).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else if (data.getId() == 101) {
			finish();
		}
	}

	// bean json解析
	Gson gson;
	/**
	 * Maps the reply's data string onto Data with the gson created in onCreate.
	 */
	private Data parseData(String str) {
		Type type = new TypeToken<Data>() {
		}.getType();
		return gson.fromJson(str, type);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate before the activity is torn down.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	private JuBusinessAdapter cookAdapter;

	@Override
	public void onFinish(QResult resut, String reqId) {
		// Only a result of "1" with non-null data for request "cant" is processed; any other reply
		// leaves both grids as they are.
		if (resut.getResult().equals("1")) {
			String data = resut.getData();
			if (data != null && reqId.equals("cant")) {
				Data cant = parseData(data);
				// adressLists and cookList are replaced by the parsed lists, while lists and
				// cooklists grow by one name per entry; e.g. three areas added to an empty lists
				// give three grid cells.
				adressLists = cant.getList();
				for (int i = 0; i < adressLists.size(); i++) {
					String adressName = adressLists.get(i).getArea_name();
					lists.add(adressName);
				}
				// The first reply creates each adapter over lists or cooklists; later replies call
				// notifyDataSetChanged on the existing adapter after the names are appended.
				if (adapter == null) {
					adapter = new JuBusinessAdapter(ctx, lists);
					gv_data.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				cookList = cant.getCookingTypeList();
				for (int i = 0; i < cookList.size(); i++) {
					String cookName = cookList.get(i).getArea_name();
					cooklists.add(cookName);
				}
				if (cookAdapter == null) {
					cookAdapter = new JuBusinessAdapter(ctx, cooklists);
					gv_cook_type.setAdapter(cookAdapter);
				} else {
					cookAdapter.notifyDataSetChanged();
				}
				L.debug("requestcanting", cant.toString());
			}
		}
	}

	@Override
	public void onFail(QResponse response, String reqId) {

	}

}
