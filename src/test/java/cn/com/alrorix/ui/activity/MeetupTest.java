/*
 * Drives the app's meet-up screens end to end under Robolectric, against servers started before
 * each test. Each test logs in, taps real views with performClick, performItemClick or dispatched
 * touch events, and then polls with wait until the app's asynchronous loads show up in lists,
 * toasts, intents or bus registration. A screen is picked up with AppHost.next only after the tap
 * that starts it, so that call order matters. To make a request fail, some tests point the static
 * NetTask.url at an unreachable local port and then put the saved value back.
 */
package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.time.LocalDate;

import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.view.XListView;
import cn.com.alrorix.ui.adapter.JuListAdapter;
import cn.com.alrorix.utils.SPHelper;

@RunWith(RobolectricTestRunner.class)
public class MeetupTest {

    @Before
    public void setUp() {
        // Runs before every test, so each login below finds the servers up.
        AppHost.startServers();
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity login(String phone) {
        // AppHost.login hands back the first screen, which the tests treat as MainActivity.
        MainActivity main = (MainActivity) AppHost.login(phone);
        IndexFragment index = (IndexFragment) main.homeFragment;
        // The three home lists load separately, so this waits for all three adapters. Callers can
        // then read hotList and the other lists straight away.
        wait(() -> index.hotAdapter != null && index.moreAdapter != null && index.doubleAdapter != null);
        return main;
    }

    private static void wait(BooleanSupplier condition) {
        // AppHost.until polls for up to 8000 ms. The assertTrue turns a timeout into a failure
        // instead of letting the test go on with stale views.
        assertTrue(AppHost.until(condition, 8000));
    }

    /** Back out of these screens, the top one first, until the one below them shows again. */
    private static void back(Activity... screens) {
        for (Activity screen : screens) {
            screen.finish();
        }
        // Only the last screen passed is waited on, so callers list the screens top first and the
        // one nearest the screen below last. With no screens at all, the index is -1 and the array
        // access throws.
        wait(screens[screens.length - 1]::isDestroyed);
    }

    private static void toast(String text) {
        // Polls the latest toast only, because toasts appear after a network reply. An expected
        // toast that a later one has already replaced never matches.
        wait(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list (headers and footers left out). */
    private static int rows(ListView lv) {
        // Gives -1 while there is no adapter, so a wait such as rows == 0 can't pass before the
        // list has loaded. Example: 10 items with one header and one footer gives 12 - 1 - 1 = 10.
        return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** A row's view as the list shows it (position counts the list's headers). */
    private static View row(ListView lv, int position) {
        // Passing a null convertView makes the adapter build a fresh view, not the one on screen.
        // Clicks on it reach only the listeners the adapter attaches inside getView. With one
        // header, data item 0 sits at position 1.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void tapRow(ListView lv, int position) {
        // Calls the list's OnItemClickListener with the built view, the position and an id of 0.
        lv.performItemClick(row(lv, position), position, 0);
    }

    /** Clicks the "查看更多" footer of an XListView. */
    static void loadMore(XListView lv) {
        ((ViewGroup) row(lv, lv.getCount() - 1)).getChildAt(0).performClick();
    }

    /** Pulls an XListView down far enough to refresh. */
    static void pullDown(XListView lv) {
        // Down at y 10, nine moves from y 60 to 460 in steps of 50, then up at 460, which makes a
        // 450-pixel downward drag. All event times are 0.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 460, 0));
    }


    /** The TextView showing this text under a view, or null. */
    private static View find(View v, String text) {
        // Depth-first in child order, returning the first TextView whose text matches exactly.
        // Spaces count, as in "提  交".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static ListView comments(Official_Ju_Activity ju) {
        // The comment list is a PullToRefreshListView. Its inner ListView holds the rows, headers
        // and footers that the other helpers count.
        return ((PullToRefreshListView) ju.findViewById(R.id.lv_ju_comment)).getRefreshableView();
    }

    /** Comment texts as the detail screen lists them. */
    private static String commentTexts(Official_Ju_Activity ju) {
        ListView lv = comments(ju);
        StringBuilder sb = new StringBuilder();
        // Walks the data rows only. Each text is followed by '|', so an empty list gives "" and
        // two comments give "a|b|".
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            sb.append(((TextView) row(lv, i).findViewById(R.id.tv_comment_content)).getText()).append('|');
        }
        return sb.toString();
    }

    private static void deleteComment(Official_Ju_Activity ju, String content) {
        ListView lv = comments(ju);
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            View r = row(lv, i);
            // Matches the first data row whose content equals the text exactly and clicks its
            // delete button.
            if (content.equals(((TextView) r.findViewById(R.id.tv_comment_content)).getText().toString())) {
                r.findViewById(R.id.bt_delete).performClick();
                return;
            }
        }
        // Fails the test with the missing text when no row matches.
        throw new AssertionError(content);
    }

    /** Scrolls a PullToRefreshListView to its end and pulls it up from there. */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Jumps to the last item, then waits and scrolls by 2000 pixels. Only once the last item
        // is really visible can the upward drag below pull from the end.
        lv.setSelection(lv.getCount() - 1);
        // The condition never holds, so this just waits the full 300 ms. The result is ignored, so
        // the pause never fails the test.
        AppHost.until(() -> false, 300);
        lv.scrollListBy(2000);
        wait(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // Down at y 400, then sixteen moves from 350 to -400 in steps of 50, then up at -400: an
        // 800-pixel upward drag on the wrapper, not the inner list.
        for (int y = 350; y >= -400; y -= 50) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -400, 0));
    }

    private static Official_Ju_Activity openHot(MainActivity main, String title) {
        IndexFragment index = (IndexFragment) main.homeFragment;
        for (int i = 0; i < index.hotList.size(); i++) {
            if (title.equals(index.hotList.get(i).getJu_name_str())) {
                // The hot list has one header, so data item i sits at position i + 1.
                tapRow(index.lv_hotlist, i + 1);
                Official_Ju_Activity ju = (Official_Ju_Activity) AppHost.next(5000);
                // Waiting for the title text means the detail has loaded before the caller reads
                // its buttons.
                wait(() -> text(ju, R.id.tv_ju_title).equals(title));
                return ju;
            }
        }
        // Fails with the title when no hot row carries it.
        throw new AssertionError(title);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mainShellTabsTitleSplashAndBackTwice() {
        MainActivity main = login("13800000001");
        // The home title's left button starts at 全部; the city test later restores this same text.
        assertEquals("全部", main.getCustomTitle().getLeft_btn().getText().toString());
        click(main, R.id.tab_msg);
        wait(() -> main.msgFragment.isVisible());
        click(main, R.id.tab_friend);
        wait(() -> main.friendFragment.isVisible() && !main.msgFragment.isVisible());
        click(main, R.id.tab_my);
        wait(() -> main.personFragment.isVisible());
        click(main, R.id.tab_index);
        wait(() -> main.homeFragment.isVisible() && !main.personFragment.isVisible());

        // The right title button opens the filter screen.
        main.getCustomTitle().getRight_btn().performClick();
        Activity filter = AppHost.next(3000);
        assertEquals(ScreeningActivity.class, filter.getClass());
        back(filter);

        click(main, R.id.tab_zuju);
        // The zuju tab first shows a splash inside main. A back press only hides it, and main
        // stays open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.zuju_splash).getVisibility());
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.zuju_splash).getVisibility());
        click(main, R.id.tab_zuju);
        click(main, R.id.rl_many);
        Activity zuju = AppHost.next(3000);
        // Choosing rl_many passes "many" under double_or_many to the started screen.
        assertEquals("many", zuju.getIntent().getStringExtra("double_or_many"));
        back(zuju);

        // With user_photo_center emptied, the zuju tab refuses with a toast instead of opening.
        SPHelper.putValue(main, "user_photo_center", "");
        click(main, R.id.tab_zuju);
        toast("请上传头像后再组局");

        // Two back presses are needed to leave. The first only shows a toast, and the second
        // finishes main.
        main.onBackPressed();
        toast("再按一次,退出有局");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        wait(main::isDestroyed); // the closed main screen and its tabs are off the bus
        for (Object gone : new Object[] {main, main.homeFragment}) {
            // This relies on the bus throwing IllegalArgumentException for an object it doesn't
            // hold. The throw shows that main and its home fragment were unregistered when main
            // was destroyed.
            assertThrows(IllegalArgumentException.class, () -> BusProvider.getInstance().unregister(gone));
        }
    }

    @Test
    public void homeListsPageRefreshAndOpenRowsAndHosts() {
        MainActivity main = login("13800000001");
        IndexFragment index = (IndexFragment) main.homeFragment;
        // Seeded first pages: 10 hot, 6 more and 4 double rows.
        assertEquals(10, rows(index.lv_hotlist));
        assertEquals(6, rows(index.lv_morelist));
        assertEquals(4, rows(index.lv_doublelist));
        // a full page offers the next one; the empty next page ends paging
        loadMore(index.lv_hotlist);
        // After a full page of 10, the footer asks for the next one. The empty reply moves rNum to
        // 10, hides the footer's button and adds no rows.
        wait(() -> index.rNum1 == 10 && ((ViewGroup) row(index.lv_hotlist, index.lv_hotlist.getCount() - 1)).getChildAt(0).getVisibility() == View.GONE);
        assertEquals(10, rows(index.lv_hotlist));
        // pull to refresh reloads the first page; a row still shown meanwhile opens
        JuListAdapter old = index.moreAdapter;
        // The tap lands while the refresh is in flight, on the old adapter's row. Waiting for a
        // new adapter object shows the first page was reloaded, still with 6 rows.
        pullDown(index.lv_morelist);
        tapRow(index.lv_morelist, 1);
        wait(() -> index.moreAdapter != null && index.moreAdapter != old);
        assertEquals(6, rows(index.lv_morelist));
        Activity ju = AppHost.next(3000);
        assertEquals(Official_Ju_Activity.class, ju.getClass());
        // Detail screens get the meet-up id and user_id 10001 as extras.
        assertEquals(index.moreList.get(0).getJu_id(), ju.getIntent().getStringExtra("ju_id"));
        assertEquals("10001", ju.getIntent().getStringExtra("user_id"));

        // Tapping the head image in a double row opens that row's host profile, with the host id
        // as user_id.
        row(index.lv_doublelist, 1).findViewById(R.id.iv_head).performClick();
        Activity other = AppHost.next(3000);
        assertEquals(OtherDataActivity.class, other.getClass());
        assertEquals(index.doubleList.get(0).getHost_ID(), other.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void cityFromHomeTitleFiltersListsAndAllRestores() {
        MainActivity main = login("13800000001");
        IndexFragment index = (IndexFragment) main.homeFragment;
        click(main, R.id.tab_index);
        main.getCustomTitle().getLeft_btn().performClick();
        UJCityActivity city = (UJCityActivity) AppHost.next(3000);
        ListView lv = (ListView) city.findViewById(R.id.lv_city);
        wait(() -> rows(lv) == 6);
        // The city list has a header, so position 3 is the third city.
        tapRow(lv, 3); // 深圳: no meet-ups there
        wait(() -> "深圳".equals(main.getCustomTitle().getLeft_btn().getText().toString()));
        // All three lists must be reloaded and empty before the empty prompt is checked. That
        // prompt is looked up in the hot list's parent.
        wait(() -> index.hotList != null && index.moreList != null && index.doubleList != null && rows(index.lv_doublelist) == 0);
        assertEquals(0, rows(index.lv_hotlist));
        assertEquals(View.VISIBLE, ((View) index.lv_hotlist.getParent()).findViewById(R.id.iv_fail_prompt).getVisibility());

        main.getCustomTitle().getLeft_btn().performClick();
        UJCityActivity city2 = (UJCityActivity) AppHost.next(3000);
        wait(() -> rows((ListView) city2.findViewById(R.id.lv_city)) == 6);
        tapRow((ListView) city2.findViewById(R.id.lv_city), 1); // 上海
        wait(() -> index.hotList != null && rows(index.lv_hotlist) == 2);

        main.getCustomTitle().getLeft_btn().performClick();
        UJCityActivity city3 = (UJCityActivity) AppHost.next(3000);
        // When opened from home, the city screen's right button reads 全部. Pressing it resets the
        // title and reloads all 10 hot rows.
        assertEquals("全部", city3.customWhiteTitle.getRight_btn().getText().toString());
        city3.customWhiteTitle.getRight_btn().performClick();
        wait(() -> "全部".equals(main.getCustomTitle().getLeft_btn().getText().toString()));
        wait(() -> index.hotList != null && rows(index.lv_hotlist) == 10);
    }

    @Test
    public void cityFromRestaurantAreaPicker() {
        MainActivity main = login("13800000001");
        click(main, R.id.tab_zuju);
        click(main, R.id.rl_double);
        Activity zuju = AppHost.next(3000);
        click(zuju, R.id.rl_zuju_res);
        Activity address = AppHost.next(3000);
        assertEquals(AddressActivity.class, address.getClass());
        click(address, R.id.tv_right_text);
        UJCityActivity city = (UJCityActivity) AppHost.next(3000);
        // When opened from the address screen, the city screen's right button is blank.
        assertEquals("", city.customWhiteTitle.getRight_btn().getText().toString());
        ListView lv = (ListView) city.findViewById(R.id.lv_city);
        wait(() -> rows(lv) == 6);
        tapRow(lv, 1);
        // A city picked here changes only the address screen's right text. The home title stays
        // 全部.
        wait(() -> "上海".equals(text(address, R.id.tv_right_text)));
        assertEquals("全部", main.getCustomTitle().getLeft_btn().getText().toString());
        back(address); // a closed screen is off the bus
        // The closed address screen must have left the bus, or the unregister would not throw.
        assertThrows(IllegalArgumentException.class, () -> BusProvider.getInstance().unregister(address));
    }

    @Test
    public void filterToResultsAndPaging() throws Exception {
        MainActivity main = login("13800000001");
        main.getCustomTitle().getRight_btn().performClick();
        ScreeningActivity filter = (ScreeningActivity) AppHost.next(3000);
        // Type double with pay choice tv_payObject5 gives 2 results.
        click(filter, R.id.tv_leixing2);   // double
        click(filter, R.id.tv_payObject5); // paid ahead ("4")
        filter.customWhiteTitle.getRight_btn().performClick();
        ScreeningResultActivity result = (ScreeningResultActivity) AppHost.next(3000);
        PullToRefreshListView ptr = (PullToRefreshListView) result.findViewById(R.id.lv_julist);
        ListView lv = ptr.getRefreshableView();
        wait(() -> rows(lv) == 2);
        String api = NetTask.url;
        // Port 1 on localhost has nothing listening, so the next request fails.
        NetTask.url = "http://127.0.0.1:1/api";
        pullUp(ptr); // a failed next page ends the pull; the next pull asks for that page again
        wait(() -> !ptr.isRefreshing());
        // A failed page leaves rNum at 0, so the next pull asks for the same page.
        assertEquals(0, result.rNum);
        NetTask.url = api;
        pullUp(ptr); // pulling from the end asks for the next page, which is empty
        // With the server back, the empty next page still moves rNum to 10, and the rows stay at
        // 2.
        wait(() -> result.rNum == 10 && !ptr.isRefreshing());
        assertEquals(2, rows(lv));
        tapRow(lv, 1);
        Activity ju = AppHost.next(3000);
        assertEquals(Official_Ju_Activity.class, ju.getClass());
        assertEquals(result.list.get(0).getJu_id(), ju.getIntent().getStringExtra("ju_id"));

        // The filter screen stays open underneath. Changing its choices and pressing its right
        // button again opens a new result screen each time.
        click(filter, R.id.tv_leixing1);   // 不限 clears double: 局长请客 of both types
        click(filter, R.id.tv_payObject3);
        filter.customWhiteTitle.getRight_btn().performClick();
        ScreeningResultActivity free = (ScreeningResultActivity) AppHost.next(3000);
        wait(() -> free.list != null && free.list.size() == 3);
        click(filter, R.id.tv_inviteTime3); // 周末: those on Saturday or Sunday
        filter.customWhiteTitle.getRight_btn().performClick();
        ScreeningResultActivity weekend = (ScreeningResultActivity) AppHost.next(3000);
        wait(() -> weekend.list != null);
        // The expected list keeps the free results whose ju_time starts with an ISO date on
        // Saturday or Sunday (day value 6 or 7). It is compared in order, so the ids and their
        // sequence must both match.
        assertEquals(free.list.stream().filter(j -> LocalDate.parse(j.getJu_time().substring(0, 10)).getDayOfWeek().getValue() > 5)
                .map(JuInfo::getJu_id).collect(Collectors.toList()), weekend.list.stream().map(JuInfo::getJu_id).collect(Collectors.toList()));
        click(filter, R.id.tv_inviteObject3);
        for (int id : new int[] {R.id.tv_inviteObject1, R.id.tv_inviteTime1, R.id.tv_payObject1}) {
            click(filter, id); // 不限 clears each row: the first page of all meet-ups
        }
        filter.customWhiteTitle.getRight_btn().performClick();
        ScreeningResultActivity all = (ScreeningResultActivity) AppHost.next(3000);
        wait(() -> all.list != null);
        // With every row cleared, the result size equals a direct act 24 call for rNum 0 and pNum
        // 10, which is the first page of all meet-ups.
        assertEquals(FriendsTest.api(FriendsTest.req("act", "24", "user_id", "10001", "rNum", "0", "pNum", "10")).getJSONArray("list").length(), all.list.size());
    }

    @Test
    public void detailSignUpAndCancel() {
        MainActivity main = login("13800000001");
        Official_Ju_Activity ju = openHot(main, "本帮菜周末局");
        // The sign-up button's text flips between signing up and cancelling, each change following
        // its toast.
        assertEquals("我要报名", text(ju, R.id.bt_ju_baoming));
        click(ju, R.id.bt_ju_baoming);
        toast("报名成功");
        wait(() -> "取消报名".equals(text(ju, R.id.bt_ju_baoming)));
        click(ju, R.id.bt_ju_baoming);
        toast("已取消报名");
        wait(() -> "我要报名".equals(text(ju, R.id.bt_ju_baoming)));
    }

    @Test
    public void signUpRulesFullAndPayOnceAccepted() {
        MainActivity main = login("13800000005");
        Official_Ju_Activity full = openHot(main, "日料双人约");
        click(full, R.id.bt_ju_baoming);
        // A full meet-up refuses the sign-up with a toast.
        toast("报名人数已满");
        Official_Ju_Activity prepaid = openHot(main, "私房西餐体验局"); // not accepted yet: nothing to pay
        click(prepaid, R.id.bt_ju_baoming);
        toast("报名成功");
        wait(() -> "取消报名".equals(text(prepaid, R.id.bt_ju_baoming)));
        // The sign-up succeeds, but the pay button stays hidden. No further screen was started
        // after the detail screen either.
        assertEquals(View.GONE, prepaid.findViewById(R.id.bt_ju_pay).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void commentsListPostDeleteOwnAndAsHost() {
        MainActivity main = login("13800000001");
        Official_Ju_Activity ju = openHot(main, "周五川菜小聚");
        // Comments are listed newest first, so a posted comment goes to the front.
        wait(() -> commentTexts(ju).equals("回复 小明: 欢迎欢迎|我来啦，期待！|"));
        ((EditText) ju.findViewById(R.id.et_ju_comment)).setText("算我一个");
        click(ju, R.id.tv_ju_send);
        toast("评论成功");
        wait(() -> commentTexts(ju).startsWith("算我一个|"));
        deleteComment(ju, "我来啦，期待！");
        assertEquals("算我一个|回复 小明: 欢迎欢迎|", commentTexts(ju));
        Official_Ju_Activity again = openHot(main, "周五川菜小聚");
        // Reopening from the home list shows the deletion was kept by the server, not only removed
        // from the view.
        wait(() -> commentTexts(again).equals("算我一个|回复 小明: 欢迎欢迎|"));

        Official_Ju_Activity mine = openHot(main, "三里屯火锅AA局"); // hosted by me: another's comment
        wait(() -> commentTexts(mine).equals("AA大概多少钱？|"));
        deleteComment(mine, "AA大概多少钱？");
        Official_Ju_Activity mine2 = openHot(main, "三里屯火锅AA局");
        // commentTexts gives "" before loading too, so the adapter is awaited before the empty
        // list counts.
        wait(() -> comments(mine2).getAdapter() != null);
        assertEquals("", commentTexts(mine2));
    }

    @Test
    public void hostManagesApplicantsAndSignedUpList() {
        MainActivity main = login("13800000001");
        Official_Ju_Activity ju = openHot(main, "私房西餐体验局");
        // The host sees 报名管理 instead of the sign-up text.
        wait(() -> "报名管理".equals(text(ju, R.id.bt_ju_baoming)));
        // Opening another meet-up's detail on top and backing out checks that this screen's button
        // still acts for this meet-up.
        back(openHot(main, "周五川菜小聚")); // another meet-up over it, then back: 报名管理 is this one's
        click(ju, R.id.bt_ju_baoming);
        ApplyActivity apply = (ApplyActivity) AppHost.next(3000);
        XListView pending = (XListView) apply.findViewById(R.id.ll_ju_noapply_list);
        XListView accepted = (XListView) apply.findViewById(R.id.ll_ju_apply_list);
        wait(() -> rows(pending) == 1 && rows(accepted) == 1);
        // The accepted list has one row marked 未付款.
        assertEquals("未付款", ((TextView) row(accepted, 1).findViewById(R.id.tv_nopay)).getText().toString());
        row(pending, 1).findViewById(R.id.tv_agree).performClick();
        // Agreeing moves the applicant from pending to accepted.
        wait(() -> rows(pending) == 0 && rows(accepted) == 2);
        for (int i = 1; i <= 2; i++) {
            View r = row(accepted, i);
            if ("晓雨".equals(((TextView) r.findViewById(R.id.tv_user_nick)).getText().toString())) {
                // Rows are rebuilt from the adapter, so the loop clicks delete on whichever
                // accepted row shows that nick.
                r.findViewById(R.id.bt_delete).performClick();
            }
        }
        // Deleting updates the accepted list at once. The pull-down below then reloads it from the
        // server, still with one row.
        assertEquals(1, rows(accepted));
        Adapter before = accepted.getAdapter();
        pullDown(accepted);
        wait(() -> accepted.getAdapter() != before && rows(accepted) == 1);

        back(apply, ju);
        click(main, R.id.tab_msg);
        wait(() -> main.msgFragment.isVisible());
        main.msgFragment.getView().findViewById(R.id.rl_zongroom).performClick();
        BaoMingJuActivity mine = (BaoMingJuActivity) AppHost.next(3000);
        ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.lv_julist)).getRefreshableView();
        // Its list shows 3 meet-ups for this user.
        wait(() -> rows(lv) == 3);
        tapRow(lv, 1);
        assertEquals(Official_Ju_Activity.class, AppHost.next(3000).getClass());
    }

    @Test
    public void applicantsAfterMorePagesAndAFailedPull() throws Exception {
        for (int i = 0; i < 15; i++) { // 15 wait for 本帮菜周末局 (4 places): two pages
            String phone = String.format("139000001%02d", i);
            // Each of the 15 phones, 13900000100 through 13900000114, is registered through the
            // API with the code from ApiServer.smsCode and then signed up for ju 6.
            FriendsTest.api(FriendsTest.req("act", "2007", "user_phone", phone));
            String id = FriendsTest.api(FriendsTest.req("act", "2", "user_phone", phone, "user_pwd", "123456", "code", server.ApiServer.smsCode(phone))).getString("user_id");
            FriendsTest.api(FriendsTest.req("act", "50", "user_id", id, "ju_id", "6"));
        }
        server.ImServer.reset(); // their sign-up notices to the host are not what this looks at
        MainActivity main = login("13800000003");
        Official_Ju_Activity ju = openHot(main, "本帮菜周末局");
        wait(() -> "报名管理".equals(text(ju, R.id.bt_ju_baoming)));
        click(ju, R.id.bt_ju_baoming);
        ApplyActivity apply = (ApplyActivity) AppHost.next(3000);
        XListView pending = (XListView) apply.findViewById(R.id.ll_ju_noapply_list);
        XListView accepted = (XListView) apply.findViewById(R.id.ll_ju_apply_list);
        // Pending shows only the first page of 10.
        wait(() -> rows(pending) == 10 && rows(accepted) == 0);
        String url = cn.com.alrorix.task.NetTask.url;
        cn.com.alrorix.task.NetTask.url = "http://127.0.0.1:1/api"; // no server: the pull fails, the list can be pulled again
        pullDown(pending);
        // The failed pull gets a second to finish before the address is put back.
        AppHost.until(() -> false, 1000);
        cn.com.alrorix.task.NetTask.url = url;
        Adapter before = pending.getAdapter();
        pullDown(pending);
        // Once the failed pull ends, a second pull reloads the first page with a new adapter.
        wait(() -> pending.getAdapter() != before && rows(pending) == 10);

        loadMore(pending);
        // Loading more adds the remaining 5 rows, giving 15.
        wait(() -> rows(pending) == 15);
        for (int n = 1; n <= 4; n++) { // both lists come again from their first rows
            Adapter shown = pending.getAdapter();
            row(pending, 1).findViewById(R.id.tv_agree).performClick();
            final int k = n;
            // Every agree reloads both lists from their first pages. After agree k, accepted has k
            // rows and pending is back to 10.
            wait(() -> pending.getAdapter() != shown && rows(accepted) == k && rows(pending) == 10);
        }
        loadMore(pending);
        // After four accepted, 15 - 4 = 11 are pending, so loading more shows 11.
        wait(() -> rows(pending) == 11);
        // With the 4 places taken, the fifth agree is refused with a toast, and pending reloads to
        // its first 10.
        row(pending, 1).findViewById(R.id.tv_agree).performClick(); // full: refused, both lists come again
        toast("人数已满");
        wait(() -> rows(pending) == 10);
    }

    @Test
    public void signedUpListFromEmptyThenAFailedPull() throws Exception {
        MainActivity main = login("13800000005"); // 大伟 has signed up for none
        click(main, R.id.tab_msg);
        wait(() -> main.msgFragment.isVisible());
        main.msgFragment.getView().findViewById(R.id.rl_zongroom).performClick();
        BaoMingJuActivity mine = (BaoMingJuActivity) AppHost.next(3000);
        // With nothing signed up, the screen shows its empty prompt.
        wait(() -> mine.findViewById(R.id.iv_fail_prompt) != null);
        FriendsTest.api(FriendsTest.req("act", "50", "user_id", "10005", "ju_id", "6"));
        // The sign-up was made through the API after the screen loaded. A click on the empty
        // prompt reloads it so the new row shows.
        click(mine, R.id.iv_fail_prompt); // the empty view loads again: the new one shows
        PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.lv_julist);
        wait(() -> rows(ptr.getRefreshableView()) == 1);
        String url = cn.com.alrorix.task.NetTask.url;
        cn.com.alrorix.task.NetTask.url = "http://127.0.0.1:1/api"; // no server: the page pulled for is asked again next time
        pullUp(ptr);
        wait(() -> !ptr.isRefreshing());
        cn.com.alrorix.task.NetTask.url = url;
        // As in the filter test, the failed next page leaves rNum at 0.
        assertEquals(0, mine.rNum);
    }

    @Test
    public void profileOfHostFollowBlockReport() {
        MainActivity main = login("13800000001");
        IndexFragment index = (IndexFragment) main.homeFragment;
        int pos = 0;
        // Finds the first hot row hosted by 10002. With no such row, get throws
        // IndexOutOfBoundsException.
        while (!"10002".equals(index.hotList.get(pos).getHost_ID())) {
            pos++;
        }
        // Plus one for the list header.
        row(index.lv_hotlist, pos + 1).findViewById(R.id.iv_head).performClick();
        OtherDataActivity other = (OtherDataActivity) AppHost.next(3000);
        wait(() -> "晓雨".equals(text(other, R.id.tv_other_nick)));
        ListView lv = ((PullToRefreshListView) other.findViewById(R.id.lv_other_julist)).getRefreshableView();
        wait(() -> rows(lv) == 3);
        assertEquals("取消关注", text(other, R.id.tv_other_guanzhu));
        click(other, R.id.tv_other_guanzhu);
        toast("已取消关注");
        // The follow toggle updates its text as soon as the toast shows.
        assertEquals("关注", text(other, R.id.tv_other_guanzhu));
        click(other, R.id.tv_other_guanzhu);
        toast("关注成功");
        assertEquals("取消关注", text(other, R.id.tv_other_guanzhu));
        click(other, R.id.tv_other_black);
        toast("已加入黑名单");
        // Blacklisting also drops the follow, so the button returns to 关注.
        assertEquals("关注", text(other, R.id.tv_other_guanzhu));
        click(other, R.id.tv_other_faju);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_faju)).setText("爽约");
        // The submit button is found by its exact text, including the two spaces, under the report
        // dialog's decor view.
        find(dialog.getWindow().getDecorView(), "提  交").performClick();
        toast("举报成功");
        tapRow(lv, 1);
        assertEquals(Official_Ju_Activity.class, AppHost.next(3000).getClass());
    }

    @Test
    public void walletPaymentLowersBalanceAndMarksPaid() {
        MainActivity main = login("13800000001");
        Official_Ju_Activity ju = openHot(main, "日料双人约");
        assertEquals(View.VISIBLE, ju.findViewById(R.id.bt_ju_pay).getVisibility());
        click(ju, R.id.bt_ju_pay);
        PayActivity pay = (PayActivity) AppHost.next(3000);
        // The pay screen loads the amount, 168元, before the balance button is used.
        wait(() -> "168元".equals(text(pay, R.id.tv_pay_money)));
        click(pay, R.id.bt_pay_yue);
        toast("支付成功");
        // A successful balance payment closes the pay screen.
        assertTrue(pay.isFinishing());

        Official_Ju_Activity again = openHot(main, "日料双人约");
        // Once paid, the pay button is hidden and cancelling the sign-up is refused.
        assertEquals(View.GONE, again.findViewById(R.id.bt_ju_pay).getVisibility());
        click(again, R.id.bt_ju_baoming);
        toast("已付款，不能取消报名");

        back(again, ju);
        click(main, R.id.tab_my);
        wait(() -> main.personFragment.isVisible());
        main.personFragment.getView().findViewById(R.id.rl_my_money).performClick();
        Activity money = AppHost.next(3000);
        // The wallet screen then shows the balance after the payment.
        wait(() -> "32.00 元".equals(text(money, R.id.tv_mymoney)));
    }

    @Test
    public void payWithTooLittleBalanceOrUnpaidWeChatThenWeChatPaid() {
        MainActivity main = login("13800000004");
        Official_Ju_Activity ju = openHot(main, "私房西餐体验局");
        click(ju, R.id.bt_ju_pay);
        PayActivity pay = (PayActivity) AppHost.next(3000);
        click(pay, R.id.bt_pay_yue);
        // A balance too low for the amount is refused with a toast, and the screen stays open.
        toast("余额不足");
        click(pay, R.id.bt_pay_weixin);
        Activity wx = AppHost.next(3000);
        // The WeChat button starts the app's wxapi entry screen.
        assertEquals("cn.com.alrorix.wxapi.WXPayEntryActivity", wx.getClass().getName());
        AppHost.until(() -> false, 500);
        // Without a paid answer, the pay screen stays open after 500 ms and the detail still
        // offers payment.
        assertFalse(pay.isFinishing());
        Official_Ju_Activity again = openHot(main, "私房西餐体验局");
        assertEquals(View.VISIBLE, again.findViewById(R.id.bt_ju_pay).getVisibility());

        click(again, R.id.bt_ju_pay);
        PayActivity pay2 = (PayActivity) AppHost.next(3000);
        // PayReq.paid is static, so it is set just before the WeChat tap.
        PayReq.paid = true; // this test's own call: WeChat answers paid
        click(pay2, R.id.bt_pay_weixin);
        Activity wx2 = AppHost.next(3000);
        // It is put back as soon as the entry screen has started, so later tests see unpaid
        // answers again.
        PayReq.paid = false;
        toast("支付成功");
        // A paid answer closes both the entry and pay screens, and the pay button no longer shows.
        assertTrue(pay2.isFinishing() && wx2.isFinishing());
        assertEquals(View.GONE, openHot(main, "私房西餐体验局").findViewById(R.id.bt_ju_pay).getVisibility());
    }
}
