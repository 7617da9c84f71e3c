/*
 * Drives the account screens end to end under Robolectric against the servers AppHost starts:
 * phone login, password reset, registration with an SMS code, WeChat sign-up and login, the splash
 * ad, and the update check at start. Each test types into views by id, clicks, then waits on
 * toasts, dialogs or the next activity through AppHost. SMS codes are read straight from
 * ApiServer, so a test can enter both a wrong code and the right one. Results are checked in the
 * UI and in what SPHelper stored. WXAPIFactory.account and NetTask.url are static and shared
 * between tests, so setUp resets the WeChat account every time.
 */
package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.AESUtil;
import cn.com.alrorix.utils.SPHelper;
import cn.com.alrorix.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test logs in and reads codes against the servers AppHost
        // starts here.
        AppHost.startServers();
        // WXAPIFactory.account is static, so it is reset to the guest value here; the
        // bound-account test sets its own value after this runs.
        WXAPIFactory.account = "wx_guest";
    }

    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // CustomEditText is checked first so it gets its own setText; any other view with this id
        // must be an EditText, or the cast throws ClassCastException.
        if (v instanceof CustomEditText) {
            ((CustomEditText) v).setText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until the latest toast reads the text. */
    private static void toast(String text) {
        // The result of until is asserted with the expected text as the message, so a toast that
        // never shows up within 10000 ms fails the test and names what was awaited.
        assertTrue(text, AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static View find(View v, String text) {
        // Searches depth-first for the first TextView whose text equals the string. contentEquals
        // compares characters, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are tried in index order, and null comes back only when nothing in the
            // whole tree matches.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown dialog holding the title. */
    private static Dialog dialog(String title) {
        // Only getLatestDialog is examined, so the test passes only once the newest dialog is
        // showing and holds the title; an older dialog that is still open does not count.
        assertTrue(title, AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null, 15000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void phoneLoginStoresTheUserAndStartsTheMessageService() {
        Activity login = AppHost.start();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.bt_login);
        // A ten-digit phone is rejected without any wait, so the toast is already there right
        // after the click.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "654321");
        click(login, R.id.bt_login);
        // A well-formed phone with a wrong password gets its answer from the server, so this waits
        // for the toast.
        toast("密码错误");

        Activity main = AppHost.login(login, "13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        // Login stores the user's id and nickname under these SPHelper keys.
        assertEquals("10001", SPHelper.getValue(login, "user_id"));
        assertEquals("小明", SPHelper.getValue(login, "user_nick"));
        // The test takes a non-null MsgSocketService.ctx as the sign that the message service has
        // started.
        assertTrue(AppHost.until(() -> MsgSocketService.ctx != null, 5000));
    }

    @Test
    public void resetPasswordMakesTheNewOneLogInAndTheSavedOldOneFailsAtStart() {
        AppHost.login("13800000002"); // saved for the next start
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_forget);
        // AppHost.next returns the activity that the click started, waiting up to 5000 ms.
        Activity reset = AppHost.next(5000);
        assertEquals(FindPSWActivity.class, reset.getClass());
        type(reset, R.id.et_phone, "13800000002");
        click(reset, R.id.tv_get_vercode);
        toast("已发送到手机，请查收");
        String code = ApiServer.smsCode("13800000002");
        // other() gives a code that differs from the one sent, so the first commit must be
        // rejected.
        type(reset, R.id.et_vercode, other(code));
        type(reset, R.id.et_password, "newpass");
        click(reset, R.id.bt_commit);
        toast("验证码错误");
        type(reset, R.id.et_vercode, code);
        click(reset, R.id.bt_commit);
        toast("密码重置成功");
        assertTrue(reset.isFinishing());
        type(login, R.id.et_phone, "13800000002"); // back on the login screen, its button answers again
        type(login, R.id.et_password, "123456");
        click(login, R.id.bt_login);
        toast("密码错误");

        login = AppHost.start(); // the saved old password no longer logs in
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(MainActivity.class, AppHost.login(login, "13800000002", "newpass").getClass());
    }

    @Test
    public void registerTakesOnlyTheCodeSentToThePhoneAndLogsIn() {
        click(AppHost.start(), R.id.bt_regist);
        Activity regist = AppHost.next(5000);
        // After this first click the checkbox is unchecked, as the toast below proves; the second
        // click turns it back on.
        click(regist, R.id.checkbox);
        type(regist, R.id.et_phone, "13900000009");
        click(regist, R.id.bt_next);
        assertEquals("请同意服务条款使用规则", ShadowToast.getTextOfLatestToast());
        click(regist, R.id.checkbox);
        click(regist, R.id.bt_next);
        Activity input = AppHost.next(10000);
        assertEquals(InputVerActivity.class, input.getClass());
        assertEquals("13900000009", ((TextView) input.findViewById(R.id.tv_phone_tip)).getText().toString());
        String first = ApiServer.smsCode("13900000009");
        // typeCode enters the digits one keystroke at a time instead of setting the whole text.
        typeCode(input, other(first));
        toast("验证码错误");

        // Each step advances the paused main looper by one second, so every countdown tick runs in
        // order; 180 steps cover three minutes of simulated time.
        for (int i = 0; i < 180; i++) { // the resend countdown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(input.findViewById(R.id.bt_send).isClickable());
        click(input, R.id.bt_send);
        toast("发送成功");
        String code = ApiServer.smsCode("13900000009");
        type(input, R.id.et_vercode, code + "7"); // pasted with a fifth digit: the four shown are checked
        Activity setPsw = AppHost.next(10000);
        assertEquals(SetPSWActivity.class, setPsw.getClass());
        type(setPsw, R.id.et_password, "abc123");
        click(setPsw, R.id.bt_commit);
        assertEquals(MainActivity.class, AppHost.next(10000).getClass());
        // The phone is stored AES-encrypted, so it is decrypted before the comparison.
        assertEquals("13900000009", AESUtil.decrypt(SPHelper.getValue(setPsw, "phone")));
        Activity next = AppHost.start(); // the new account logs in from the saved phone and password
        // Either screen is accepted, since a saved splash ad may put ADActivity first.
        assertTrue(next instanceof MainActivity || next instanceof ADActivity);
    }

    @Test
    public void weChatSignUpBindsAPhoneAndLogsInWithTheWeChatIdAtTheNextStart() {
        click(AppHost.start(), R.id.iv_weixin);
        // WXEntryActivity opens first; with the wx_guest account, the screen after it asks for a
        // phone to bind.
        assertEquals(WXEntryActivity.class, AppHost.next(5000).getClass());
        Activity bind = AppHost.next(10000);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        type(bind, R.id.et_phone, "13900000008");
        click(bind, R.id.tv_get_vercode);
        toast("已发送到手机，请查收");
        String code = ApiServer.smsCode("13900000008");
        type(bind, R.id.et_vercode, other(code));
        click(bind, R.id.bt_commit);
        toast("验证码错误");
        type(bind, R.id.et_vercode, code);
        click(bind, R.id.bt_commit);
        assertEquals(MainActivity.class, AppHost.next(10000).getClass());
        assertTrue(AppHost.until(() -> MsgSocketService.ctx != null, 5000));
        // The id handed back for the WeChat account is saved under utid, which the next start uses
        // to log in.
        assertEquals("uGUEST0000000000000000000001", SPHelper.getValue(bind, "utid"));
        Activity next = AppHost.start();
        assertTrue(next instanceof MainActivity || next instanceof ADActivity);
    }

    @Test
    public void weChatLoginOfABoundAccountGoesStraightToMain() {
        // Overrides the guest account from setUp with one that is already bound.
        WXAPIFactory.account = "wx_lily";
        click(AppHost.start(), R.id.iv_weixin);
        Activity entry = AppHost.next(5000);
        assertEquals(MainActivity.class, AppHost.next(10000).getClass());
        assertTrue(AppHost.until(() -> MsgSocketService.ctx != null, 5000));
        assertEquals("10006", SPHelper.getValue(entry, "user_id"));
    }

    @Test
    public void splashAdIsSavedByMainAndShownAtTheNextStartUntilItAdvances() {
        Activity main = AppHost.login("13800000001");
        toast("广告图片保存成功");
        String url = SPHelper.getValue(main, "img_url");
        // The ad image is stored in the files dir under the MD5 hex of its url plus .png.
        assertTrue(new File(main.getFilesDir(), MD5.hexdigest(url) + ".png").exists());
        assertEquals("3", SPHelper.getValue(main, "showtime"));

        Activity ad = AppHost.start();
        assertEquals(ADActivity.class, ad.getClass());
        assertNotNull(((ImageView) ad.findViewById(R.id.iv_ad_show)).getDrawable());
        // Three seconds matches the saved showtime of 3, after which the ad moves on to main by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // showtime
        assertEquals(MainActivity.class, AppHost.next(1000).getClass());

        ad = AppHost.start();
        click(ad, R.id.btn_ad_skip);
        assertEquals(MainActivity.class, AppHost.next(1000).getClass());

        ad = AppHost.start();
        // Back leaves the ad at once; the idle that follows proves the ad's timer does not post a
        // second MainActivity.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class, AppHost.next(1000).getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AppHost.next(500)); // no second main screen when the showtime has passed

        ad = AppHost.start(); // a volume key leaves the ad up; the title's back button goes to main once
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(ad.isFinishing());
        ((CustomTitle) ad.findViewById(R.id.custom_title)).getLeft_btn().performClick();
        // The title's left button leads to main just as back does, and again the timer adds
        // nothing afterwards.
        assertEquals(MainActivity.class, AppHost.next(1000).getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AppHost.next(500));

        ad = AppHost.start(); // an in-app link gets the user's parameters
        // redirect_param is stored before the tap, so the ad click reads this url.
        SPHelper.putValue(ad, "redirect_param", "http://app.example/ju.html");
        click(ad, R.id.iv_ad_show);
        // The loaded url is the link plus a query: an empty ju_id and user_id 10001, the logged-in
        // user, followed by further parameters.
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.wv_ad_h5)).getLastLoadedUrl().startsWith("http://app.example/ju.html?ju_id=&user_id=10001&"));

        String api = NetTask.url; // a failed ad request leaves the main screen up, with no error dialog
        // Only create() runs while the url points at an address with no server; the url is put
        // back before start and resume.
        NetTask.url = "http://127.0.0.1:1/api";
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
        NetTask.url = api;
        again.start().resume().visible();
        // The wait is expected to run out: for the full 3000 ms, no showing dialog may hold this
        // title.
        assertFalse(AppHost.until(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), "温馨提示") != null), 3000));
    }

    @Test
    public void startOffersAnOptionalUpdateStopsOnAForcedOneAndWhenTheServerIsGone() {
        // The shadow package manager's stored PackageInfo is changed in place, so every later read
        // of the version code sees the value set here.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 1; // older than the server's current version
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // Waits up to 15000 ms for the update prompt and returns it, so its text and buttons can
        // be read.
        Dialog update = dialog("更新提示");
        assertNotNull(find(update.getWindow().getDecorView(), "1.修复已知问题\r\n2.优化组局体验"));
        // Declining an optional update carries on to the login screen.
        find(update.getWindow().getDecorView(), "暂不更新").performClick();
        assertEquals(LoginActivity.class, AppHost.next(5000).getClass());

        installed.versionCode = 0; // below the forced minimum
        Activity welcome = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        find(dialog("更新提示").getWindow().getDecorView(), "暂不更新").performClick();
        // With versionCode 0, the same button ends the welcome screen instead of carrying on.
        assertTrue(welcome.isFinishing());

        // NetTask.url is not put back here, so every request after this in the test goes to the
        // address with no server.
        NetTask.url = "http://127.0.0.1:1/api";
        welcome = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // Confirming this dialog closes the welcome screen, and the next check shows that no other
        // screen opens.
        find(dialog("温馨提示").getWindow().getDecorView(), "确  定").performClick();
        assertTrue(welcome.isFinishing());
        assertNull(AppHost.next(1000));
    }

    /** Deletes the digits shown in the code field, then types these one by one as a keyboard does. */
    private static void typeCode(Activity a, String digits) {
        EditText code = (EditText) a.findViewById(R.id.et_vercode);
        // Four deletions from the end clear a four-digit code. The field must hold at least four
        // characters, or delete is given a negative start.
        for (int i = 0; i < 4; i++) {
            code.getText().delete(code.length() - 1, code.length());
        }
        // append adds one character at a time, so each change is seen separately.
        for (char c : digits.toCharArray()) {
            code.append(String.valueOf(c));
        }
    }

    /** A code that is not the one sent. */
    private static String other(String code) {
        // Adds one modulo 10000 and pads to four digits: 0420 gives 0421, and 9999 wraps to 0000,
        // so the result always differs from a four-digit code.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }
}
