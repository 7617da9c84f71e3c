/*
 * Robolectric tests for organizing meet-ups. They cover choosing a restaurant through the area,
 * city and cuisine screens, publishing from ZujuActivity, and finding the result on the home tab,
 * in the user's own list and in a restaurant's running and finished lists. Each step clicks a
 * view, takes the newly started activity from AppHost.next, then waits with AppHost.until for the
 * server-loaded adapters to fill. Helpers read adapter items, turn the time wheels, find dialog
 * buttons by label and fake finger drags for pull-to-refresh; pull is also used by MyTest. One
 * test points the static DZApiTools.host at an unreachable port to check failure handling, then
 * restores it.
 */
package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.R;
import cn.com.alrorix.data.JuCanT;
import cn.com.alrorix.data.JuInfo;
import cn.com.alrorix.utils.DZApiTools;

/** Organizing a meet-up: restaurant search, restaurant detail, map, publishing, my meet-ups. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

    @Before
    public void setUp() {
        // Runs before every test, so the servers are up before any login.
        AppHost.startServers();
    }

    @Test
    public void publishedDoubleMeetUpShowsOnHomeAndInMyMeetUps() throws Exception {
        MainActivity main = (MainActivity) AppHost.login("13800000002");
        ZujuActivity zuju = zuju(main, R.id.rl_double);
        assertEquals("双人局", ((TextView) zuju.findViewById(R.id.title)).getText().toString());
        ((EditText) zuju.findViewById(R.id.et_ju_title)).setText("周六火锅约");
        // another city, then a cuisine: the search runs in that city
        pickRestaurant(zuju, "上海", "火锅", "麻辣江湖火锅");
        zuju.findViewById(R.id.rl_zuju_res).performClick(); // the area screen again, left on 北京
        AddressActivity beijing = (AddressActivity) AppHost.next(3000);
        // The area screen is switched back to another city and left by Back, without choosing a
        // restaurant there.
        chooseCity(beijing, "北京");
        beijing.onBackPressed();
        zuju.findViewById(R.id.rl_zuju_time).performClick();
        // Confirming the time dialog without turning any wheel must still fill the time field,
        // which publishing needs.
        click(ShadowDialog.getLatestDialog(), "确  定");
        assertFalse(((TextView) zuju.findViewById(R.id.tv_zuju_time)).getText().toString().isEmpty());
        zuju.findViewById(R.id.right_btn).performClick();
        // Publishing finishes the activity only on success, so waiting on isFinishing waits for
        // the server.
        assertTrue(AppHost.until(zuju::isFinishing, 5000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tab_index).performClick();
        // the hot list and the double list
        assertTrue(AppHost.until(() -> count(titles(main.findViewById(R.id.content_container)), "周六火锅约") == 2, 5000));
        JSONObject made = FriendsTest.api(FriendsTest.req("act", "24", "ju_name", "周六火锅约")).getJSONArray("list").getJSONObject(0);
        // Fetches the published record by name through act 24 and joins the restaurant's city id,
        // price and cuisine into one string, so a mismatch shows all three at once.
        assertEquals("2 118 火锅", made.getString("res_cityID") + " " + made.getString("res_money") + " " + made.getString("res_categories"));

        main.findViewById(R.id.tab_my).performClick();
        AppHost.until(() -> main.findViewById(R.id.rl_my_ju) != null, 3000);
        main.findViewById(R.id.rl_my_ju).performClick();
        MyJuListActivity mine = (MyJuListActivity) AppHost.next(3000);
        assertEquals("我的局", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        // The user's own list must reach four entries, one of them the meet-up just published.
        assertTrue(AppHost.until(() -> titles(mine.findViewById(R.id.lv_julist)).size() == 4, 5000));
        assertTrue(titles(mine.findViewById(R.id.lv_julist)).contains("周六火锅约"));
    }

    @Test
    public void restaurantsOfAnAreaAndAKeywordThenDetailMapAndItsMeetUps() {
        ZujuActivity zuju = zuju((MainActivity) AppHost.login("13800000001"), R.id.rl_many);
        assertEquals("多人局", ((TextView) zuju.findViewById(R.id.title)).getText().toString());
        zuju.findViewById(R.id.rl_zuju_res).performClick();
        AddressActivity address = (AddressActivity) AppHost.next(3000);
        AdapterView<?> areas = address.findViewById(R.id.gv_data);
        // indexOf with a String works because the area grid's items are the area names themselves.
        // A missing name would give -1 and click an invalid position.
        assertTrue(AppHost.until(() -> items(areas).size() == 4, 5000));
        areas.performItemClick(null, items(areas).indexOf("朝阳区"), 0);
        BusinessActivity business = (BusinessActivity) AppHost.next(3000);
        ListView shops = business.findViewById(R.id.lv_city);
        assertTrue(AppHost.until(() -> names(shops).size() == 3, 5000));
        shops.performItemClick(null, names(shops).indexOf("老城火锅"), 0);

        ResAdressAcyivity res = (ResAdressAcyivity) AppHost.next(3000);
        assertEquals("老城火锅", text(res, R.id.tv_name));
        assertEquals("120", text(res, R.id.tv_money));
        assertEquals("火锅", text(res, R.id.tv_caixi));
        // Both meet-up counts load after the detail fields, so they are waited for together.
        assertTrue(AppHost.until(() -> "1".equals(text(res, R.id.tv_lunching_num)) && "1".equals(text(res, R.id.tv_lunched_num)), 5000));
        res.findViewById(R.id.rl_is_host).performClick();
        BDActivity map = (BDActivity) AppHost.next(3000);
        MapView mapView = map.findViewById(R.id.mapview);
        // The map's first overlay must carry a marker titled with the restaurant's name.
        assertEquals("老城火锅", ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).getItem(0).getTitle());
        res.findViewById(R.id.rl_lunching).performClick();
        MyJuListActivity running = (MyJuListActivity) AppHost.next(3000);
        assertEquals("正在进行中的局", text(running, R.id.title));
        assertEquals(List.of("三里屯火锅AA局"), titles(running.findViewById(R.id.lv_julist)));
        res.findViewById(R.id.rl_lunched).performClick();
        MyJuListActivity finished = (MyJuListActivity) AppHost.next(3000);
        assertEquals("已完成的局", text(finished, R.id.title));
        assertEquals(List.of("老城火锅夜宵"), titles(finished.findViewById(R.id.lv_julist)));

        // the restaurant service gone: the loading ends and the user is told
        String web = DZApiTools.host;
        // Port 1 has no server, so the next screen's restaurant request fails. The host is
        // restored right after that screen opens, before the keyword search below needs the
        // service.
        DZApiTools.host = "http://127.0.0.1:1";
        areas.performItemClick(null, items(areas).indexOf("朝阳区"), 0);
        BusinessActivity failed = (BusinessActivity) AppHost.next(3000);
        DZApiTools.host = web;
        assertTrue(AppHost.until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failure the loading indicator must be hidden, not left spinning.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.iv_loading).getVisibility());

        // back on the area screen: another city, then a keyword
        chooseCity(address, "上海");
        EditText search = address.findViewById(R.id.etSearch);
        search.setText("牛排");
        // The IME search action must open the results for the keyword and finish the area screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BusinessActivity found = (BusinessActivity) AppHost.next(3000);
        ListView foundShops = found.findViewById(R.id.lv_city);
        assertTrue(AppHost.until(() -> names(foundShops).size() == 1, 5000));
        assertEquals("外滩牛排馆", names(foundShops).get(0));
        assertTrue(address.isFinishing());
    }

    @Test
    public void openListsShowNewMeetUpsOnRefreshAndTheNextPage() {
        MainActivity main = (MainActivity) AppHost.login("13800000002");
        main.findViewById(R.id.tab_my).performClick();
        AppHost.until(() -> main.findViewById(R.id.rl_my_ju) != null, 3000);
        main.findViewById(R.id.rl_my_ju).performClick();
        MyJuListActivity mine = (MyJuListActivity) AppHost.next(3000);
        PullToRefreshListView mineList = mine.findViewById(R.id.lv_julist);
        // The user's own list starts with three meet-ups; ten more are added below.
        assertTrue(AppHost.until(() -> titles(mineList).size() == 3, 5000));
        // the running meet-ups of 老城火锅 (one so far), opened from its detail screen
        ZujuActivity first = zuju(main, R.id.rl_many);
        first.findViewById(R.id.rl_zuju_res).performClick();
        AddressActivity address = (AddressActivity) AppHost.next(3000);
        AdapterView<?> cooks = address.findViewById(R.id.gv_cook_type);
        assertTrue(AppHost.until(() -> items(cooks).size() == 5, 5000));
        cooks.performItemClick(null, items(cooks).indexOf("火锅"), 0);
        ListView shops = AppHost.next(3000).findViewById(R.id.lv_city);
        assertTrue(AppHost.until(() -> names(shops).size() == 1, 5000));
        shops.performItemClick(null, 0, 0);
        ResAdressAcyivity res = (ResAdressAcyivity) AppHost.next(3000);
        assertTrue(AppHost.until(() -> "1".equals(text(res, R.id.tv_lunching_num)), 5000));
        res.findViewById(R.id.rl_lunching).performClick();
        PullToRefreshListView running = AppHost.next(3000).findViewById(R.id.lv_julist);
        // The restaurant's running list starts with one meet-up, the one its detail count showed.
        assertEquals(1, titles(running).size());

        // Ten meet-ups at the same restaurant, each with three people and the default time, make
        // both open lists longer than one page.
        for (int i = 1; i <= 10; i++) {
            ZujuActivity zuju = zuju(main, R.id.rl_many);
            ((EditText) zuju.findViewById(R.id.et_ju_title)).setText("火锅局" + i);
            ((EditText) zuju.findViewById(R.id.et_ju_num)).setText("3");
            pickRestaurant(zuju, null, "火锅", "老城火锅");
            zuju.findViewById(R.id.rl_zuju_time).performClick();
            click(ShadowDialog.getLatestDialog(), "确  定");
            zuju.findViewById(R.id.right_btn).performClick();
            assertTrue(AppHost.until(zuju::isFinishing, 5000));
        }

        // A refresh shows only the first page of ten, and the next-page pull brings the 11th. For
        // the user's own list, 3 + 10 = 13 come as 10, then 13.
        pull(running, true);
        assertTrue(AppHost.until(() -> titles(running).size() == 10, 5000));
        pull(running, false);
        assertTrue(AppHost.until(() -> titles(running).size() == 11, 5000));
        pull(mineList, true);
        assertTrue(AppHost.until(() -> titles(mineList).size() == 10, 5000));
        pull(mineList, false);
        assertTrue(AppHost.until(() -> titles(mineList).size() == 13, 5000));
    }

    @Test
    public void meetUpTimeInThePastOrOverSixMonthsAheadIsRefused() {
        ZujuActivity zuju = zuju((MainActivity) AppHost.login("13800000002"), R.id.rl_double);
        TextView time = zuju.findViewById(R.id.tv_zuju_time);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        Calendar far = Calendar.getInstance();
        // 181 days ahead is past the six-month limit, while the 170 days used below is accepted.
        far.add(Calendar.DATE, 181);
        for (Calendar c : new Calendar[]{past, far}) {
            // Toasts are reset so that the latest toast belongs only to this pick.
            ShadowToast.reset();
            pickTime(zuju, c);
            assertEquals("饭局时间不能小于当先时间或大于6个月", ShadowToast.getTextOfLatestToast());
            // set back to an hour from now
            long shown = parse(time.getText().toString());
            assertTrue(shown > System.currentTimeMillis() && shown <= System.currentTimeMillis() + 3600 * 1000);
        }
        Calendar ok = Calendar.getInstance();
        ok.add(Calendar.DATE, 170);
        ShadowToast.reset();
        pickTime(zuju, ok);
        // No toast at all means the pick was accepted.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(ok.getTime()), time.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The 组局 tab, then the splash's double or many button. */
    private static ZujuActivity zuju(MainActivity main, int button) {
        // The 组局 tab must be shown first, because the double and many buttons live on it.
        main.findViewById(R.id.tab_zuju).performClick();
        main.findViewById(button).performClick();
        return (ZujuActivity) AppHost.next(3000);
    }

    /** 餐厅 → area screen (another city if given) → a cuisine → the restaurant's 选择 button. */
    private static void pickRestaurant(ZujuActivity zuju, String city, String cuisine, String restaurant) {
        // Waits for the cuisines before any city change, so the grid has loaded before it is
        // clicked.
        zuju.findViewById(R.id.rl_zuju_res).performClick();
        AddressActivity address = (AddressActivity) AppHost.next(3000);
        AdapterView<?> cooks = address.findViewById(R.id.gv_cook_type);
        assertTrue(AppHost.until(() -> items(cooks).size() > 0, 5000));
        if (city != null) {
            chooseCity(address, city);
        }
        cooks.performItemClick(null, items(cooks).indexOf(cuisine), 0);
        BusinessActivity business = (BusinessActivity) AppHost.next(3000);
        ListView shops = business.findViewById(R.id.lv_city);
        assertTrue(AppHost.until(() -> names(shops).size() > 0, 5000));
        assertEquals(List.of(restaurant), names(shops));
        // getView with a null convertView builds a fresh row whose select button carries the
        // listener, so it can be clicked without the row being laid out.
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.tv_select).performClick();
        TextView chosen = zuju.findViewById(R.id.tv_zuju_res);
        assertTrue(AppHost.until(() -> restaurant.equals(chosen.getText().toString()), 3000));
        // Selecting a restaurant must close both the results screen and the area screen.
        assertTrue(business.isFinishing() && address.isFinishing());
    }

    /** The area screen's city button → the city list → a city; waits for that city's areas. */
    private static void chooseCity(AddressActivity address, String city) {
        address.findViewById(R.id.tv_right_text).performClick();
        UJCityActivity cities = (UJCityActivity) AppHost.next(3000);
        ListView list = cities.findViewById(R.id.lv_city);
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        // The loop keeps the last matching index. at stays -1 when no city name matches.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (city.equals(((cn.com.alrorix.data.JuCity) list.getAdapter().getItem(i)).getName())) {
                at = i;
            }
        }
        list.performItemClick(null, at, 0);
        TextView shown = address.findViewById(R.id.tv_right_text);
        AdapterView<?> areas = address.findViewById(R.id.gv_data);
        // The city button must show the new city and the area grid must have reloaded before the
        // caller goes on.
        assertTrue(AppHost.until(() -> city.equals(shown.getText().toString()) && items(areas).size() > 0, 5000));
    }

    /** Opens the time dialog, turns the wheels to the given time and confirms. */
    private static void pickTime(ZujuActivity zuju, Calendar c) {
        zuju.findViewById(R.id.rl_zuju_time).performClick();
        // Wheel indices follow the dialog's ranges: year minus 1900, zero-based month as in
        // Calendar.MONTH, day minus 1, hour and minute as they are. For example, the 15th day
        // selects index 14.
        zuju.wv_year.setCurrentItem(c.get(Calendar.YEAR) - 1900);
        zuju.wv_month.setCurrentItem(c.get(Calendar.MONTH));
        zuju.wv_day.setCurrentItem(c.get(Calendar.DATE) - 1);
        zuju.wv_hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        zuju.wv_minut.setCurrentItem(c.get(Calendar.MINUTE));
        click(ShadowDialog.getLatestDialog(), "确  定");
        AppHost.until(() -> true, 100);
    }

    private static long parse(String time) {
        try {
            // The format must match the time field's text. ParseException is checked, so it is
            // wrapped in an unchecked exception for callers.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A pull from the top (refresh) or from the end (next page), as a finger does. */
    static void pull(PullToRefreshListView list, boolean down) {
        // A next-page pull only triggers at the end, so the list is scrolled by half its height at
        // a time until the last item is visible, for up to 3 s.
        if (!down) {
            // scrolled to the end first, as a finger does
            ListView v = list.getRefreshableView();
            AppHost.until(() -> {
                v.scrollListBy(v.getHeight() / 2);
                return v.getLastVisiblePosition() == v.getCount() - 1;
            }, 3000);
        }
        long t = SystemClock.uptimeMillis();
        // The drag starts 50 px from the top for a refresh, or 50 px above the bottom for the next
        // page. With a height of 800 it starts at 750.
        float x = list.getWidth() / 2f, from = down ? 50 : list.getHeight() - 50;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves of 40 px, 10 ms apart, then an up event 400 px from the start at 120 ms. With
        // the 800 px example that ends at 350.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (down ? 40 : -40) * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + (down ? 400 : -400), 0));
    }

    private static void click(Dialog dialog, String text) {
        // find returns null when no view has the label, so a wrong label ends in
        // NullPointerException here.
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search in child order that returns the first view whose text equals the
        // label exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The meet-up titles of every list under a view, in order. */
    private static List<String> titles(View v) {
        // A PullToRefreshListView is unwrapped to its inner list. Items that are not JuInfo are
        // skipped, and plain ViewGroups are searched recursively.
        List<String> out = new ArrayList<>();
        if (v instanceof PullToRefreshListView) {
            v = ((PullToRefreshListView) v).getRefreshableView();
        }
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i) instanceof JuInfo) {
                    out.add(((JuInfo) a.getItem(i)).getJu_name_str());
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> names(ListView v) {
        List<String> out = new ArrayList<>();
        // Every item is cast to JuCanT, so any other item type throws. A list with no adapter
        // gives an empty list.
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            out.add(((JuCanT) v.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    private static List<Object> items(AdapterView<?> v) {
        List<Object> out = new ArrayList<>();
        // Raw adapter items, so that indexOf can look up the position of a clicked label.
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            out.add(v.getAdapter().getItem(i));
        }
        return out;
    }

    private static int count(List<String> l, String s) {
        // Uses equals, so null entries in the list are counted as non-matches.
        int n = 0;
        for (String x : l) {
            n += s.equals(x) ? 1 : 0;
        }
        return n;
    }
}
