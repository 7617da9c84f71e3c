/*
 * Robolectric tests of the app's messaging: IM notices and chats over the local IM server, the
 * socket frame reader, a chat room with a voice line, notifications while in the background, a
 * database upgrade, the routing of notices, and two share flows. setUp starts the servers for
 * every test. Most tests log in through the UI and then drive the app with clicks, touch events,
 * API requests sent on behalf of another user, or a second raw socket logged into the IM server,
 * waiting with AppHost.until for the state they expect. Frames on the IM socket are a 4-byte
 * big-endian length followed by that many bytes of UTF-8 JSON.
 */
package cn.com.alrorix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlefen.xshare.api.XShareSDK;
import com.lorlefen.xshare.platform.Platform;
import com.lorlefen.xshare.platform.ShareListener;
import com.lorlefen.xshare.platform.XShareParam;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.data.DataManager;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.ADActivity;
import cn.com.alrorix.ui.activity.JuMiActivity;
import cn.com.alrorix.ui.activity.MainActivity;
import cn.com.alrorix.ui.activity.MyLiJuanActivity;
import cn.com.alrorix.ui.activity.Official_Ju_Activity;
import cn.com.alrorix.ui.activity.OtherDataActivity;
import cn.com.alrorix.ui.activity.PayActivity;
import cn.com.alrorix.utils.DBManagerUtil;
import cn.com.alrorix.utils.DatabaseUtil;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.Utils;
import cn.com.alrorix.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import server.ImServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Context app;

    @Before
    public void setUp() {
        AppHost.startServers();
        // The Robolectric application, which the app's code also uses.
        app = RuntimeEnvironment.getApplication();
        // the device's default notification sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Logs in through the login screen; returns MainActivity once the IM login has been answered. */
    private MainActivity login(String phone) {
        MainActivity main = (MainActivity) AppHost.login(phone);
        // The 15 s wait covers the socket connect and the server's reply; on timeout the test
        // fails here rather than later.
        assertTrue(AppHost.until(() -> !SPHelper.getValue(app, "lastContact").isEmpty(), 15000));
        return main;
    }

    /** A request another user's app sends to the API server. */
    private QResult api(String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        // Arguments come as alternating keys and values; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        final QResult[] result = new QResult[1];
        // Sent through the app's own NetTask, so it goes to NetTask.url, which startServers set to
        // the local API server.
        NetTask.executeRequestByPost(app, "other", map, new QHttpClient.RequestHandler() {
            @Override
            public void onFinish(QResult r, String reqId) {
                result[0] = r;
            }

            @Override
            public void onFail(QResponse response, String reqId) {
                // A failed request throws from inside the callback.
                throw new AssertionError(response.getErrmsg());
            }
        });
        assertTrue(AppHost.until(() -> result[0] != null, 10000));
        // Fails with the server's message when the result is not "1".
        assertEquals(result[0].getMsg(), "1", result[0].getResult());
        return result[0];
    }

    /** A second IM party: a plain socket speaking the frame protocol. */
    private static void write(Socket s, String body) throws IOException {
        // The header holds the UTF-8 byte length, not the char count: two Chinese characters are 6
        // bytes.
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // writeInt writes four bytes, big-endian.
        out.writeInt(b.length);
        out.write(b);
        out.flush();
    }

    private static JSONObject read(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        // readFully blocks until the whole body has arrived, or until the 20 s socket timeout set
        // in imLogin throws.
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new JSONObject(new String(b, StandardCharsets.UTF_8));
    }

    private static Socket imLogin(String uid) throws Exception {
        Socket s = new Socket("127.0.0.1", SocketConnection.port);
        s.setSoTimeout(20000);
        // Type 100 is the login frame, and the uid is written as a JSON number.
        write(s, "{\"t\":100,\"tid\":1,\"data\":{\"uid\":" + uid + "}}");
        // The server answers a login with a frame of the same type.
        assertEquals(100, read(s).getInt("t"));
        return s;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The room's rows as shown: "@" for a time label, the sender's nick on the other side's lines, the text. */
    private static String lines(Activity room) {
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.lv_msg)).getRefreshableView();
        // populateItems lays out the adapter's rows so that getChildAt can reach them.
        shadowOf(list).populateItems();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without tv_chatcontent, such as the header, are skipped.
            if (row.findViewById(R.id.tv_chatcontent) != null) {
                // An own line under a time label followed by the peer's line gives
                // "@text|nick:text|".
                s.append(row.findViewById(R.id.tv_sendtime).getVisibility() == View.VISIBLE ? "@" : "")
                        .append(row.findViewById(R.id.tv_username).getVisibility() == View.VISIBLE ? text(row, R.id.tv_username) + ":" : "")
                        .append(text(row, R.id.tv_chatcontent)).append("|");
            }
        }
        return s.toString();
    }

    /** Whether the other side's row shows the avatar loaded from its URL, not the layout's placeholder. */
    private boolean peerAvatarShown(Activity room) {
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.lv_msg)).getRefreshableView();
        shadowOf(list).populateItems();
        // Drawables loaded from the same resource share one ConstantState, so an identity
        // comparison tells whether the placeholder is still set.
        Drawable.ConstantState placeholder = app.getDrawable(R.mipmap.uj_header_default).getConstantState();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_username);
            // The first row with a visible nick is the other side's row.
            if (name != null && name.getVisibility() == View.VISIBLE) {
                return ((ImageView) list.getChildAt(i).findViewById(R.id.iv_userhead)).getDrawable().getConstantState() != placeholder;
            }
        }
        return false;
    }

    @Test
    public void signUpNoticeRaisesTheBadgesAndOpensTheMeetUpFromTheHub() {
        MainActivity main = login("13800000001");
        main.findViewById(R.id.tab_msg).performClick();
        // The result is not checked; this wait only gives the message tab time to inflate its
        // views.
        AppHost.until(() -> main.findViewById(R.id.rl_zongroom1) != null, 2000);
        View room = main.findViewById(R.id.room_tip);
        assertEquals(View.GONE, room.getVisibility());

        // The request that the joining user's app would send for meet-up 2; the host then gets the
        // sign-up notice over IM.
        api("act", "50", "user_id", "10003", "ju_id", "2");
        assertTrue(AppHost.until(() -> room.getVisibility() == View.VISIBLE, 15000));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.room_tip));
        // The hub entry shows the title of the latest notice.
        assertEquals("报名通知", text(main.getWindow().getDecorView(), R.id.tv_huizhang1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_tip).getVisibility());

        main.findViewById(R.id.rl_zongroom1).performClick();
        // Opening the hub entry clears the stored unread count.
        assertEquals("", SPHelper.getValue(app, "msgnum"));
        Activity jumi = AppHost.next(2000);
        ListView list = ((PullToRefreshListView) jumi.findViewById(R.id.lv_gonggaolist)).getRefreshableView();
        shadowOf(list).populateItems();
        // Counts only data rows, because the pull-to-refresh list adds a header and a footer.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Child 0 is the header, so child 1 is the first notice.
        assertEquals("阿杰报名了你的局「三里屯火锅AA局」", text(list.getChildAt(1), R.id.tv_gonggao_content));
        // Item positions include the header too, so position 1 is that same notice.
        shadowOf(list).performItemClick(1);
        Activity detail = AppHost.next(2000);
        assertEquals(Official_Ju_Activity.class, detail.getClass());
        assertEquals("2", detail.getIntent().getStringExtra("ju_id"));

        AppHost.home(); // out of sight, still in recents: a notice now comes as a notification
        // Pushed straight from the IM server, with notice type 5 in its content.
        ImServer.push("10001", "报名通知", "晓雨报名了你的局", jc(5));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 10002 is the one the notice is expected under.
        assertTrue(AppHost.until(() -> shadowOf(nm).getNotification(10002) != null, 15000));
    }

    /** The IM server's side of the connection: frames in pieces, one over the reader's limit, then exit. */
    @Test
    public void framesInPiecesOrTooLargeKeepTheStreamInStepAndExitEndsTheThreads() throws Exception {
        // Port 0 picks a free port. The app's connection is pointed at it, so the test itself
        // plays the IM server.
        ServerSocket server = new ServerSocket(0);
        SocketConnection.port = server.getLocalPort();
        List<String> got = new Vector<String>();
        SocketConnection.init();
        // Every complete frame body reaches the registered listener as bytes.
        SocketManager.getInstance().register(o -> got.add(new String((byte[]) o, StandardCharsets.UTF_8)));
        Socket s = server.accept();
        OutputStream out = s.getOutputStream();
        String a = "{\"t\":101,\"tid\":1}", b = "{\"t\":101,\"tid\":2}";
        // The length header is split across writes with pauses: two bytes, then the other two
        // together with the first two body bytes. The reader has to put these pieces together.
        out.write(new byte[] {0, 0});
        Thread.sleep(300);
        out.write(new byte[] {0, (byte) a.length(), '{', '"'});
        Thread.sleep(300);
        out.write(a.substring(2).getBytes(StandardCharsets.UTF_8));
        // 0x4e20 is 20000, so this header announces a 20000-byte body of zeros. It must be
        // consumed without delivering anything so that b is read from its own header.
        out.write(new byte[] {0, 0, 0x4e, 0x20});
        out.write(new byte[20000]);
        write(s, b);
        assertTrue(AppHost.until(() -> got.size() >= 2, 15000));
        assertEquals(Arrays.asList(a, b), got);

        SocketManager.exit();
        // Passes once no thread is inside the run method of a class whose name ends in
        // SocketReadThread or SocketWriteThread.
        assertTrue(AppHost.until(() -> Thread.getAllStackTraces().values().stream().noneMatch(st -> Arrays.stream(st)
                .anyMatch(f -> f.getClassName().matches(".*Socket(Read|Write)Thread") && f.getMethodName().equals("run"))), 8000));
        s.close();
        server.close();
    }

    @Test
    public void roomRefreshEndsAndAVoiceLinePlaysAndStopsFromANewRoom() throws Exception {
        JUser me = new JUser();
        me.setUser_id("10001");
        // The current user is set directly, without a login, so the room reads the table for the
        // pair 10001 and 10002.
        DataManager.getInstance().jUser = me;
        ChatMsgEntity voice = new ChatMsgEntity();
        voice.setUser_id(10002);
        voice.setContent_type(2);
        voice.setContent("/sdcard/v.amr");
        // Stored as content type 2 with a file path as its content: the voice line that the room
        // shows.
        DBManagerUtil.saveChatMsg(DatabaseUtil.getInstance(app), Utils.getTableName("10001", "10002"), voice);
        // The 5 s duration keeps the player running while the test clicks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent chat = new Intent(app, JRoomActivity.class).putExtra("user_id", "10002");
        Activity room = AppHost.open(chat);
        PullToRefreshListView pull = (PullToRefreshListView) room.findViewById(R.id.lv_msg);
        // A drag from y 10 down to y 700 in 50 px steps, then a release, starts the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // pulled down
        for (int y = 60; y <= 700; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 700, 0));
        assertTrue(pull.isRefreshing());
        // The refresh has to end by itself within 3 s.
        assertTrue(AppHost.until(() -> !pull.isRefreshing(), 3000));

        // The adapter's private player is read by reflection so that its state can be checked.
        Field media = ChatMsgViewAdapter.class.getDeclaredField("media");
        media.setAccessible(true);
        voiceRow(room).performClick();
        // The adapter is wrapped in a HeaderViewListAdapter because of the header row.
        MediaPlayer first = (MediaPlayer) media.get(((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter());
        assertTrue(first.isPlaying());
        room.findViewById(R.id.left_btn).performClick(); // left while it plays, and opened again
        room = AppHost.open(chat);
        voiceRow(room).performClick();
        // Playing from the new room stops the player that the old room left running.
        assertFalse(first.isPlaying());
        voiceRow(room).performClick(); // played again: the first player is let go
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    private static View voiceRow(Activity room) {
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.lv_msg)).getRefreshableView();
        shadowOf(list).populateItems();
        // Returns the first row that has tv_chatacontent, the voice line's view.
        for (int i = 0; ; i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_chatacontent) != null) {
                return list.getChildAt(i).findViewById(R.id.tv_chatacontent);
            }
        }
    }

    @Test
    public void paymentNoticeInTheBackgroundShowsANotification() throws Exception {
        MainActivity main = login("13800000002");
        main.onBackPressed(); // back twice: the app leaves the screen
        main.onBackPressed();
        // The request the host's app would send: a payment reminder to user 10002 for meet-up 10.
        api("act", "8", "host_id", "10001", "user_id", "10002", "ju_id", "10");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.until(() -> shadowOf(nm).getNotification(10002) != null, 15000));
        Notification n = shadowOf(nm).getNotification(10002);
        assertEquals(" 付款提醒", shadowOf(n).getContentText().toString());
        // The notification's number and the stored msgnum both read 1.
        assertEquals(1, n.number);
        assertEquals("1", SPHelper.getValue(app, "msgnum"));

        ServiceManager.getInstance().stopService(MsgSocketService.class); // as logout does
        // serve destroys the service now, before the peer sends anything.
        AppHost.serve();
        Socket peer = imLogin("10003");
        // Type 104 sends a chat line to rid 10002, the user who just logged out.
        write(peer, "{\"t\":104,\"tid\":2,\"data\":{\"nick\":\"阿杰\",\"c\":\"在吗\",\"ct\":0,\"muid\":\"10003_2\",\"rid\":10002}}");
        // Expects the count to stay at 1 for the whole 4 s.
        assertFalse(AppHost.until(() -> !"1".equals(SPHelper.getValue(app, "msgnum")), 4000)); // not to a logged-out device
        AppHost.start(); // the next start logs in again
        // Once logged in again, the line is delivered and the count reaches 2.
        assertTrue(AppHost.until(() -> "2".equals(SPHelper.getValue(app, "msgnum")), 15000));
        peer.close();
    }

    @Test
    public void chatFromAProfileShowsBothSidesAndKeepsThem() throws Exception {
        login("13800000001");
        Socket peer = imLogin("10002");
        Activity profile = AppHost.open(new Intent(app, OtherDataActivity.class).putExtra("user_id", "10002"));
        profile.findViewById(R.id.tv_other_chat).performClick();
        JRoomActivity room = (JRoomActivity) AppHost.next(2000);
        // Waits for the emoji panel to fill; the result is not checked.
        AppHost.until(() -> ((ViewGroup) room.findViewById(R.id.emojicons)).getChildCount() > 0, 2000);

        room.findViewById(R.id.bt_keyboard).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.emojicons).getVisibility());
        EditText entry = (EditText) room.findViewById(R.id.et_msg_entry);
        // The text ends with a surrogate pair, which checks that a character outside the BMP
        // survives the send.
        entry.setText("你好\uD83D\uDE00");
        room.findViewById(R.id.bt_send_msg).performClick();
        assertEquals("", entry.getText().toString());

        // The peer receives a type 103 frame whose data holds the message list.
        JSONObject push = read(peer);
        assertEquals(103, push.getInt("t"));
        JSONObject msg = push.getJSONArray("data").getJSONObject(0).getJSONArray("msgs").getJSONObject(0);
        assertEquals("你好\uD83D\uDE00", msg.getString("c"));
        assertEquals(10001, msg.getInt("sid"));
        assertEquals("小明", msg.getString("nick"));
        // The reply carries an avatar URL on the local API server, so the row can load a real
        // image.
        write(peer, "{\"t\":104,\"tid\":2,\"data\":{\"nick\":\"晓雨\",\"c\":\"在的\",\"ct\":0,\"muid\":\"10002_2\",\"rid\":10001,"
                + "\"avatar\":\"" + NetTask.url.replace("/api", "/img/u10002.png") + "\"}}");
        // The own line with its time label, then the peer's line with the peer's nick.
        assertTrue(AppHost.until(() -> "@你好\uD83D\uDE00|晓雨:在的|".equals(lines(room)), 10000));
        assertTrue(AppHost.until(() -> peerAvatarShown(room), 10000));
        peer.close();

        // the add panel (photo) and hold-to-talk voice
        room.findViewById(R.id.bt_send_msg).performClick();
        // The send cleared the entry, so the same button now shows the add panel.
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_add).getVisibility());
        room.findViewById(R.id.iv_red).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.iv_picture).performClick();
        // The gallery pick is started for a result, and the panel closes.
        assertEquals(Intent.ACTION_PICK, shadowOf(room).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.GONE, room.findViewById(R.id.rl_add).getVisibility());
        room.findViewById(R.id.bt_voice).performClick();
        View voice = room.findViewById(R.id.voicebutton);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // DOWN and UP at the same time make a zero-length press, which is too short to record.
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("松开 结束", ((TextView) voice).getText().toString());
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("说话时间太短!", ShadowToast.getTextOfLatestToast());
        assertEquals("按住 说话", ((TextView) voice).getText().toString());

        room.findViewById(R.id.left_btn).performClick(); // left and opened again: both lines are kept
        // Back finishes the room, and serve removes it on the next turn.
        assertTrue(room.isFinishing());
        profile.findViewById(R.id.tv_other_chat).performClick();
        // Opened again from the profile, the room shows the same two lines.
        assertEquals("@你好\uD83D\uDE00|晓雨:在的|", lines(AppHost.next(2000)));
    }

    @Test
    public void sharingTheSplashAdToWeChatShowsTheListenersResult() {
        login("13800000001");
        // The splash ad's image URL is stored after login, so the next start shows the ad screen.
        assertTrue(AppHost.until(() -> !SPHelper.getValue(app, "img_url").isEmpty(), 10000));
        Activity ad = AppHost.start();
        assertEquals(ADActivity.class, ad.getClass());
        ad.findViewById(R.id.right_btn).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.wechat).performClick();
        Activity entry = AppHost.next(2000);
        assertEquals(WXEntryActivity.class, entry.getClass());
        // The toast reports the result the share listener received.
        assertEquals("show complete", ShadowToast.getTextOfLatestToast());
        assertTrue(!window.isShowing());
        // A copy of the intent sent to the WeChat entry screen, carrying the error code that
        // WeChat's response would have.
        Intent answer = new Intent(entry.getIntent()).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        AppHost.open(answer); // WeChat's answer when the share is cancelled
        assertEquals("show cancel", ShadowToast.getTextOfLatestToast());
        answer.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_AUTH_DENIED);
        AppHost.open(answer); // and when it is refused
        assertEquals("show error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tencentWeiboShareWithAnExpiredTokenSignsInAgainAndKeepsNoReceiver() {
        Activity screen = AppHost.start();
        // A token authorized 7200 s ago with a lifetime of 3600 s expired an hour ago.
        Util.saveSharePersistent(app, "ACCESS_TOKEN", "token");
        Util.saveSharePersistent(app, "EXPIRES_IN", "3600");
        Util.saveSharePersistent(app, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000 - 7200));
        final int[] failed = {0};
        XShareSDK.getInstance().share(screen, Platform.TENCENTWEIBO, new XShareParam(), new ShareListener() {
            public void onComplete(int type) {
            }

            public void onError(int type, Throwable err) {
                failed[0] = type;
            }

            public void onCancel(int type) {
            }
        });
        assertEquals(Platform.TENCENTWEIBO, failed[0]); // signed in again, and the stand-in's sign-in fails
        // No receiver is left for the sign-in broadcast action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.lorlefen.broadcast.tencentauth")));
    }

    private static String notice(String shape, int mt, String title, String jc) {
        // Builds a type 103 push holding one system message. Its content is a JSON object whose c
        // field is jc as a quoted string; pics is an empty array, or an empty string for shape
        // "B".
        String c = "{\"title\":\"" + title + "\",\"digst\":\"" + title + "内容\",\"c\":" + JSONObject.quote(jc)
                + ",\"avatar\":\"\",\"cate\":{\"srvId\":1,\"srvTitle\":\"有局\",\"srvAvatar\":\"\",\"isInteractive\":false},\"pics\":"
                + ("B".equals(shape) ? "\"\"" : "[]") + "}";
        // tid comes from the clock, so successive frames differ.
        return "{\"t\":103,\"tid\":" + System.currentTimeMillis() + ",\"data\":[{\"id\":\"sys\",\"mt\":" + mt
                + ",\"num\":1,\"msgs\":[{\"muid\":\"m\",\"sid\":0,\"ss\":\"1\",\"ct\":0,\"t\":1,\"isPush\":true,\"c\":" + c + ",\"mid\":1}]}]}";
    }

    private static String jc(int typeval) {
        // The notice's payload: type typeval for meet-up 6.
        return "{\"type\":\"sys\",\"typeval\":" + typeval + ",\"ju_cost\":\"1\",\"ju_id\":\"6\"}";
    }

    @Test
    public void noticesStoredAfterTheFirstDatabaseVersionIsUpgradedAreKept() throws Exception {
        // Creates uj_msg.db at version 1 before login, so the app opens an older database and has
        // to upgrade it.
        app.getDatabasePath("uj_msg.db").getParentFile().mkdirs();
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("uj_msg.db"), null);
        first.setVersion(1);
        first.close();
        login("13800000001");
        ((MsgSocketService) MsgSocketService.ctx).resolveObject(notice("", 4, "提示", jc(13)).getBytes(StandardCharsets.UTF_8));
        Activity jumi = AppHost.open(new Intent(app, JuMiActivity.class));
        ListView list = ((PullToRefreshListView) jumi.findViewById(R.id.lv_gonggaolist)).getRefreshableView();
        assertTrue(list.getAdapter() != null); // the notice is listed
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void pushShapesAreStoredAndNoticesOpenWhatTheyName() throws Exception {
        MainActivity main = login("13800000001");
        main.findViewById(R.id.tab_msg).performClick();
        MsgSocketService service = (MsgSocketService) MsgSocketService.ctx;
        // Six notices, a payment reminder, a type 2 message, a chat line and an untitled notice
        // whose pics is a string: nine messages in all, hence msgnum 9.
        for (int i = 0; i < 6; i++) {
            service.resolveObject(notice("", 4, "提示" + i, jc(13)).getBytes(StandardCharsets.UTF_8));
        }
        service.resolveObject(notice("", 4, "付款提醒", jc(7)).getBytes(StandardCharsets.UTF_8));
        service.resolveObject(notice("", 2, "不是通知", jc(5)).getBytes(StandardCharsets.UTF_8));
        service.resolveObject(("{\"t\":103,\"tid\":7,\"data\":[{\"id\":\"10002\",\"mt\":4,\"num\":1,\"msgs\":[{\"muid\":\"10002_1\",\"mid\":2,"
                + "\"ss\":1,\"sid\":10002,\"ct\":0,\"c\":\"在吗\",\"t\":1,\"nick\":\"晓雨\"}]}]}").getBytes(StandardCharsets.UTF_8));
        service.resolveObject(notice("B", 4, "", jc(31)).getBytes(StandardCharsets.UTF_8));
        assertEquals("9", SPHelper.getValue(app, "msgnum"));
        View hub = main.getWindow().getDecorView();
        assertTrue(AppHost.until(() -> "内容".equals(text(hub, R.id.tv_huizhang1)), 3000)); // no title: the digest
        assertEquals("9", text(hub, R.id.room_tip));

        Activity jumi = AppHost.open(new Intent(app, JuMiActivity.class));
        PullToRefreshListView pull = (PullToRefreshListView) jumi.findViewById(R.id.lv_gonggaolist);
        ListView list = pull.getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Eight of the nine rows show at first; the ninth comes with the pull-up.
        assertEquals(8, rows.getCount());
        for (int i = 0; i < 5; i++) {
            // Five scrolls of 400 px reach the end of the list, so the pull-up can start there.
            list.scrollListBy(400); // scrolled to the end
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0)); // pulled up from the end
        for (int y = 350; y >= -300; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -300, 0));
        assertTrue(AppHost.until(() -> rows.getCount() == 9, 2000));
        // Item 0 is the untitled notice, listed by its digest; item 1 is the chat line; item 2 is
        // the payment reminder.
        assertEquals("内容", ((PublicInfo) rows.getItem(0)).getContent());
        assertEquals("在吗", ((PublicInfo) rows.getItem(1)).getContent());
        assertEquals("付款提醒内容", ((PublicInfo) rows.getItem(2)).getContent());

        // Positions count the header, so position 1 is item 0, whose type 31 opens
        // MyLiJuanActivity.
        shadowOf(list).performItemClick(1);
        assertEquals(MyLiJuanActivity.class, AppHost.next(1000).getClass());
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(4);
        // Neither the chat line at position 2 nor the row at position 4 opens a screen.
        assertNull(AppHost.next(500));
        // Position 3 is item 2, the payment reminder with type 7.
        shadowOf(list).performItemClick(3);
        Activity pay = AppHost.next(1000);
        assertEquals(PayActivity.class, pay.getClass());
        // ju_id comes from the notice's content built by jc.
        assertEquals("6", pay.getIntent().getStringExtra("ju_id"));
    }
}
