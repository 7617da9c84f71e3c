/*
 * Exercises the friends tab, the fans list, the user's own friend lists, search and the blacklist
 * after logging in through AppHost. Each test checks the rows that the adapters build, the
 * empty-state images, and the toasts. Static helpers switch tabs, read list rows, tap dialog
 * buttons by their text, and send requests with api and req straight to the server, changing data
 * or replacing the session behind the app's back. The test that points NetTask.url at an address
 * with no server puts it back before its next real request.
 */
package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.utils.SPHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() {
        // Every test logs in against the servers AppHost starts here.
        AppHost.startServers();
    }

    // ------------------------------------------------------------ helpers (shared with MyTest)

    /** Logs in through LoginActivity and returns the main screen. */
    static MainActivity login(String phone) {
        // The cast assumes the login ends on MainActivity; any other screen throws
        // ClassCastException.
        return (MainActivity) AppHost.login(phone);
    }

    /** Taps a tab of the main screen and waits until the view with this id is shown. */
    static View tab(MainActivity main, int tab, final int id) {
        main.findViewById(tab).performClick();
        final MainActivity m = main;
        // The result of the wait is not checked. The whole decor view is returned, so callers can
        // look up ids on the shown tab.
        AppHost.until(() -> m.findViewById(id) != null, 5000);
        return main.getWindow().getDecorView();
    }

    /** Taps a view and returns the screen it opens. */
    static Activity open(View v) {
        v.performClick();
        // Waits up to 5000 ms for the activity the tap started.
        return AppHost.next(5000);
    }

    static boolean text(View v, int id, String text) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has it.
        return text.equals(((TextView) v.findViewById(id)).getText().toString());
    }

    static int rows(ListView lv) {
        // Counts data rows only: an adapter of 5 with one header and one footer gives 3. A list
        // without an adapter counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row the list builds for its i-th entry. */
    static View row(ListView lv, int i) {
        // getView is asked for a new view, with no recycled one, at the offset past the headers,
        // so i counts data rows from 0.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static String nick(ListView lv, int i) {
        return ((TextView) row(lv, i).findViewById(R.id.tv_user_nick)).getText().toString();
    }

    /** Taps the view showing this text inside v (a dialog's button). */
    static boolean clickText(View v, String text) {
        // Matches the whole string and clicks only the first match in depth-first order; true
        // tells the caller that a view was found and clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean toast(String text) {
        // Checks the latest toast once, without waiting; callers wrap it in AppHost.until when the
        // toast comes from a network reply.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** One request to the API as the app sends it; returns the answer's data. */
    static JSONObject api(Map<String, String> map) throws Exception {
        // A one-element array lets the anonymous handler hand its result back to this method.
        final QResult[] r = new QResult[1];
        // The request goes through the same NetTask path the app uses, with the request id test.
        NetTask.executeRequestByPost(RuntimeEnvironment.getApplication(), "test", map, new QHttpClient.RequestHandler() {
            @Override
            public void onFinish(QResult result, String reqId) {
                r[0] = result;
            }

            // A failure leaves r[0] null, so the wait runs out and r[0].getMsg() then throws
            // NullPointerException.
            @Override
            public void onFail(QResponse response, String reqId) {
            }
        });
        AppHost.until(() -> r[0] != null, 5000);
        // A result of "1" is required; any other result fails with the server's msg as the
        // message.
        assertEquals(r[0].getMsg(), "1", r[0].getResult());
        return new JSONObject(r[0].getData());
    }

    static Map<String, String> req(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        // Reads keys and values in pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a repeated key keeps the later value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void friendsAndFansListsDeleteAFriendAndShowEmptyLists() {
        MainActivity main = login("13800000005"); // 大伟 follows 小明, has no fans
        tab(main, R.id.tab_friend, R.id.friend_viewpager);
        // The fragment is looked up by its tag so its list fields can be read directly.
        final FriendFragment f = (FriendFragment) main.getSupportFragmentManager().findFragmentByTag("friendFragment");
        // The two lists are null until they have loaded, so both must be set before any rows are
        // counted.
        AppHost.until(() -> f.friendList != null && f.fansList != null, 5000);
        // Each list's parent is the page that holds that list's empty-state image.
        View friendPage = (View) f.friendListView.getParent(), fansPage = (View) f.fansListView.getParent();
        assertEquals(1, rows(f.friendListView));
        assertEquals("小明", nick(f.friendListView, 0));
        // One friend hides the friends page's empty image, while having no fans shows the one on
        // the fans page.
        assertEquals(View.GONE, friendPage.findViewById(R.id.iv_empty_data).getVisibility());
        assertEquals(View.VISIBLE, fansPage.findViewById(R.id.iv_empty_data1).getVisibility());

        row(f.friendListView, 0).findViewById(R.id.bt_delete).performClick();
        AppHost.until(() -> friendPage.findViewById(R.id.iv_empty_data).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, rows(f.friendListView));

        // the empty image reloads from the server: still empty
        friendPage.findViewById(R.id.iv_empty_data).performClick();
        // A condition that is never true turns until into a plain 500 ms wait for the reload to
        // settle.
        AppHost.until(() -> false, 500);
        assertEquals(View.VISIBLE, friendPage.findViewById(R.id.iv_empty_data).getVisibility());
        assertEquals(0, rows(f.friendListView));
    }

    @Test
    public void sessionGoneOnTheFriendsTabLogsOut() throws Exception {
        MainActivity main = login("13800000001");
        // Logs the same account in with a different ut_id, which replaces the app's session on the
        // server.
        api(req("act", "1", "user_phone", "13800000001", "user_pwd", "123456", "ut_id", "another-device"));
        tab(main, R.id.tab_friend, R.id.friend_viewpager);
        // clickText inside the condition both finds the title and taps it, and only counts on the
        // latest dialog while it is showing.
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() // not the home tab's loading dialog
                && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "友情提示"), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(clickText(d.getWindow().getDecorView(), "友情提示"));
        assertTrue(clickText(d.getWindow().getDecorView(), "确  定"));
        // Robolectric records the stop request, and the test checks that it targets
        // MsgSocketService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MsgSocketService.class.getName(), stopped.getComponent().getClassName());
        RuntimeEnvironment.getApplication().stopService(stopped); // the host stops it as well
        assertEquals(LoginActivity.class, AppHost.next(5000).getClass());
        assertTrue(main.isFinishing());
        // Logging out clears the saved phone and password to empty strings.
        assertEquals("", SPHelper.getValue(main, "phone"));
        assertEquals("", SPHelper.getValue(main, "password"));
    }

    @Test
    public void myFriendsThenSearchOpensAProfile() {
        MainActivity main = login("13800000001"); // 小明 follows 晓雨 and 阿杰; 晓雨, 小美 and 大伟 follow him
        View my = tab(main, R.id.tab_my, R.id.rl_my_friend);
        final MyjuFriendActivity friends = (MyjuFriendActivity) open(my.findViewById(R.id.rl_my_friend));
        ViewGroup pager = (ViewGroup) friends.findViewById(R.id.friend_viewpager);
        // The pager's first child is the friends page and its second is the fans page; both pages
        // use the same list id.
        AppHost.until(() -> rows((ListView) pager.getChildAt(0).findViewById(R.id.ll_ju_friend_list)) > 0, 5000);
        ListView friendList = (ListView) pager.getChildAt(0).findViewById(R.id.ll_ju_friend_list);
        ListView fansList = (ListView) pager.getChildAt(1).findViewById(R.id.ll_ju_friend_list);
        assertEquals(2, rows(friendList));
        assertEquals(3, rows(fansList));
        assertEquals("晓雨", nick(friendList, 0));
        for (int y = 0; y <= 400; y += 50) { // pulled down: the lists are loaded again, not doubled
            friendList.onTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // The UP at y 400 ends the drag that the loop built: a DOWN at 0, then a MOVE every 50 px
        // up to 400.
        friendList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals("上拉刷新", ShadowToast.getTextOfLatestToast());
        // Waits 1500 ms for the reload before counting, so equal counts show that the rows were
        // replaced, not appended.
        AppHost.until(() -> false, 1500);
        assertEquals(2, rows(friendList));
        assertEquals(3, rows(fansList));

        SerchActivity search = (SerchActivity) open(friends.findViewById(R.id.right_btn));
        ((TextView) search.findViewById(R.id.etSearch)).setText(" 晓雨 ");
        // The query was entered with spaces around the name, and the single result shows that they
        // do not stop the match.
        search.findViewById(R.id.btnSearch).performClick();
        final ListView found = (ListView) search.findViewById(R.id.lv_search_result);
        AppHost.until(() -> rows(found) > 0, 5000);
        assertEquals(1, rows(found));
        assertEquals("晓雨", nick(found, 0));
        // The profile opens from the row's photo and carries the user's id in the user_id extra.
        Activity profile = open(row(found, 0).findViewById(R.id.iv_user_photo_center));
        assertEquals(OtherDataActivity.class, profile.getClass());
        assertEquals("10002", profile.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void friendListsAfterAFailedPullAndALostSession() throws Exception {
        MainActivity main = login("13800000005"); // 大伟 follows 小明
        tab(main, R.id.tab_friend, R.id.friend_viewpager);
        final FriendFragment f = (FriendFragment) main.getSupportFragmentManager().findFragmentByTag("friendFragment");
        // Waits until the one friend is listed before the failed pull is tried.
        AppHost.until(() -> rows(f.friendListView) == 1, 5000);
        String url = NetTask.url;
        NetTask.url = "http://127.0.0.1:1/api"; // no server: the pull fails and the list can be pulled again
        MeetupTest.pullDown(f.friendListView);
        AppHost.until(() -> false, 1000);
        NetTask.url = url;
        // Changes the follow data on the server directly, for users 10005 and 10002, so the next
        // pull must show a second row.
        api(req("act", "20", "user_id", "10005", "other_id", "10002"));
        MeetupTest.pullDown(f.friendListView);
        // Passing here shows the list can be pulled again after the failed pull, once the url is
        // back.
        assertTrue(AppHost.until(() -> rows(f.friendListView) == 2, 5000));

        View my = tab(main, R.id.tab_my, R.id.rl_my_friend);
        final MyjuFriendActivity friends = (MyjuFriendActivity) open(my.findViewById(R.id.rl_my_friend));
        ViewGroup pager = (ViewGroup) friends.findViewById(R.id.friend_viewpager);
        ListView friendList = (ListView) pager.getChildAt(0).findViewById(R.id.ll_ju_friend_list);
        AppHost.until(() -> rows(friendList) == 2, 5000);
        // Replaces the session with another ut_id while the friend screen is open, so the next
        // pull meets a lost session.
        api(req("act", "1", "user_phone", "13800000005", "user_pwd", "123456", "ut_id", "another-device"));
        for (int y = 0; y <= 400; y += 50) { // pulled down with the session gone: its message, no crash
            friendList.onTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        friendList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
        // The lost-session message arrives as a toast from the reply, hence the wait.
        assertTrue(AppHost.until(() -> toast("登录已失效，请重新登录"), 5000));
    }

    @Test
    public void blacklistUnblockRemovesTheRow() {
        MainActivity main = login("13800000002"); // 晓雨 has blocked 大伟
        View my = tab(main, R.id.tab_my, R.id.rl_my_black);
        MyBlackUserListActivity black = (MyBlackUserListActivity) open(my.findViewById(R.id.rl_my_black));
        // Rows are counted on the inner refreshable ListView, not on the PullToRefreshListView
        // around it.
        final ListView list = ((PullToRefreshListView) black.findViewById(R.id.ll_black_list)).getRefreshableView();
        AppHost.until(() -> rows(list) > 0, 5000);
        assertEquals(1, rows(list));
        assertTrue(text(row(list, 0), R.id.tv_blackuser_nick, "大伟"));

        row(list, 0).findViewById(R.id.bt_delete).performClick();
        // rl_fail_prompt is taken as the sign that the unblock finished and the list is empty.
        AppHost.until(() -> black.findViewById(R.id.rl_fail_prompt) != null, 5000);
        assertTrue(toast("删除黑名单成功"));
        assertEquals(0, rows(list));

        // Reopening the screen loads the list again, so the empty prompt shows that the unblock
        // took effect.
        final Activity again = open(my.findViewById(R.id.rl_my_black));
        assertTrue(AppHost.until(() -> again.findViewById(R.id.rl_fail_prompt) != null, 5000));
    }
}
