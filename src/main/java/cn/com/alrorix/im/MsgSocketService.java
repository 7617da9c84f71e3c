/*
 * Keeps one socket session to the message server: it logs in, sends heartbeats and turns incoming
 * message frames into stored records, bus events and alerts. onCreate registers on the Otto bus,
 * builds the socket on a worker thread and then posts 1000 to the handler, which sends the
 * type-100 login frame. Each update call posts 1001, an empty heartbeat. Incoming data goes from
 * resolveObject to readFrame, which acknowledges type-103 frames, raises the stored "msgnum"
 * counter, saves the message and posts 1002 so the handler rings, forwards the event or shows a
 * notification. The static ctx and socketManager are shared by every instance.
 */
package cn.com.alrorix.im;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.JuBusEvent;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.ui.activity.WelcomeActivity;
import cn.com.alrorix.utils.DBManagerUtil;
import cn.com.alrorix.utils.DatabaseUtil;
import cn.com.alrorix.utils.DeviceUtil;
import cn.com.alrorix.utils.L;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息Service
 */
public class MsgSocketService extends BaseService implements ISocketHandler {

	public static final String TAG = "MsgSocketService";

	/**
	 * Set in onCreate; the handler and readFrame read this static instead of this, so it must be
	 * assigned before any frame arrives.
	 */
	public static Context ctx;
	/**
	 * Static and shared; stays null until initSocket runs, so update queues no heartbeat before
	 * then.
	 */
	public static SocketManager socketManager;
	int i;
	public JUser juser;

