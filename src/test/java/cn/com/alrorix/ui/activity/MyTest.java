/*
 * Robolectric tests that drive the "my" tab of a logged-in MainActivity against the servers
 * AppHost starts, checking that each screen agrees with what the API returns. Each test logs in
 * through FriendsTest.login and waits for the profile header with my(). It then opens sub-screens
 * by clicking rows and reads results back from SPHelper prefs and from api(req(...)) calls. The
 * wallet and coupon tests change the coupon list that ApiServer.coupons hands back, in place. They
 * also point the static NetTask.url at an unreachable port to force network failures, and must set
 * it back before later requests.
 */
package cn.com.alrorix.ui.activity;

import static cn.com.alrorix.ui.activity.FriendsTest.api;
import static cn.com.alrorix.ui.activity.FriendsTest.clickText;
import static cn.com.alrorix.ui.activity.FriendsTest.login;
import static cn.com.alrorix.ui.activity.FriendsTest.open;
import static cn.com.alrorix.ui.activity.FriendsTest.req;
import static cn.com.alrorix.ui.activity.FriendsTest.row;
import static cn.com.alrorix.ui.activity.FriendsTest.rows;
import static cn.com.alrorix.ui.activity.FriendsTest.tab;
import static cn.com.alrorix.ui.activity.FriendsTest.text;
import static cn.com.alrorix.ui.activity.FriendsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.selector.Utils.WheelView.WheelView;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.XListView;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyTest {

    @Before
    public void setUp() {
        // Runs before every test, so the API server is up before any test calls login.
        AppHost.startServers();
    }

    /** The "my" tab once the profile has arrived. */
    static View my(MainActivity main) {
        final View my = tab(main, R.id.tab_my, R.id.tv_my_nick);
        // The nickname is filled only once the profile request answers, so waiting for a non-empty
        // nick keeps callers from reading empty header fields. The result of until is ignored
        // here, so a timeout shows up later as a failing assertion.
        AppHost.until(() -> ((TextView) my.findViewById(R.id.tv_my_nick)).length() > 0, 5000);
        return my;
    }

    /** Opens a picker row's dialog, turns its wheel(s) to the given items and confirms. */
    static void pick(Activity a, int rowId, int[] wheels, int... items) {
        // The click must open its dialog at once, because ShadowDialog.getLatestDialog then takes
        // whichever dialog was shown last.
        a.findViewById(rowId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Wheel i gets items[i]. Extra items are ignored, and fewer items than wheels throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) d.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // clickText reports whether a view labelled exactly with the confirm text (note the two
        // inner spaces) was found and clicked. The assertion fails when the dialog has no such
        // button.
        assertTrue(clickText(d.getWindow().getDecorView(), "确  定"));
    }

    static String shown(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheProfileAndTheAvatarChanges() throws Exception {
        MainActivity main = login("13800000001");
        View my = my(main);
        assertTrue(text(my, R.id.tv_my_nick, "小明"));
        assertTrue(text(my, R.id.tv_my_sign, "爱吃川菜"));
        assertTrue(text(my, R.id.tv_my_money, "200.00 元"));

        // Tapping the avatar must start an ACTION_PICK intent; the lines below answer it the way a
        // gallery app would.
        my.findViewById(R.id.iv_my_header).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery's part: one picked image
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Encodes a blank 400x400 AWT image to PNG and registers those bytes behind a content URI
        // on the shadow ContentResolver. When the app opens that URI it reads a real image without
        // any media provider.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as the answer to the pick intent, which starts the
        // upload that the toast then confirms.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(AppHost.until(() -> toast("头像上传成功"), 5000));
        // The avatar URL stored in prefs must hold the path for user 10001 and must equal what the
        // server now reports, so local and server state agree.
        String url = SPHelper.getValue(main, "user_photo_center");
        assertTrue(url, url.contains("/img/avatar_10001_"));
        assertEquals(url, api(req("act", "3", "user_id", "10001")).getJSONObject("user_info").getString("user_photo_center"));
    }

    @Test
    public void profileEveryPickerSavesIntoTheNextOpen() throws Exception {
        MainActivity main = login("13800000001");
        View my = my(main);
        MySelfDataActivity data = (MySelfDataActivity) open(my.findViewById(R.id.rl_my_data));
        assertEquals("1990-05-01", shown(data, R.id.tv_birthday_text));
        assertEquals("175cm", shown(data, R.id.tv_shengao_text));
        assertEquals("单身", shown(data, R.id.tv_qinggan_text));

        // The year wheel is offset from 1900, so 1992 - 1900 = 92 selects 1992. Month index 2 and
        // day index 14 are zero-based and show as 03 and 15, as the assertion below expects.
        pick(data, R.id.rl_birthday, new int[]{R.id.year, R.id.month, R.id.day}, 1992 - 1900, 2, 14);
        pick(data, R.id.rl_shengao, new int[]{R.id.wv_shengao}, 5);
        // The resulting city name is read back rather than fixed. It is only required to differ
        // from the starting city, and is then compared with the server and the reopened screen.
        pick(data, R.id.rl_adress, new int[]{R.id.id_province, R.id.id_city}, 1, 0);
        pick(data, R.id.rl_work, new int[]{R.id.wv_work}, 2);
        pick(data, R.id.rl_qinggan, new int[]{R.id.wv_qinggan}, 2);
        ((EditText) data.findViewById(R.id.et_nick_text)).setText("明明");
        String city = shown(data, R.id.tv_adress_text);
        assertEquals("1992-03-15", shown(data, R.id.tv_birthday_text));
        assertEquals("155cm", shown(data, R.id.tv_shengao_text));
        assertNotEquals("北京", city);
        assertEquals("商业/服务业/个体经营", shown(data, R.id.tv_work_text));
        assertEquals("已婚", shown(data, R.id.tv_qinggan_text));

        // The activity finishes only after the save succeeds, so waiting on isFinishing waits for
        // the server's answer.
        data.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(data::isFinishing, 5000));
        assertTrue(toast("上传成功"));
        JSONObject me = api(req("act", "3", "user_id", "10001")).getJSONObject("user_info");
        // The server keeps the nickname in an encoding that StringUtils.hexToStringGBK turns back
        // into the typed text.
        assertEquals("明明", StringUtils.hexToStringGBK(me.getString("user_nick")));
        // The third relationship choice (index 2) is stored on the server as "2".
        assertEquals("2", me.getString("user_feelingstatus"));
        assertEquals(city, me.getString("city_name"));

        // Reopening the screen loads from the server again, so every picker value must have been
        // persisted, not just kept in the old activity.
        Activity again = open(my.findViewById(R.id.rl_my_data));
        assertEquals("明明", shown(again, R.id.et_nick_text));
        assertEquals("1992-03-15", shown(again, R.id.tv_birthday_text));
        assertEquals("155cm", shown(again, R.id.tv_shengao_text));
        assertEquals(city, shown(again, R.id.tv_adress_text));
        assertEquals("商业/服务业/个体经营", shown(again, R.id.tv_work_text));
        assertEquals("已婚", shown(again, R.id.tv_qinggan_text));
    }

    @Test
    public void profileNicknameRulesAndAnUnsetBirthdayAndHeight() throws Exception {
        // a new account: no birthday and no height yet
        api(req("act", "2007", "user_phone", "13900000009"));
        api(req("act", "2", "user_phone", "13900000009", "user_pwd", "123456", "code", ApiServer.smsCode("13900000009")));
        MainActivity main = login("13900000009");
        View my = my(main);
        MySelfDataActivity data = (MySelfDataActivity) open(my.findViewById(R.id.rl_my_data));
        // An unset birthday and an unset height both show the same placeholder text instead of a
        // value.
        assertEquals("保密", shown(data, R.id.tv_birthday_text));
        assertEquals("保密", shown(data, R.id.tv_shengao_text));

        EditText nick = (EditText) data.findViewById(R.id.et_nick_text);
        // An empty nickname must block the save with a toast and must not send anything.
        nick.setText("");
        data.findViewById(R.id.tv_save).performClick();
        assertTrue(toast("请输入昵称"));
        // Sixteen Chinese characters exceed the eight-character limit that the toast states.
        nick.setText("一二三四五六七八九十十一十二十三");
        data.findViewById(R.id.tv_save).performClick();
        assertTrue(toast("昵称只允许输入8个汉字或16个字母"));
        // A condition that never holds makes until wait the full 300 ms. That gives a wrongly
        // accepted save time to finish the activity before the check below.
        AppHost.until(() -> false, 300);
        assertFalse(data.isFinishing());

        nick.setText("新人");
        data.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(data::isFinishing, 5000));
        Activity again = open(my.findViewById(R.id.rl_my_data));
        assertEquals("新人", shown(again, R.id.et_nick_text));
        // Saving without touching the pickers must leave birthday and height unset.
        assertEquals("保密", shown(again, R.id.tv_birthday_text));
        assertEquals("保密", shown(again, R.id.tv_shengao_text));
        // Only the year wheel is turned, so month and day stay at index 0 and the birthday shows
        // 1995-01-01.
        pick(again, R.id.rl_birthday, new int[]{R.id.year}, 1995 - 1900);
        assertEquals("1995-01-01", shown(again, R.id.tv_birthday_text));
    }

    @Test
    public void walletHistoryAndCoupons() {
        MainActivity main = login("13800000001");
        View my = my(main);
        final Activity money = open(my.findViewById(R.id.rl_my_money));
        assertTrue(AppHost.until(() -> "200.00 元".equals(shown(money, R.id.tv_mymoney)), 5000));

        Activity mingxi = open(money.findViewById(R.id.tv_mymingxi));
        // The history list is an XListView, and rows counts the entries in its adapter.
        final ListView entries = (XListView) mingxi.findViewById(R.id.ll_money_list);
        AppHost.until(() -> rows(entries) > 0, 5000);
        assertEquals(2, rows(entries));
        // Entries come newest first: the spend is listed above the older top-up.
        View newest = row(entries, 0), oldest = row(entries, 1);
        assertTrue(text(newest, R.id.tv_mingxi_title, "上周西餐局"));
        assertTrue(text(newest, R.id.tv_mingxi_many, "-50.00"));
        assertTrue(text(oldest, R.id.tv_mingxi_many, "+250.00"));

        // ApiServer.coupons returns the list the server answers from, so clearing and refilling it
        // changes what the next request sees. later keeps a copy of the original entries.
        List<Map<String, String>> held = ApiServer.coupons("10001"), later = new ArrayList<>(held);
        held.clear(); // they come only after the screen has shown none; a tap on the empty view reloads
        Activity coupons = open(my.findViewById(R.id.rl_my_lijuan));
        // iv_fail_prompt exists only once the empty view has been shown, so this waits until the
        // first load has ended with no coupons.
        AppHost.until(() -> coupons.findViewById(R.id.iv_fail_prompt) != null, 5000);
        held.addAll(later);
        coupons.findViewById(R.id.iv_fail_prompt).performClick();
        // Rows are counted on the inner ListView, because PullToRefreshListView only wraps it.
        final ListView cards = ((PullToRefreshListView) coupons.findViewById(R.id.ll_lijuan_list)).getRefreshableView();
        AppHost.until(() -> rows(cards) > 0, 5000);
        assertEquals(2, rows(cards)); // the used one (card_status 1) is not listed
        assertTrue(text(row(cards, 0), R.id.tv_lijuan_name, "蜀香小馆"));
    }

    @Test
    public void walletAndCouponPagesAfterAnEmptyPageOrANetworkFailure() throws Exception {
        MainActivity main = login("13800000001");
        View my = my(main);
        List<Map<String, String>> held = ApiServer.coupons("10001"), later = new ArrayList<>(held);
        held.clear(); // none at first; then 12 usable ones, so a second page follows the first
        Activity coupons = open(my.findViewById(R.id.rl_my_lijuan));
        AppHost.until(() -> coupons.findViewById(R.id.iv_fail_prompt) != null, 5000);
        // Each copy of the original list holds two usable coupons, so six copies give twelve: a
        // first page of ten and a second page of two.
        for (int i = 0; i < 6; i++) {
            held.addAll(later);
        }
        coupons.findViewById(R.id.iv_fail_prompt).performClick();
        PullToRefreshListView ptr = (PullToRefreshListView) coupons.findViewById(R.id.ll_lijuan_list);
        final ListView cards = ptr.getRefreshableView();
        assertTrue(AppHost.until(() -> rows(cards) == 10, 5000));
        // Scrolls to the end and drags upward to request the second page; the fixed one-second
        // wait lets it arrive before the count is checked.
        OrganizeTest.pull(ptr, false);
        AppHost.until(() -> false, 1000);
        assertEquals(12, rows(cards));

        // NetTask.url is a static field shared by every later request, so its value is saved here
        // and restored before the wallet part.
        String url = NetTask.url;
        NetTask.url = "http://127.0.0.1:1/api"; // no server: a pull-down fails and its spinner stops
        // Back at the top, so the following pull is a refresh and not a next-page load.
        cards.setSelection(0);
        AppHost.until(() -> false, 300);
        OrganizeTest.pull(ptr, true);
        AppHost.until(() -> false, 1000);
        // The failed refresh must still end the spinner; otherwise isRefreshing would stay true.
        assertFalse(ptr.isRefreshing());

        NetTask.url = url;
        Activity money = open(my.findViewById(R.id.rl_my_money));
        MingxiActivity mingxi = (MingxiActivity) open(money.findViewById(R.id.tv_mymingxi));
        XListView entries = (XListView) mingxi.findViewById(R.id.ll_money_list);
        AppHost.until(() -> rows(entries) == 2, 5000);
        NetTask.url = "http://127.0.0.1:1/api";
        // This pull-down goes to the dead port and fails; its outcome is not checked, only that a
        // later pull still works.
        MeetupTest.pullDown(entries);
        AppHost.until(() -> false, 1000);
        NetTask.url = url;
        api(req("act", "70", "user_id", "10001", "ju_id", "3")); // a payment adds an entry; the next pull shows it
        // After the earlier failure and the new payment, this pull must reload and show all three
        // entries.
        MeetupTest.pullDown(entries);
        assertTrue(AppHost.until(() -> rows(entries) == 3, 5000));
    }

    @Test
    public void walletHistoryEmptyReloadAsksFromTheStart() {
        Activity money = open(my(login("13800000005")).findViewById(R.id.rl_my_money)); // 大伟 has no entries
        final MingxiActivity mingxi = (MingxiActivity) open(money.findViewById(R.id.tv_mymingxi));
        AppHost.until(() -> mingxi.findViewById(R.id.iv_fail_prompt) != null, 5000);
        // After an empty first answer, the activity's rNum1 must read 0.
        assertEquals(0, mingxi.rNum1);
    }

    @Test
    public void settingsPushCacheNoticesFeedbackAndAbout() throws Exception {
        MainActivity main = login("13800000004"); // 小美: push off, invitations notice off
        View my = my(main);
        // A 4096-byte file in the cache directory gives the cache size a non-empty value and lets
        // the test confirm that clearing deletes it.
        File cached = new File(main.getCacheDir(), "img.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        final SettingActivity setting = (SettingActivity) open(my.findViewById(R.id.rl_my_setting));

        // Toggling push must set the stored flag to "2" both in prefs and on the server.
        setting.findViewById(R.id.iv_setting_push_setting).performClick();
        assertTrue(AppHost.until(() -> "2".equals(SPHelper.getValue(setting, "isSentMsg")), 5000));
        assertEquals("2", api(req("act", "3", "user_id", "10004")).getJSONObject("user_info").getString("isSentMsg"));

        // The size is captured before clearing, so that it can be checked to have been something
        // other than the empty-cache text.
        String size = shown(setting, R.id.tv_setting_cache);
        setting.findViewById(R.id.rl_setting_clear_cache).performClick();
        assertTrue(toast("清理缓存成功"));
        assertEquals("暂无缓存", shown(setting, R.id.tv_setting_cache));
        assertFalse(cached.exists());
        assertNotEquals("暂无缓存", size);

        final Activity notices = open(setting.findViewById(R.id.rl_setting_joinfriend_setting));
        notices.findViewById(R.id.iv_friend_invite_push_setting).performClick();
        // right_btn saves the notice settings and finishes the screen, after which both prefs and
        // the server hold "2".
        notices.findViewById(R.id.right_btn).performClick();
        assertTrue(AppHost.until(notices::isFinishing, 5000));
        assertEquals("2", SPHelper.getValue(notices, "isSentIM_JuInvite"));
        assertEquals("2", api(req("act", "3", "user_id", "10004")).getJSONObject("user_info").getString("isSentIM_JuInvite"));

        final Activity suggest = open(setting.findViewById(R.id.rl_setting_suggest));
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望多些火锅局");
        assertEquals("43", shown(suggest, R.id.tv_suggest_counter));
        suggest.findViewById(R.id.right_btn).performClick();
        assertTrue(AppHost.until(suggest::isFinishing, 5000));
        assertTrue(toast("反馈成功"));

        Activity about = open(setting.findViewById(R.id.rl_setting_contact_about));
        // The shadow WebView records the last URL it was asked to load, so no page is actually
        // fetched.
        assertEquals(AboutActivity.url, shadowOf((WebView) about.findViewById(R.id.wv_about_h5)).getLastLoadedUrl());
    }

    @Test
    public void logoutReturnsToLoginWithTheServiceStopped() {
        MainActivity main = login("13800000001");
        View my = my(main);
        SettingActivity setting = (SettingActivity) open(my.findViewById(R.id.rl_my_setting));
        setting.findViewById(R.id.btn_setting_exit_login).performClick();
        // Robolectric records stop requests, so the next stopped service must be MsgSocketService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(cn.com.alrorix.im.MsgSocketService.class.getName(), stopped.getComponent().getClassName());
        RuntimeEnvironment.getApplication().stopService(stopped); // the host stops it as well
        // After logout the next started activity is LoginActivity, both earlier screens are
        // finishing, and the saved phone and password are blanked.
        assertEquals(LoginActivity.class, AppHost.next(5000).getClass());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals("", SPHelper.getValue(setting, "phone"));
        assertEquals("", SPHelper.getValue(setting, "password"));
    }
}
