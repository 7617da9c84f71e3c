/*
 * Shows one chat between the signed-in user and the user whose id comes in the launching intent,
 * reading the room's history from the local database and rereading it whenever a bus event with id
 * 102 arrives. Sending text saves the message locally first, reloads the list, then turns a type
 * 104 message into JSON with Gson and passes it to the socket held by MsgSocketService.
 * Hold-to-talk works through a touch listener, the static RECORD_STATE flag and a worker thread
 * that ticks every 200 ms and posts volume and time-limit messages to a main-thread handler.
 */
package cn.com.alrorix.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.C;
import cn.com.alrorix.utils.DBManagerUtil;
import cn.com.alrorix.utils.DatabaseUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One-to-one chat screen. The input bar has four modes: text, emoji grid, add panel and
 * hold-to-talk voice. The flags emoji, add, voice and send track which one is active, and each
 * click handler closes the others before opening its own.
 */
public class JRoomActivity extends FragmentActivity implements View.OnClickListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		EmojiconGridFragment.OnEmojiconClickedListener {

	private CustomTitle customTitle;
	private InputMethodManager imm;
	JUser jUser;

	/** 聊天信息listview */
	private PullToRefreshListView lv_msg;
	/** 聊天数据集合 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private List<ChatMsgEntity> temps = new ArrayList<ChatMsgEntity>();
	ChatMsgViewAdapter mAdapter;
	/** 聊天输入框 */
	private EmojiconEditText et_msg_entry;
	ChatMsgEntity sendEntity;
	private Button voicebutton;
	private ImageView iv_camera;
	private ImageView iv_picture;
	private RelativeLayout rl_speek;
	private RelativeLayout rl_cancel;
	private ImageView iv_red;
	private ImageView iv_other;

	/** 输入法键盘类型 ：Emjicon 表情 ，ADD添加*/
	private FrameLayout emojicons;
	private RelativeLayout rl_add;

	private Button bt_send_msg;
	private ImageView iv_shengyin1;
	private ImageView iv_shengyin2;
	private ImageView iv_shengyin3;
	private LinearLayout rcChat_popup;
	private Button bt_voice;
	private Button bt_keyboard;

	/** 当前聊天 */
	private int page_num = 20;
	private int page_start = 0;
	String user_id;
	String other_id;
	/**
	 * Room key built by Utils.getTableName from both user ids in getIntentData; every database
	 * read and write for this screen uses it.
	 */
	String roomId;

	private RecorderManager recorder;
	String voiceName;
	/**
	 * These recording fields are static, so they belong to the process rather than to one screen;
	 * RECORD_STATE goes from RECORD_NO to RECORD_ING in startVoice, then to RECORD_ED, or back to
	 * RECORD_NO when the take is shorter than MIN_TIME.
	 */
	private static int MAX_TIME = 60;
	private static int MIN_TIME = 1;
	private static int RECORD_NO = 0;
	private static int RECORD_ING = 1;
	private static int RECORD_ED = 2;
	private static int RECORD_STATE = 0;

	/**
	 * Seconds recorded so far, raised by 0.2 on each 200 ms tick of the timer thread; voiceValue
	 * holds the last amplitude read and drives setDialogImage.
	 */
	private static float recordTime = 0.0f;
	private static double voiceValue = 0.0;

	private Thread timeThread;

