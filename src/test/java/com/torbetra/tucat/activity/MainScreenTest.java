/*
 * Robolectric tests that drive MainActivity from its first fix through tab and marker selection,
 * city changes made in SelectCityActivity, the advert popup, the side menu and the two-press exit.
 * Each test puts the fix in the amap.lat, amap.lon and amap.city system properties before the
 * activity is built, and tearDown clears them again. Loads finish asynchronously, so helpers poll
 * with TestSupport.until for up to 10 seconds and find pager pages by a name they show and markers
 * by their coordinates. Results of SelectCityActivity are not delivered on their own: each city
 * change clicks the label, follows the started screen, then hands its result back with
 * receiveResult before anything reloads.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.switchLayout.HorizontalListViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The main screen: located city, topic tabs, attraction pages and markers, city change, adverts, menu, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Default preferences of the Robolectric application; the activity writes "select" and "home"
     * here, and the menu test writes "phone" and "token" here to sign in.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        // The default store is the one whose "select" and "home" values the assertions read after
        // the activity has written them.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so that no later test inherits a fix or city from this one.
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lon");
        System.clearProperty("amap.city");
        TestSupport.resetImageLoader();
    }

    /** Starts the main screen with a fix at lat/lon in city, as the guide or city screen starts it. */
    private MainActivity start(String lat, String lon, String city) {
        // Callers that never pause or resume need only the activity; launch keeps the controller
        // for the menu test.
        return launch(lat, lon, city).get();
    }

    private ActivityController<MainActivity> launch(String lat, String lon, String city) {
        // The properties must be set before buildActivity, because setup() runs create, start and
        // resume straight away.
        System.setProperty("amap.lat", lat);
        System.setProperty("amap.lon", lon);
        System.setProperty("amap.city", city);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    private static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.viewpager);
    }

    private static HorizontalListViews tabs(Activity main) {
        return (HorizontalListViews) main.findViewById(R.id.tab_host);
    }

    private static List<Marker> markers(Activity main) {
        return ((MapView) main.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
    }

    /** Waits until the pager shows a page naming first. */
    private static boolean loaded(Activity main, String first) {
        // All three conditions must hold together: an adapter is set, the pager is on screen and a
        // page showing first has been instantiated; it gives false after 10000 ms, which callers
        // assert.
        return TestSupport.until(() -> pager(main).getAdapter() != null
                && pager(main).isShown() && page(main, first) != null, 10000);
    }

    /** The instantiated pager page that shows name, or null. */
    private static View page(Activity main, String name) {
        ViewPager pager = pager(main);
        // Only instantiated children are searched, and their order need not match adapter
        // positions, hence the match on shown text; a page outside the pager's offscreen range
        // gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (TestSupport.texts(pager.getChildAt(i)).contains(name)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        TextView v = (TextView) page.findViewById(id);
        // A hidden TextView reads as "", so an assertion can tell a hidden label from a shown one.
        return v.isShown() ? v.getText().toString() : "";
    }

    /** The marker placed at the seed coordinates lat/lon (the screen converts them a little). */
    private static Marker markerNear(Activity main, double lat, double lon) {
        for (Marker m : markers(main)) {
            LatLng p = m.getPosition();
            // The tolerance is 0.01 degrees on each axis, roughly a kilometre of latitude, enough
            // to absorb the screen's small conversion of the seed coordinates.
            if (Math.abs(p.latitude - lat) < 0.01 && Math.abs(p.longitude - lon) < 0.01) {
                return m;
            }
        }
        return null;
    }

    private static int orange(Activity main) {
        return main.getResources().getColor(R.color.orange);
    }

    private static TextView tab(Activity main, int i) {
        // The title of tab i; tests compare its text colour with orange to tell which tab is
        // selected.
        return (TextView) tabs(main).getChildAt(i).findViewById(R.id.tv_title);
    }

    @Test
    public void locatedCityShowsItsTopicsAndAttractions() {
        MainActivity main = start("39.915", "116.404", "北京市");
        assertTrue(loaded(main, "故宫博物院"));
        // The label drops the trailing 市, while both preferences below keep the full name.
        assertEquals("北京", ((TextView) main.findViewById(R.id.text_select)).getText().toString());
        assertEquals("北京市", prefs.getString("select", ""));
        assertEquals("北京市", prefs.getString("home", ""));
        // two topics: the second is selected and loaded
        assertEquals("[亲子, 历史]", TestSupport.texts(tabs(main)).toString());
        // The selected tab is coloured orange and the other is not, which shows that index 1 is
        // the one that loaded.
        assertEquals(orange(main), tab(main, 1).getCurrentTextColor());
        assertFalse(orange(main) == tab(main, 0).getCurrentTextColor());
        // Three attractions in the selected topic give three pages.
        assertEquals(3, pager(main).getAdapter().getCount());
        // name, grade, summary, lowest price, distance from the fix (located city: no prefix)
        assertEquals("[故宫博物院, 5A, 明清两代的皇家宫殿, ¥, 20, 起, 0.6km]",
                TestSupport.texts(page(main, "故宫博物院")).toString());
        assertEquals("[天坛公园, 5A, 明清皇帝祭天的场所, ¥, 34, 起, 3.7km]",
                TestSupport.texts(page(main, "天坛公园")).toString());
        // With the pager's default offscreen limit of one, page 2 (景山公园) is only instantiated once
        // item 1 is current; settle lets that happen.
        pager(main).setCurrentItem(1);
        TestSupport.settle(200);
        // no tickets but free: "免费景区" without the price labels
        assertEquals("[景山公园, 4A, 登万春亭俯瞰紫禁城, 免费景区, 1.3km]",
                TestSupport.texts(page(main, "景山公园")).toString());
        // one marker per attraction; the page's marker is drawn on top
        assertEquals(3, markers(main).size());
        // Item 1 is now current, so the marker at its seed coordinates must be the last of the
        // three markers.
        assertEquals(markerNear(main, 39.888214, 116.417854), markers(main).get(2));
    }

    @Test
    public void tabsMarkersAndPagesSelect() {
        MainActivity main = start("39.915", "116.404", "北京市");
        assertTrue(loaded(main, "故宫博物院"));
        // a marker tap selects its page
        Marker jingshan = markerNear(main, 39.931604, 116.403411);
        // onMarkerClick is called directly, in place of a tap on the map.
        main.onMarkerClick(jingshan);
        // 景山公园 is the third attraction, so its marker moves the pager to index 2 and becomes the
        // last marker.
        assertEquals(2, pager(main).getCurrentItem());
        assertEquals(jingshan, markers(main).get(2));
        // the shown page opens its attraction
        TestSupport.settle(200);
        // A click on the page view starts AttractionsActivity with the Attraction serialized under
        // "Attractions".
        page(main, "景山公园").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AttractionsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("景山公园", ((Attraction) open.getSerializableExtra("Attractions")).attraction_name);
        // another tab reloads its attractions and markers
        tabs(main).performItemClick(tabs(main).getChildAt(0), 0, 0);
        assertTrue(loaded(main, "北京动物园"));
        assertEquals(1, pager(main).getAdapter().getCount());
        assertEquals(1, markers(main).size());
        assertEquals(orange(main), tab(main, 0).getCurrentTextColor());
        assertEquals("[北京动物园, 4A, 大熊猫和金丝猴, ¥, 19, 起, 6.3km]",
                TestSupport.texts(page(main, "北京动物园")).toString());
    }

    @Test
    public void cityLabelChangesTheCity() throws Exception {
        MainActivity main = start("39.915", "116.404", "北京市");
        assertTrue(loaded(main, "故宫博物院"));
        // mLinearLayout is the clickable city label area that starts SelectCityActivity for a
        // result.
        main.findViewById(R.id.mLinearLayout).performClick();
        SelectCityActivity select = TestSupport.follow(main);
        assertEquals("当前定位城市：北京市", ((TextView) select.findViewById(R.id.tv)).getText().toString());
        ListView cities = (ListView) select.findViewById(R.id.mListView);
        // Twenty cities are listed, with the located city first.
        assertEquals(20, cities.getAdapter().getCount());
        assertEquals("北京市", cities.getAdapter().getItem(0));
        // leaving without a choice changes nothing
        select.findViewById(R.id.title_left_btn).performClick();
        assertTrue(select.isFinishing());
        // receiveResult hands main the code and intent select finished with, as onActivityResult
        // would get them.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Time is allowed for any reload, so the unchanged label and marker count really show that
        // nothing happened.
        TestSupport.settle(500);
        assertEquals("北京", ((TextView) main.findViewById(R.id.text_select)).getText().toString());
        assertEquals(3, markers(main).size());
        // choosing Shanghai returns it and reloads its topics
        main.findViewById(R.id.mLinearLayout).performClick();
        select = TestSupport.follow(main);
        cities = (ListView) select.findViewById(R.id.mListView);
        // Row 1 is Shanghai; the result carries the short name "上海" under "name".
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertEquals("上海", shadowOf(select).getResultIntent().getStringExtra("name"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(loaded(main, "东方明珠广播电视塔"));
        assertEquals("上海", ((TextView) main.findViewById(R.id.text_select)).getText().toString());
        // "select" now holds the short name, unlike the "北京市" stored at start.
        assertEquals("上海", prefs.getString("select", ""));
        assertEquals("[亲子, 都市]", TestSupport.texts(tabs(main)).toString());
        assertEquals(2, markers(main).size());
        // not the located city: the distance is from that city's centre
        assertEquals("距市中心：2.7km", text(page(main, "东方明珠广播电视塔"), R.id.text_dis));
        assertEquals("免费景区", text(page(main, "外滩"), R.id.text_price));
        // the located city again: plain km from the fix, as at start
        choose(main, "北京市");
        assertTrue(loaded(main, "故宫博物院"));
        assertEquals("0.6km", text(page(main, "故宫博物院"), R.id.text_dis));
        // a city without attractions: an empty topic list
        choose(main, "天津市");
        assertTrue(TestSupport.until(() -> tabs(main).getChildCount() == 0, 10000));
        assertEquals("天津", ((TextView) main.findViewById(R.id.text_select)).getText().toString());
        assertFalse(pager(main).isShown());
        assertEquals(0, markers(main).size());
        // no fix yet: the located city is found by its name
        Field fix = MainActivity.class.getDeclaredField("amapLocation");
        fix.setAccessible(true);
        fix.set(main, null);
        choose(main, "北京市");
        assertTrue(loaded(main, "故宫博物院"));
    }

    private static void choose(MainActivity main, String city) {
        main.findViewById(R.id.mLinearLayout).performClick();
        SelectCityActivity select = TestSupport.follow(main);
        ListView cities = (ListView) select.findViewById(R.id.mListView);
        // Only visible child rows are checked, and adapter item i is paired with child i, which
        // holds only while the list is scrolled to the top; each matching row is clicked.
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (city.equals(cities.getAdapter().getItem(i))) {
                cities.performItemClick(cities.getChildAt(i), i, i);
            }
        }
        // The result has to be handed back explicitly, as in the test above.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void cityWithoutTopicsLoadsNothing() {
        MainActivity main = start("39.1256", "117.1902", "天津市");
        assertTrue(TestSupport.until(() -> "天津".equals(
                ((TextView) main.findViewById(R.id.text_select)).getText().toString()), 10000));
        // Nothing should arrive, so a fixed wait gives any load time to show itself before the
        // negative checks.
        TestSupport.settle(1500);
        assertEquals(0, tabs(main).getChildCount());
        // No topics means the pager never gets an adapter.
        assertNull(pager(main).getAdapter());
        assertEquals(0, markers(main).size());
    }

    @Test
    public void advertButtonOpensTheAdvertImages() {
        MainActivity main = start("39.915", "116.404", "北京市");
        View button = main.findViewById(R.id.iv_popu);
        // The advert button only shows after loading, so the test waits for it before clicking.
        assertTrue(TestSupport.until(button::isShown, 10000));
        button.performClick();
        // The popup is found through the application shadow, which records the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview_popu);
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.settle(200);
        View row = list.getChildAt(0);
        // Each advert row starts with its small image shown and its large one hidden.
        assertTrue(row.findViewById(R.id.iv_Big_smoll).isShown());
        assertFalse(row.findViewById(R.id.iv_Big).isShown());
    }

    @Test
    public void menuButtonAsksForAPhoneFirst() {
        MainActivity main = start("39.915", "116.404", "北京市");
        // With no "phone" stored, the menu button starts PhoneActivity and leaves the sliding menu
        // closed.
        main.findViewById(R.id.title_left).performClick();
        assertEquals(PhoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // closed before it was ever resumed: the menu has no receiver to let go
        Robolectric.buildActivity(MainActivity.class).create().start().destroy();
    }

    @Test
    public void menuShowsNewMarksAndOpensItsEntries() throws Exception {
        String phone = "13900040001";
        // commit() writes synchronously, so the sign-in is in place before launch builds the
        // activity.
        prefs.edit().putString("phone", phone).putString("token", "t").commit();
        ActivityController<MainActivity> controller = launch("39.915", "116.404", "北京市");
        MainActivity main = controller.get();
        // the events asked on resume have been answered: no new order yet
        assertFalse(events(1).getBooleanExtra("order", true));
        // back on the main screen after an order: the events of the resume mark it
        order(phone);
        // Pausing and resuming runs the resume path again, which sends the second broadcast.
        controller.pause().resume();
        assertTrue(events(2).getBooleanExtra("order", false));
        // 我的 asks the events again: the order is still new when the menu shows
        main.findViewById(R.id.title_left).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertTrue(events(3).getBooleanExtra("order", false));
        View tickets = main.findViewById(R.id.image_new_tickes);
        assertTrue(tickets.isShown());
        assertTrue(main.findViewById(R.id.image_new).isShown());
        assertFalse(main.findViewById(R.id.image_new_pay).isShown());
        // ids and screens are paired by index; entry 1 is my tickets, whose intent is kept to
        // build the list later.
        int[] ids = {R.id.text_click, R.id.text_tickes, R.id.text_pay, R.id.text_massage,
                R.id.text_my_collection, R.id.text_set};
        Class<?>[] screens = {IndividualActivity.class, MyTickerActivity.class, MyPayActivity.class,
                MassageActivity.class, CollectionActivity.class, SetActivity.class};
        Intent myTickets = null;
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the intent of entry 1 is kept; the others are consumed and dropped.
            myTickets = i == 1 ? next : myTickets;
        }
        // opening my tickets clears the new-order mark and the menu's mark, and listing them makes the order seen
        assertFalse(tickets.isShown());
        assertFalse(main.findViewById(R.id.image_new).isShown());
        MyTickerActivity list = Robolectric.buildActivity(MyTickerActivity.class, myTickets).setup().get();
        assertTrue(TestSupport.until(() -> TestSupport.texts(list.findViewById(R.id.listview)).contains("天坛联票"), 10000));
        controller.pause().resume();
        // The fourth answer, after the tickets list was shown, no longer reports a new order.
        assertFalse(events(4).getBooleanExtra("order", true));
        assertFalse(tickets.isShown());
    }

    /** Waits for the n-th answer of the events (the broadcast it sends) and returns it. */
    private static Intent events(int n) {
        // The application's broadcast list grows across the test, so each poll rebuilds the
        // matching list from scratch; n counts from 1, so events(3) waits for at least three
        // matches and returns the third.
        List<Intent> sent = new ArrayList<>();
        assertTrue(TestSupport.until(() -> {
            sent.clear();
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.torbetra.cat.pay".equals(i.getAction())) {
                    sent.add(i);
                }
            }
            return sent.size() >= n;
        }, 10000));
        // The wait has succeeded by this point, so index n - 1 exists.
        return sent.get(n - 1);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start("39.915", "116.404", "北京市");
        // The first press only shows the exit prompt toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.prompt_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The second press finishes the activity and kills the process, which ShadowProcess
        // records by pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Makes an unpaid order for phone on the server, as the order screen would. */
    private static void order(String phone) throws Exception {
        // Posts the form fields of an order for phone, with no visitor fields, and asserts only
        // that the answer code is 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://y.service.example/api/v1/register").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // LocalDate prints as yyyy-MM-dd, and the date is three days from today, so it is
            // always in the future.
            out.write(("mobile=" + phone + "&ticket_id=1003&quantity=1&travel_date="
                    + LocalDate.now().plusDays(3)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