	@Override
	public void onCreate() {
		super.onCreate();
		// The value handed to the base class for update timing, 30000 ms; each update run sends
		// one heartbeat.
		this.setUpdateMilis(30000);

		// Registration is what lets doBusEvent receive JuBusEvent posts.
		BusProvider.getInstance().register(this);

		ctx = this;

		juser = DataManager.getInstance().jUser;

		L.debug(TAG, "MsgSocketService onCreate ");
		// The login is posted only after initSocket returns, so socketManager is already assigned
		// when case 1000 uses it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				initSocket();
				handler.sendEmptyMessage(1000);
			}
		}).start();

	}

	@Override
	protected void update() {
		if (socketManager != null)
			handler.sendEmptyMessage(1001);
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise it returns
	 * whether the active network reports itself available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Keeps the last login frame so doBusEvent can send it again.
	 */
	String json;

	/**
	 * Created while the service object is constructed, which Android does on the main thread, so
	 * every case below runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1000:
				// Builds the type-100 login frame; tid is the current time in milliseconds.
				SendData sendData = new SendData();
				sendData.setT(100);
				sendData.setTid(System.currentTimeMillis());
				SendData.DataEntity dataEntity = new SendData.DataEntity();
				// user_id must be stored as decimal integer text; if it is empty or not a number,
				// parseInt throws on the handler's thread.
				dataEntity.setUid(Integer.parseInt(SPHelper.getValue(
						MsgSocketService.ctx, "user_id")));
				dataEntity.setNick(SPHelper.getValue(MsgSocketService.ctx,
						"user_nick_hex"));
				dataEntity.setUser_info("11");
				dataEntity.setDevice(1);
				dataEntity.setAvatar(SPHelper.getValue(MsgSocketService.ctx,
						"user_photo_center"));
				dataEntity.setPass("");
				// The same device UUID is sent both as token and as utid.
				dataEntity.setToken(DeviceUtil
						.getDeviceUuid(MsgSocketService.ctx));
				// Empty means no contact timestamp has been saved yet, so 0 is sent. The value is
				// written by readFrame case 100.
				String lastC = SPHelper.getValue(MsgSocketService.ctx,
						"lastContact");
				if (!TextUtils.isEmpty(lastC)) {
					dataEntity.setLastContact(Long.parseLong(lastC));
				} else {
					dataEntity.setLastContact(0L);
				}
				dataEntity.setUtid(DeviceUtil
						.getDeviceUuid(MsgSocketService.ctx));
				dataEntity.setVer("1.0.0");
				dataEntity.setApp("youju");
				dataEntity.setC(DeviceUtil
						.getPhoneModel(MsgSocketService.ctx));
				sendData.setData(dataEntity);
				Gson gson = new Gson();
				json = gson.toJson(sendData);
				
				L.debug(TAG, "json = "+json);
				socketManager.sendData(json);
				break;
			case 1001:
				// The heartbeat is an empty JSON object. readFrame ignores an incoming "{}".
				socketManager.sendData("{}");
				break;
			case 1002:
				// The payload is one of three entity types. A cast to the wrong type throws
				// ClassCastException and falls to the next one, in the same order readFrame
				// tries the shapes.
				JuBusEvent jubus = (JuBusEvent) message.obj;
				JMsgT103.DataEntity.MsgsEntity msgEntity = null;
				JMsgT103C.DataEntity.MsgsEntity msgEntityC = null;
				JMsgT103B.DataEntity.MsgsEntity msgEntityB =null;
				try{
					msgEntity = (JMsgT103.DataEntity.MsgsEntity) jubus
							.getData().get("msgEntity");
				}catch(Exception e){
					try{
					msgEntityC = (JMsgT103C.DataEntity.MsgsEntity) jubus
							.getData().get("msgEntity");
					}catch(Exception ee){
						msgEntityB = (JMsgT103B.DataEntity.MsgsEntity) jubus
								.getData().get("msgEntity");
					}
				}
				if(isRunningForeground(ctx)){	
					String num = SPHelper.getValue(ctx, "msgnum");
					// readFrame has already raised the counter before posting 1002, so the sound
					// plays when the counter is empty or exactly "1". For example, "2" stays
					// silent, but the event is still posted.
					if(!TextUtils.isEmpty(num)){
						if("1".equals(num))
						{
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(ctx.getApplicationContext(), notification);
						r.play();
						}
						}else{
							Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Ringtone r = RingtoneManager.getRingtone(ctx.getApplicationContext(), notification);
							r.play();
						}
					// Only the foreground branch posts the event on the bus; in the background a
					// notification is shown instead.
					BusProvider.getInstance().post(jubus);
				}else{
					Intent intent_1 = new Intent(ctx,
							WelcomeActivity.class);
					intent_1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					PendingIntent pendingIntent= PendingIntent.getActivity(ctx, 0,  intent_1,  
						PendingIntent.FLAG_UPDATE_CURRENT) ;
					// The text comes from whichever cast succeeded; the JMsgT103C shape supplies
					// the sender's nick rather than a title.
					if(msgEntity!=null)
						showPublicNotification(ctx, msgEntity.getC().getTitle(), pendingIntent);
					else if(msgEntityC!=null)
						showPublicNotification(ctx, msgEntityC.getNick(), pendingIntent);
					else if(msgEntityB!=null)
						showPublicNotification(ctx, msgEntityB.getC().getTitle(), pendingIntent);
				}				
				break;
			case 1004:
				// Re-posts on the bus, from the handler's thread, an event that was queued to the
				// handler.
				JuBusEvent result = (JuBusEvent) message.obj;
				BusProvider.getInstance().post(result);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * The fixed id 10002 makes each new notification replace the previous one. The number shown is
	 * the stored counter, or 1 when nothing is stored, and a non-numeric value makes parseInt
	 * throw. The API 16 target matches Notification.Builder.build().
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showPublicNotification(Context context, String msgTitle, PendingIntent pendingIntent) {  
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    Notification notification;  
	    String num = SPHelper.getValue(context, "msgnum");
		if(TextUtils.isEmpty(num)){
			num ="1";
		}
	    notification = new Notification.Builder(context)  
	            .setAutoCancel(true)  
	            .setContentTitle(context.getString(R.string.app_name))
	            .setContentText(" "+msgTitle)  
	            .setContentIntent(pendingIntent)  
	            .setTicker("您有新短消息，请注意查收！")  
	            .setNumber(Integer.parseInt(num))  
	            .setDefaults(Notification.DEFAULT_SOUND)
	            .setSmallIcon(R.mipmap.ic_launcher)  
	            .setWhen(System.currentTimeMillis()).build();  
	    notificationManager.notify(10002, notification);  
	}
	 
	 /**
	  * Counts as foreground when the top activity's class name starts with this app's package
	  * name and the process shows a screen: since Android 5 the running tasks are only the app's
	  * own, also while it is in the background.
	  */
	 public   boolean isRunningForeground (Context ctx) { 
	 String currentPackageName = getPackageName (ctx); 
	 String topActivityClassName= getTopActivityName (ctx);
	 ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
	 // Fills process with this process's own importance, which is then compared with
	 // IMPORTANCE_FOREGROUND.
	 ActivityManager.getMyMemoryState(process);
	 if(currentPackageName!=null&&topActivityClassName!=null&&topActivityClassName.startsWith(currentPackageName)
			 &&process.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){ 
	 return  true ; 
	 }else{ 
	 return  false ; 
	 } 
	 } 
	      
	 // 获得栈顶Activity的类名
	 public  String getTopActivityName(Context context) { 
	 String topActivityClassName= null ; 
	 ActivityManager activityManager =(ActivityManager) (context.getSystemService( android.content.Context.ACTIVITY_SERVICE )) ; 
	 // At most one task, the most recent, is asked for; with no task the method returns null, and
	 // isRunningForeground then answers false.
	 List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks( 1 ) ;
	 if (runningTaskInfos != null && !runningTaskInfos.isEmpty()){
	 ComponentName f=runningTaskInfos.get( 0 ).topActivity;
	 topActivityClassName=f.getClassName(); 
	 } 
	 return  topActivityClassName;
	 } 
	      
	 // 获得程序应用的应用包名
	 public   String getPackageName (Context context) { 
	 return context.getPackageName () ;
	 }

	private void initService() {
		initSocket();
	}

	/**
	 * SocketConnection is set up before SocketManager. An existing socketManager reference is
	 * kept, and registering this service as the ISocketHandler is what routes incoming data to
	 * resolveObject.
	 */
	public void initSocket() {
		SocketConnection.init();
		SocketManager.init();
		if (socketManager == null) {
			socketManager = SocketManager.getInstance();
		}
		socketManager.register(this);

	}

	public void exitSocket() {
		// SocketManager.exit is reached only once initSocket has assigned the field.
		if (socketManager != null)
			SocketManager.exit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		exitSocket();
	}

	@Override
	public void resolveObject(Object object) throws Exception {
		L.debug(TAG, "返回数据");
		if (object == null) {
			L.debug(TAG, "无返回数据");
		} else {
			String frame = null;
			if (object instanceof String) {
				frame = (String) object;
			} else if (object instanceof byte[]) {
				frame = new String((byte[]) object, "utf-8");
			}
			readFrame(frame);
		}
	}

	private Context getAppCtx() {
		return this.getApplicationContext();
	}

	@Subscribe
	public void doBusEvent(JuBusEvent data) {
		switch (data.getId()) {
		case 103:
			String aaa = (String) data.getData().get("mmm");
			L.debug(TAG, "aaa=" + aaa);
			socketManager.sendData(json);
			break;
		default:
			break;
		}
	}

	private void readFrame(String frame) {

		L.debug(TAG, "readFrame="+frame);
		// Heartbeat replies "{}" are dropped without parsing.
		if (!"{}".equals(frame)) {
			String usid = "";
			long tid = 0L;
			try {
				final JSONObject jobj = new JSONObject(frame);
				Gson gson = new Gson();
				// Both t and tid are required; a missing key throws JSONException, which the outer
				// catch logs, and the frame is dropped.
				int t = jobj.getInt("t");
				tid = jobj.getLong("tid");
				switch (t) {
				case 100:
					// 返回最后时间戳
					JMsgT100 jMsgT100 = gson.fromJson(frame, JMsgT100.class);
					// Stores lastUpdate as text; the next login reads it back as lastContact.
					SPHelper.putValue(ctx, "lastContact",
							jMsgT100.getContacts().getLastUpdate() + "");
					break;
				case 101:

					break;
				case 103:
					L.debug("WelcomeActivity",
							"userId1111::::" + DataManager.getInstance().userId);
					// The acknowledgement echoes the frame's tid, for example 42 becomes
					// {"t":101,"tid":42}. It is sent before the body is parsed, so it goes out
					// even when parsing fails.
					String back = "{" + "\"t\":101," + "\"tid\":" + tid + "}";
					L.debug(TAG, "back");
					socketManager.sendData(back);
					// 处理消息内容
					JMsgT103 jMsgT103 = null;
					JMsgT103C jMsgT103C =null;
					JMsgT103B jMsgT103B=null;
					usid = SPHelper.getValue(ctx, "user_id");
					
					// Gson throws when the frame does not fit a class, and the next shape is
					// tried. If JMsgT103B also fails, the exception reaches the outer catch and no
					// alert happens.
					try{
						jMsgT103 = gson.fromJson(frame, JMsgT103.class);
					}catch(Exception e){
						L.debug(TAG,"ffff="+e.getLocalizedMessage());
						try{
						jMsgT103C=gson.fromJson(frame, JMsgT103C.class);
						}catch(Exception ee){
							L.debug(TAG,"ddddd="+ee.getLocalizedMessage());
							jMsgT103B=gson.fromJson(frame, JMsgT103B.class);
						}
					}
					
					if (jMsgT103 != null) {
						// Only the first data entry is looked at, and only when its mt is 4 and it
						// holds at least one message; anything else is ignored without raising the
						// counter.
						if (jMsgT103
								.getData().size()>0&&jMsgT103
								.getData().get(0)
								.getMt() == 4&& jMsgT103.getData().get(0)
								.getMsgs().size() > 0) {
							String num = SPHelper.getValue(ctx, "msgnum");
							int newNum;
							if(!TextUtils.isEmpty(num)){
								// The counter goes up by one, for example "3" becomes 4 and empty
								// becomes 1; non-numeric text makes parseInt throw.
								newNum = Integer.parseInt(num)+1;
							} else {
								newNum=1;
							}
								SPHelper.putValue(ctx, "msgnum", newNum+"");
							L.debug(TAG, "newNum111="+newNum);
							// Only the first message of the entry is stored and announced.
							JMsgT103.DataEntity.MsgsEntity msgEntity = jMsgT103
									.getData().get(0).getMsgs().get(0);
							PublicInfo publicInfo = new PublicInfo();
							publicInfo.setUserId(usid);
							publicInfo.setPtitle(msgEntity.getC().getTitle());
							publicInfo.setContentType(msgEntity.getC().getC());
							publicInfo.setCreatTime(System.currentTimeMillis()
									+ "");
							publicInfo.setContent(msgEntity.getC().getDigst());
							
							L.debug(TAG, "publicInfo="+usid+msgEntity.getC().getTitle()+msgEntity.getC().getC()+msgEntity.getC().getDigst());
							DBManagerUtil.savePublicInfo(
									DatabaseUtil.getInstance(ctx), usid,
									publicInfo);
							JuBusEvent jubus = new JuBusEvent();
							jubus.setId(102);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("msgEntity", msgEntity);
							jubus.setData(map);
							// The alert is handed to the handler so the sound, bus post or
							// notification runs on its thread; the attached Bundle is empty.
							Message message = new Message();
							message.what = 1002;
							message.obj = jubus;
							Bundle b=new Bundle();
							message.setData(b);
							handler.sendMessage(message);
						}
					} else if (jMsgT103C!= null) {
						// Same checks as the first shape; this shape also saves a chat row and the
						// sender's avatar.
						if (jMsgT103C
								.getData().size()>0&&jMsgT103C
								.getData().get(0)
								.getMt() == 4&& jMsgT103C.getData().get(0)
								.getMsgs().size() > 0) {
							String num = SPHelper.getValue(ctx, "msgnum");
							int newNum;
							if(!TextUtils.isEmpty(num)){
								newNum = Integer.parseInt(num)+1;
							} else {
								newNum=1;
							}
								SPHelper.putValue(ctx, "msgnum", newNum+"");
							L.debug(TAG, "newNum222="+newNum);
							JMsgT103C.DataEntity.MsgsEntity msgEntity = jMsgT103C
									.getData().get(0).getMsgs().get(0);
							PublicInfo publicInfo = new PublicInfo();
							publicInfo.setUserId(usid);
							publicInfo.setPtitle(msgEntity.getNick());
							publicInfo.setContentType(msgEntity.getC());
							publicInfo.setCreatTime(System.currentTimeMillis()
									+ "");
							publicInfo.setContent(msgEntity.getC());
							
							L.debug(TAG, "publicInfo="+usid+msgEntity.getNick()+msgEntity.getC()+msgEntity.getC());
							DBManagerUtil.savePublicInfo(
									DatabaseUtil.getInstance(ctx), usid,
									publicInfo);
							// The line is kept in its room, so the room shows it when open or opened later.
							ChatMsgEntity chatMsg = new ChatMsgEntity();
							chatMsg.setUser_id(msgEntity.getSid());
							chatMsg.setNickname(msgEntity.getNick());
							// t is divided by 1000 with integer division, so 1500 becomes 1.
							chatMsg.setCreate_time(msgEntity.getT() / 1000);
							chatMsg.setContent_type(msgEntity.getCt());
							chatMsg.setContent(msgEntity.getC());
							DBManagerUtil.saveChatMsg(DatabaseUtil.getInstance(ctx),
									Utils.getTableName(usid, msgEntity.getSid() + ""), chatMsg);
							// The sender's avatar, where the chat rows read it.
							SPHelper.putValue(ctx, "config", 0, msgEntity.getSid() + "", msgEntity.getAvatar());
							JuBusEvent jubus = new JuBusEvent();
							jubus.setId(102);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("msgEntity", msgEntity);
							jubus.setData(map);
							Message message = new Message();
							message.what = 1002;
							message.obj = jubus;
							Bundle b=new Bundle();
							message.setData(b);
							handler.sendMessage(message);
						}
					}else if(jMsgT103B!=null){
						
						// Same flow as the first shape, with the title, type and digest taken from
						// the nested c object.
						if (jMsgT103B.getData().size()>0&&jMsgT103B.getData().get(0)
								.getMt() == 4&& jMsgT103B.getData().get(0)
								.getMsgs().size() > 0) {
							String num = SPHelper.getValue(ctx, "msgnum");
							int newNum;
							if(!TextUtils.isEmpty(num)){
								newNum = Integer.parseInt(num)+1;
							} else {
								newNum=1;
							}
							SPHelper.putValue(ctx, "msgnum", newNum+"");
							L.debug(TAG, "newNum333="+newNum);
							
							JMsgT103B.DataEntity.MsgsEntity msgEntity = jMsgT103B
									.getData().get(0).getMsgs().get(0);
							PublicInfo publicInfo = new PublicInfo();
							publicInfo.setUserId(usid);
							publicInfo.setPtitle(msgEntity.getC().getTitle());
							publicInfo.setContentType(msgEntity.getC().getC());
							publicInfo.setCreatTime(System.currentTimeMillis()
									+ "");
							publicInfo.setContent(msgEntity.getC().getDigst());
							
							L.debug(TAG, "publicInfo="+usid+msgEntity.getC().getTitle()+msgEntity.getC().getC()+msgEntity.getC().getDigst());
							DBManagerUtil.savePublicInfo(
									DatabaseUtil.getInstance(ctx), usid,
									publicInfo);
							JuBusEvent jubus = new JuBusEvent();
							jubus.setId(102);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("msgEntity", msgEntity);
							jubus.setData(map);
							Message message = new Message();
							message.what = 1002;
							message.obj = jubus;
							Bundle b=new Bundle();
							message.setData(b);
							handler.sendMessage(message);
						}
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				L.debug(TAG, "eeeee="+e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		return;
	}

}