	// 表情属性，跟其他属性互斥
	boolean emoji;
	// 发送图片的属性，跟其他互斥
	boolean add = false;
	// 语音属性
	boolean voice;
	// 发送文字的属性
	boolean send = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uj_activity_room);
		// The bus delivers events to doBusEvent until onDestroy unregisters this instance.
		BusProvider.getInstance().register(this);
		// The order matters: loadMsg needs roomId from getIntentData and lv_msg from setView.
		getIntentData();
		setView();
		setViewListener();
		loadMsg();
	}

	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	/** A line that MsgSocketService kept shows in the open room. */
	@Subscribe
	public void doBusEvent(JuBusEvent data) {
		// Other event ids are ignored; the reload rereads the whole room instead of appending one
		// row.
		if (data.getId() == 102)
			loadMsg();
	}

	/**
	 * 描述：读出房间的聊天记录，旧的在前
	 */
	private void loadMsg() {
		// The same list object is cleared and refilled, not replaced, so an existing adapter stays
		// bound to it and notifyDataSetChanged shows the new rows.
		mDataArrays.clear();
		mDataArrays.addAll(DBManagerUtil.getChatMsgList(DatabaseUtil.getInstance(this), roomId));
		setChatShowTime(mDataArrays);
		// The first call creates and attaches the adapter; later calls only notify it.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new ChatMsgViewAdapter(JRoomActivity.this, mDataArrays);
			lv_msg.setAdapter(mAdapter);
		}
	}

	private void getIntentData() {
		// Without extras other_id stays null and roomId is built with a null id.
		if (getIntent() != null && getIntent().getExtras() != null) {
			other_id = getIntent().getExtras().getString("user_id");
			L.debug("MsgSocketService", "other_id = " + other_id);
		}
		jUser = DataManager.getInstance().jUser;
		// DataManager must already hold the signed-in user here.
		user_id = DataManager.getInstance().jUser.getUser_id();
		roomId = Utils.getTableName(user_id, other_id);
	}

	private void setView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		customTitle = findViewById(R.id.custom_title);
		customTitle.setTitleValue("聊天");
		customTitle.showLeftButton();
		customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);

		lv_msg = findViewById(R.id.lv_msg);
		// ALWAYS_SCROLL keeps the list at its last, newest row each time the data changes.
		lv_msg.getRefreshableView().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		lv_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mDataArrays != null && mDataArrays.size() > 0) {
					ChatMsgEntity entity = mDataArrays.get(0);
					if (entity != null) {
						entity.getChat_id();
					}
				}
				// The room's whole history is already shown, so the pull-to-refresh spinner is
				// stopped after 500 ms.
				lv_msg.postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_msg.onRefreshComplete();
					}
				}, 500);
			}
		});

		et_msg_entry = findViewById(R.id.et_msg_entry);
		et_msg_entry.setFocusable(true);
		et_msg_entry.setFocusableInTouchMode(true);

		rl_add = findViewById(R.id.rl_add);
		bt_send_msg = findViewById(R.id.bt_send_msg);
		iv_camera = findViewById(R.id.iv_camera);
		iv_picture = findViewById(R.id.iv_picture);
		iv_red = findViewById(R.id.iv_red);
		iv_other = findViewById(R.id.iv_other);
		emojicons = findViewById(R.id.emojicons);

		bt_voice = findViewById(R.id.bt_voice);
		bt_keyboard = findViewById(R.id.bt_keyboard);
		voicebutton = findViewById(R.id.voicebutton);

		rcChat_popup = findViewById(R.id.rcChat_popup);

		rl_speek = findViewById(R.id.rl_speek);
		rl_cancel = findViewById(R.id.rl_cancel);
		iv_shengyin1 = findViewById(R.id.iv_shengyin1);
		iv_shengyin2 = findViewById(R.id.iv_shengyin2);
		iv_shengyin3 = findViewById(R.id.iv_shengyin3);

		// bt_keyboard gets its click listener only here, after the emoji fragment is committed
		// into the emojicons frame, not in setViewListener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.emojicons,
								EmojiconsFragment.newInstance(false)).commit();
				bt_keyboard.setOnClickListener(JRoomActivity.this);
			}
		}).start();

	}

	private void setViewListener() {
		customTitle.setLeftButtonClick(this);
		customTitle.setRightButtonClick(this);
		bt_send_msg.setOnClickListener(this);
		iv_camera.setOnClickListener(this);
		iv_picture.setOnClickListener(this);
		iv_red.setOnClickListener(this);
		iv_other.setOnClickListener(this);
		bt_voice.setOnClickListener(this);
		et_msg_entry.setOnClickListener(this);
		et_msg_entry.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any text turns the right-hand button into send and closes the add panel; an
				// empty field turns it back into add. The send flag set here picks the branch of
				// the bt_send_msg case in onClick.
				if (s.length() > 0) {
					rl_add.setVisibility(View.GONE);
					add = false;
					bt_send_msg.setBackgroundResource(R.mipmap.gh_input_send);
					send = true;
				} else {
					bt_send_msg.setBackgroundResource(R.mipmap.gh_input_add);
					send = false;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		// 声音
		case R.id.bt_voice:
			closeEmjicon();
			closeAdd();
			// Leaving voice mode detaches the touch listener so voicebutton stops recording on
			// touch; entering it hides the keyboard and attaches a fresh VoiceButtonTouch.
			if (voice) {
				changeToEdit();
				bt_voice.setBackgroundResource(R.mipmap.gh_chat_voice);
				voicebutton.setOnTouchListener(null);
			} else {
				closeIMM();
				changeToButton();
				bt_voice.setBackgroundResource(R.mipmap.gh_chat_keyboard);
				voicebutton.setOnTouchListener(new VoiceButtonTouch());
			}
			break;
		// 输入栏
		case R.id.et_msg_entry:
			closeAdd();
			closeEmjicon();
			// Tapping the text field also resets the bt_keyboard icon to the emoji picture.
			bt_keyboard.setBackgroundResource(R.mipmap.gh_chat_emoji);
			break;
		// 表情键盘
		case R.id.bt_keyboard:
			closeIMM();
			closeAdd();
			if (emoji) {
				closeEmjicon();
			} else {
				showEmjicon();
			}
			// Toggling the emoji grid always drops voice mode too, so the text field is shown
			// again.
			changeToEdit();
			bt_voice.setBackgroundResource(R.mipmap.gh_chat_voice);
			voicebutton.setOnTouchListener(null);
			break;
		// 发送消息或者增加图片
		case R.id.bt_send_msg:
			closeEmjicon();
			// send is true only while the field holds text; otherwise the same button opens or
			// closes the add panel.
			if (send) {
				closeIMM();
				send();
			} else {
				if (add) {
					closeAdd();
				} else {
					closeIMM();
					showAdd();
				}
			}
			changeToEdit();
			bt_voice.setBackgroundResource(R.mipmap.gh_chat_voice);
			voicebutton.setOnTouchListener(null);
			break;

		case R.id.iv_camera:
			requestCamera();
			// Choosing camera or album also closes the add panel.
			rl_add.setVisibility(View.GONE);
			add = false;
			break;
		case R.id.iv_picture:
			requestAlbum();
			rl_add.setVisibility(View.GONE);
			add = false;
			break;

		case R.id.iv_red:
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_other:
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 描述：发送文本消息
	 * @return void
	 */
	private void send()
	{
		// An empty field sends nothing.
		String contString = et_msg_entry.getText().toString();
		if (contString.length() > 0) {
			sendEntity = new ChatMsgEntity();
			sendEntity.setContent(contString);
			sendEntity.setRoom_id(roomId);
			sendEntity.setContent_type(0);//内容类型,0:文本
			// Cuts the last three digits off the millisecond time, giving whole seconds: 12345678
			// ms becomes "12345", stored as 12345.
			sendEntity.setCreate_time(Long.parseLong(String.valueOf((new Date()).getTime()).substring(0,String.valueOf((new Date()).getTime()).length()-3)));
			sendEntity.setNickname(jUser.getUser_data().getUser_nick1());
			sendEntity.setUser_id(Long.parseLong(jUser.getUser_id()));
			sendEntity.setSendstatus(0);//发送状态
			// The message is stored with send status 0 before anything goes over the socket.
			DBManagerUtil.saveChatMsg(DatabaseUtil.getInstance(this), roomId, sendEntity);

			// 存入房间记录后重新显示
			loadMsg();
			// Clearing the field fires afterTextChanged with length 0, which sets send back to
			// false and restores the add icon.
			et_msg_entry.setText("");
			// The wire message has type 104, the current millisecond time as tid, and a muid of
			// the sender id, an underscore and the millisecond time.
			JMsg104 jMsg104 = new JMsg104();
			jMsg104.setT(104);
			jMsg104.setTid(System.currentTimeMillis());
			JMsg104.DataEntity dataEntity = new JMsg104.DataEntity();
			dataEntity.setMt(0);
			dataEntity.setNick(jUser.getUser_data().getUser_nick1());
			dataEntity.setAvatar(jUser.getUser_data().getUser_photo_center());
			// user_info is the string "1" followed by the user's sex value.
			dataEntity.setUser_info("1" + jUser.getUser_data().getUser_sex());
			// other_id must be a decimal int; otherwise parseInt throws here, after the local save
			// has already happened.
			dataEntity.setRid(Integer.parseInt(other_id));
			dataEntity.setCt(0);
			dataEntity.setC(sendEntity.getContent());
			dataEntity.setMuid(user_id+"_"+System.currentTimeMillis());
			dataEntity.setSelfHidden("2");
			dataEntity.setToHidden("2");
			jMsg104.setData(dataEntity);
			Gson gson = new Gson();
			String json = gson.toJson(jMsg104);
			MsgSocketService.socketManager.sendData(json);
		}
	}

	/**
	 * 
	 * 描述：设置显示时间
	 * @param mDs
	 * @return void
	 */
	private void setChatShowTime(List<ChatMsgEntity> mDs) {
		// Times are in seconds. The first message always shows its time; a later one shows it only
		// when the whole-minute gap to the last shown time exceeds 3, i.e. 240 s or more. From a
		// shown 1000: 1200 gives 200/60 = 3, hidden; 1240 gives 4, shown and becomes the new base.
		// An empty list changes nothing.
		long timeMin = 0;
		for (int i = 0; i < mDs.size(); i++) {
			ChatMsgEntity ce = mDs.get(i);
			if (i == 0) {
				timeMin = ce.getCreate_time();
				ce.setShowTime(true);
			} else if (i > 0) {
				if ((ce.getCreate_time() - timeMin) / 60 > 3) {
					ce.setShowTime(true);
					timeMin = ce.getCreate_time();
				} else {
					ce.setShowTime(false);
				}
			}
		}
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Emoji grid backspace and emoji clicks both act on et_msg_entry.
		EmojiconsFragment.backspace(et_msg_entry);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(et_msg_entry, emojicon);
	}

	/**
	 * Acts only while recording. A take shorter than MIN_TIME seconds resets the state to
	 * RECORD_NO; otherwise the state stays RECORD_ED.
	 */
	private void stopVoice() {
		if (RECORD_STATE == RECORD_ING) {
			RECORD_STATE = RECORD_ED;
			recorder.stop();
			voiceValue = 0.0;
			if (recordTime < MIN_TIME) {
				Toast.makeText(this, "说话时间太短!", Toast.LENGTH_SHORT).show();
				RECORD_STATE = RECORD_NO;
			} else {

				MediaPlayer player = new MediaPlayer();
				File file = new File(voiceName);

				try {
					player.setDataSource(file.getAbsolutePath());
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private void startVoice(String voiceName) {
		// A start while already recording is ignored; each take gets its own RecorderManager for
		// the given file name.
		if (RECORD_STATE != RECORD_ING) {
			recorder = new RecorderManager(voiceName);
			RECORD_STATE = RECORD_ING;
			recorder.start();
			// The timer thread keeps running only while RECORD_STATE stays RECORD_ING.
			startTimeThread();
		}
	}

	/**
	 * 录音开始
	 */
	private void startTimeThread() {
		timeThread = new Thread(ImageThread);
		timeThread.start();
	}

	/**
	 * 录音显示线程
	 */
	private Runnable ImageThread = new Runnable() {

		// Built while the activity object is constructed, so the handler runs its messages on the
		// main thread even though the posts come from the timer thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 更新音量显示
				case 17: {
					setDialogImage();
					break;
				}
				// 录音达到最长时间
				case 16: {
					if (RECORD_STATE == RECORD_ING) {
						RECORD_STATE = RECORD_ED;
						rcChat_popup.setVisibility(View.GONE);
						voicebutton.setBackgroundResource(R.mipmap.gh_chat_voice_bt);
						voicebutton.setText("按住 说话");
						recorder.stop();
						voiceValue = 0.0;
						if (recordTime < MIN_TIME) {
							Toast.makeText(JRoomActivity.this, "说话时间太短!",
									Toast.LENGTH_SHORT).show();
							RECORD_STATE = RECORD_NO;
							break;
						} else {

							MediaPlayer player = new MediaPlayer();
							File file = new File(voiceName);

							try {
								player.setDataSource(file.getAbsolutePath());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (RECORD_STATE != RECORD_NO) {
							}
						}
						eventFlag = 1;
					}
					break;
				}
				default:
					break;
				}
			}
		};

		// Each 200 ms tick adds 0.2 s and posts message 17 with a fresh amplitude; once recordTime
		// reaches MAX_TIME (60) it posts 16. A MAX_TIME of 0 would turn off the limit.
		public void run() {
			recordTime = 0.0f;
			while (RECORD_STATE == RECORD_ING) {
				if (recordTime >= MAX_TIME && MAX_TIME != 0) {
					handler.sendEmptyMessage(16);
				} else {
					try {
						Thread.sleep(200);
						recordTime += 0.2;
						if (RECORD_STATE == RECORD_ING) {
							voiceValue = recorder.getAmplitude();
							handler.sendEmptyMessage(17);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/** 关闭输入法 */
	protected void closeIMM() {
		// Hides the keyboard only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et_msg_entry.getWindowToken(), 0);
		}
	}

	/**
	 * Below 1600 shows the first level image, between 1600 and 14000 the second, between 14000 and
	 * 28000 the third; 20000 shows the third. Exactly 1600, exactly 14000 or 28000 and above match
	 * no branch and leave the images unchanged.
	 */
	void setDialogImage() {
		if (voiceValue < 1600.0) {
			iv_shengyin1.setVisibility(View.VISIBLE);
			iv_shengyin2.setVisibility(View.INVISIBLE);
			iv_shengyin3.setVisibility(View.INVISIBLE);
		} else if (voiceValue > 1600.0 && voiceValue < 14000.0) {
			iv_shengyin1.setVisibility(View.INVISIBLE);
			iv_shengyin2.setVisibility(View.VISIBLE);
			iv_shengyin3.setVisibility(View.INVISIBLE);
		} else if (voiceValue > 14000.0 && voiceValue < 28000) {
			iv_shengyin1.setVisibility(View.INVISIBLE);
			iv_shengyin2.setVisibility(View.INVISIBLE);
			iv_shengyin3.setVisibility(View.VISIBLE);
		}
	}

	private void changeToButton() {
		et_msg_entry.setVisibility(View.GONE);
		voicebutton.setVisibility(View.VISIBLE);
		voice = true;
	}

	/**
	 * The voice flag set here and in changeToButton is what VoiceButtonTouch and the bt_voice case
	 * read.
	 */
	private void changeToEdit() {
		et_msg_entry.setVisibility(View.VISIBLE);
		et_msg_entry.requestFocus();
		voicebutton.setVisibility(View.GONE);
		voice = false;
	}

	private void closeAdd() {
		rl_add.setVisibility(View.GONE);
		add = false;
	}

	private void closeEmjicon() {
		emojicons.setVisibility(View.GONE);
		emoji = false;
	}

	private void showAdd() {
		rl_add.setVisibility(View.VISIBLE);
		add = true;
	}

	private void showEmjicon() {
		emojicons.setVisibility(View.VISIBLE);
		emoji = true;

	}

	/** 启动相机拍照 */
	private void requestCamera() {
		img_source = 2;
		Utils.doTakePhoto(this);
	}

	/** 打开相册选图 */
	private void requestAlbum() {
		img_source = 1;
		Utils.doPickPhotoFromGallery(this);
	}

	private int img_source;

	// 相册或相机返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored; codes 3021 and 3023 are handled as album and camera
		// results.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3021:// 相册获取图像

				try {
					data.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3023:// 相机获取图像
				try {
					// Reads temp.jpg under C.HEAD_IMAGE_PATH, decodes it and adds it to the
					// device's MediaStore images; any failure is only printed.
					FileInputStream fis = new FileInputStream(C.HEAD_IMAGE_PATH
							+ "temp.jpg");
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					MediaStore.Images.Media.insertImage(getContentResolver(),
							bitmap, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 1 means idle and 2 means an ACTION_DOWN started a take, so each release pairs with exactly
	 * one press and stray events do nothing.
	 */
	int eventFlag = 1;

	// 设置当进入页面是按住说话button 的事件
	private class VoiceButtonTouch implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {

			// Without external storage the touch is not consumed and no recording starts.
			if (!Environment.getExternalStorageDirectory().exists()) {
				Toast.makeText(JRoomActivity.this, "No SDCard",
						Toast.LENGTH_LONG).show();
				return false;
			} else {
				// Outside voice mode the touch is consumed and ignored.
				if (voice) {
					int[] location = new int[2];
					voicebutton.getLocationInWindow(location);

					if (event.getAction() == MotionEvent.ACTION_DOWN
							&& eventFlag == 1) {
						rcChat_popup.setVisibility(View.VISIBLE);
						voicebutton.setBackgroundResource(R.mipmap.gh_chat_voice_downbt);
						voicebutton.setText("松开 结束");
						voiceName = Utils.getVoiceName(JRoomActivity.this,
								DataManager.getInstance().jUser.getUser_id());
						startVoice(voiceName);
						eventFlag = 2;
					} else if (event.getAction() == MotionEvent.ACTION_UP
							&& eventFlag == 2) {
						rcChat_popup.setVisibility(View.GONE);
						voicebutton.setBackgroundResource(R.mipmap.gh_chat_voice_bt);
						voicebutton.setText("按住 说话");
						stopVoice();
						// A negative y means the finger was lifted above the button's top edge;
						// the take is then cancelled and its file deleted from the external
						// storage root plus voiceName.
						if (event.getY() < 0) {
							File file = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ voiceName);
							if (file.exists()) {
								file.delete();
							}
						} else {
							if (RECORD_STATE != RECORD_NO) {
							}
						}
						eventFlag = 1;
					}
					// Runs for every action, moves included, switching between the speak hint and
					// the cancel hint as the finger leaves or returns over the button.
					if (event.getY() < 0) {// 滑动超出button
						voicebutton.setText("按住 说话");
						rl_speek.setVisibility(View.GONE);
						rl_cancel.setVisibility(View.VISIBLE);
					} else {
						rl_speek.setVisibility(View.VISIBLE);
						rl_cancel.setVisibility(View.GONE);
					}
				}
				return true;
			}

		}
	}
}
