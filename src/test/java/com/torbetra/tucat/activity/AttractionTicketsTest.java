/*
 * Drives the attraction, ticket and order screens under Robolectric. Each test signs in with its
 * own phone number through default preferences, and orders are looked up by mobile number. Screens
 * are built from intents shaped like the app's own and reached through TestSupport.follow, while
 * TestSupport.until polls for asynchronous answers. Helpers read texts, list rows, toasts and
 * dialogs, and hand picked dates back to the form as activity results.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Tickets;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.widget.MyCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Attraction details, surroundings, tickets, notices, the order form, paying and the ticket. */
@RunWith(RobolectricTestRunner.class)
public class AttractionTicketsTest {

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    /**
     * Calls TestSupport.server() first, then reads the whole response body of the given API path
     * as UTF-8, giving the JSON that the parsers turn into extras below.
     */
    private static String get(String path) throws Exception {
        TestSupport.server();
        try (InputStream in = new URL("http://y.service.example/api/v1/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes the preferences the screens read for the user; commit is synchronous, so the next
     * activity built sees them, and an empty phone makes the screens treat the user as signed out.
     */
    private static void signIn(String phone) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("phone", phone)
                .putString("token", "t").putString("user_name", "张三").putString("card", "").commit();
    }

    /**
     * A wrong id or a view that is not a TextView fails with NullPointerException or
     * ClassCastException.
     */
    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and returns what TestSupport.follow yields; T is unchecked, so a different activity
     * type fails with ClassCastException where the caller assigns it.
     */
    private static <T extends Activity> T click(Activity act, int id) {
        act.findViewById(id).performClick();
        return TestSupport.follow(act);
    }

    /** The attraction as MainActivity opens it: the bean of the attractions_in_topic answer. */
    private static AttractionsActivity open(String city, String topic, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttractionsActivity.class);
        // The Chinese city name is URL-encoded. If several beans match, the last one wins, and if
        // none matches, the activity starts without the extra.
        for (Attraction a : JsonParse.getAttractions(get("attractions_in_topic?id=" + topic + "&city=" + URLEncoder.encode(city, "UTF-8")))) {
            if (a.getId().equals(id)) {
                intent.putExtra("Attractions", a);
            }
        }
        AttractionsActivity act = Robolectric.buildActivity(AttractionsActivity.class, intent).setup().get();
        // Counts as loaded once either the linear block or the booking button is shown, whichever
        // the attraction's data produces.
        assertTrue(TestSupport.until(() -> act.findViewById(R.id.linear).isShown() || act.findViewById(R.id.text_ticket).isShown(), 10000));
        return act;
    }

    private static GridView extensions(AttractionsActivity act) {
        GridView grid = (GridView) act.findViewById(R.id.gridview);
        // Tests click extensions by position, so they rely on exactly three entries in this order.
        assertTrue(TestSupport.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
        return grid;
    }

    @Test
    public void detailShowsTheAttractionAndOpensMapExtensionAndShare() throws Exception {
        signIn("13900050001");
        AttractionsActivity act = open("北京", "2", "101");
        assertEquals("故宫博物院", text(act, R.id.title_text_tv));
        assertTrue(act.findViewById(R.id.text_ticket).isShown());
        // The header image arrives asynchronously, so the drawable is polled for.
        assertTrue(TestSupport.until(() -> ((ImageView) act.findViewById(R.id.iv_bg)).getDrawable() != null, 10000));

        GpsMapActivity map = click(act, R.id.text_gps);
        assertEquals("北京市东城区景山前街4号", text(map, R.id.text_address_gps));
        List<Marker> markers = ((MapView) map.findViewById(R.id.mapview)).getMap().getMapScreenMarkers();
        assertEquals("故宫博物院", markers.get(0).getTitle());
        // Latitude is checked only within 0.02, while longitude below is pinned to 1e-6.
        assertEquals(39.92, markers.get(0).getPosition().latitude, 0.02);
        // BD-09 116.403963 of the answer to GCJ-02: the longitude is converted from the original latitude
        assertEquals(116.3975971, markers.get(0).getPosition().longitude, 1e-6);

        // A click at position 1 with a null view picks the second extension, which opens
        // RealActivity with the attraction id and loads its page in the WebView.
        extensions(act).performItemClick(null, 1, 1);
        RealActivity real = TestSupport.follow(act);
        assertEquals("周边美食", text(real, R.id.title_text_tv));
        assertEquals("101", real.getIntent().getStringExtra("id"));
        assertEquals("http://y.service.example/img/ext2_page.png", shadowOf((WebView) real.findViewById(R.id.webview)).getLastLoadedUrl());

        // the share goes to the screen's WeChat handle (the stand-in); its requests are recorded on the way
        Field field = AttractionsActivity.class.getDeclaredField("api");
        field.setAccessible(true);
        IWXAPI stub = (IWXAPI) field.get(act);
        List<Object> sent = new ArrayList<>();
        // The proxy records each sendReq argument and then delegates every call to the original
        // handle, so the share behaves as before and is only observed.
        field.set(act, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent.add(args[0]);
            }
            return m.invoke(stub, args);
        }));
        // The right title button opens a dialog, and its choose_album button sends the share.
        act.findViewById(R.id.title_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        // sent.get(0) throws IndexOutOfBoundsException if nothing was sent, so this line also
        // asserts that the share happened.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("微信分享好友测试", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void noTicketsFreeAndSignedOut() throws Exception {
        signIn("13900050002");
        // Both the no-tickets label and the free label go to the same text_tickets view.
        assertEquals("暂无票务", text(open("上海", "4", "204"), R.id.text_tickets));
        assertEquals("免费景区", text(open("北京", "2", "103"), R.id.text_tickets));
        // opened by id alone, the answer's is_free decides
        AttractionsActivity byId = Robolectric.buildActivity(AttractionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttractionsActivity.class).putExtra("id", "103")).setup().get();
        assertTrue(TestSupport.until(() -> byId.findViewById(R.id.linear).isShown(), 10000));
        assertEquals("免费景区", text(byId, R.id.text_tickets));

        // With an empty phone, both the extension and the booking button start PhoneActivity
        // instead of their screens.
        signIn("");
        AttractionsActivity act = open("北京", "2", "101");
        extensions(act).performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // booking click.
        assertEquals(PhoneActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.text_ticket).performClick();
        assertEquals(PhoneActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void perimeterListsNearestFirstAndOpensTheAttraction() throws Exception {
        signIn("13900050003");
        PerimeterActivity per = click(open("北京", "2", "101"), R.id.text_zb_address);
        // getRefreshableView gives the inner ListView; data rows start at position 1, since
        // clicking position 2 below opens the second name.
        ListView list = ((PullToRefreshListView) per.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // A null convert view makes the adapter build a fresh row just for reading.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_per_title)).getText().toString());
        }
        assertEquals(Arrays.asList("景山公园", "天坛公园", "北京动物园", "八达岭长城"), names);
        list.performItemClick(null, 2, 2);
        AttractionsActivity next = TestSupport.follow(per);
        assertEquals("102", next.getIntent().getStringExtra("id"));
        assertTrue(TestSupport.until(() -> "天坛公园".equals(text(next, R.id.title_text_tv)), 10000));
    }

    /** The attraction's tickets screen, opened by its booking button; a row's texts, or its buy button tapped. */
    private static TicketActivity tickets(String city, String topic, String id) throws Exception {
        TicketActivity t = click(open(city, topic, id), R.id.text_ticket);
        assertTrue(TestSupport.until(() -> ((ListView) t.findViewById(R.id.listview_people)).getAdapter() != null, 10000));
        return t;
    }

    /**
     * Returns title, price and original price joined by spaces, e.g. 故宫成人票 ￥60.0 原价：￥60.0; with
     * buy set, the row's btn_sumber is clicked first.
     */
    private static String row(TicketActivity t, int i, boolean buy) {
        ListView list = (ListView) t.findViewById(R.id.listview_people);
        View row = list.getAdapter().getView(i, null, list);
        if (buy) {
            row.findViewById(R.id.btn_sumber).performClick();
        }
        return ((TextView) row.findViewById(R.id.text_title)).getText() + " " + ((TextView) row.findViewById(R.id.text_price)).getText()
                + " " + ((TextView) row.findViewById(R.id.text_oldprice)).getText();
    }

    @Test
    public void ticketsDearestFirstOpenTheFormOfTheirPayMode() throws Exception {
        signIn("13900050004");
        TicketActivity online = tickets("北京", "2", "101");
        assertEquals("门票 /在线支付", text(online, R.id.text_paymode));
        // Rows come dearest first, so 60.0 is listed before 20.0.
        assertEquals("故宫成人票 ￥60.0 原价：￥60.0", row(online, 0, false));
        assertEquals("故宫学生票 ￥20.0 原价：￥20.0", row(online, 1, false));
        // The online-pay ticket opens PayActivity, and the pay-at-gate ticket below opens
        // NewPayActivity; each receives the chosen Tickets bean.
        row(online, 0, true);
        PayActivity pay = TestSupport.follow(online);
        assertEquals("1001", ((Tickets) pay.getIntent().getSerializableExtra("Tickets")).getId());

        TicketActivity atGate = tickets("北京", "2", "102");
        assertEquals("门票 /景区现付", text(atGate, R.id.text_paymode));
        row(atGate, 0, true);
        NewPayActivity newPay = TestSupport.follow(atGate);
        assertEquals("1003", ((Tickets) newPay.getIntent().getSerializableExtra("Tickets")).getId());
    }

    @Test
    public void noticesShowTheBookingRules() throws Exception {
        signIn("13900050005");
        TicketActivity gate = tickets("北京", "1", "104");
        row(gate, 0, true);
        // The form's btn_xz leads to NoticeActivity for this ticket, and to BuyNoticeActivity for
        // attraction 105 below.
        NoticeActivity notice = click(TestSupport.follow(gate), R.id.btn_xz);
        assertEquals("请携带预订时填写的证件入园。儿童身高一米二以下免票。", text(notice, R.id.text_time));
        assertEquals("当天22:00前预定", text(notice, R.id.text_book));
        assertEquals("报姓名和证件号取票", text(notice, R.id.text_go));
        assertEquals("报姓名和证件号取票", text(notice, R.id.text_exchange));
        assertEquals("景区大门票游玩日期前一天可免费退票", text(notice, R.id.text_back_gz));

        TicketActivity online = tickets("北京", "3", "105");
        row(online, 0, true);
        BuyNoticeActivity buy = click(TestSupport.follow(online), R.id.btn_xz);
        assertEquals("2后的12:00前预定", text(buy, R.id.text_book));
        assertEquals("游玩日期前一天可免费退票", text(buy, R.id.text_go));
        assertEquals("凭短信或二维码入园", text(buy, R.id.text_exchange));
        // a ticket without booking notes keeps the layout's text
        Tickets bare = new Tickets();
        // Only the build is checked: setup() must not throw when the notes are absent.
        Robolectric.buildActivity(BuyNoticeActivity.class, new Intent().putExtra("tickets", bare)).setup();
    }

    /** The order form as AdultAdapter opens it (PayActivity for pay mode 1), for the signed-in phone. */
    private static NewPayActivity form(String phone, String attraction, String ticket) throws Exception {
        signIn(phone);
        // The bean is taken from the attraction's tickets answer, so the form gets the same fields
        // a list row would pass.
        for (Tickets t : JsonParse.getTickets(get("tickets?id=" + attraction))) {
            if (t.getId().equals(ticket)) {
                // The assignment compiles only because PayActivity extends NewPayActivity, so one
                // return type covers both pay modes.
                Class<? extends NewPayActivity> cls = t.getPaymode().equals("1") ? PayActivity.class : NewPayActivity.class;
                return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Tickets", t)).setup().get();
            }
        }
        // An unknown ticket id fails the test, with that id as the message.
        throw new AssertionError(ticket);
    }

    /** Opens the date screen from the form and taps day there; a chosen day goes back to the form. */
    private static SelectDateActivity pick(NewPayActivity form, LocalDate day) {
        form.findViewById(R.id.mRelativeLayout).performClick();
        // The form only starts SelectDateActivity; the test builds it from that intent so the same
        // extras reach it.
        Intent intent = shadowOf(form).getNextStartedActivity();
        SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        for (MyCalendar c : calendars(select)) {
            GridView grid = (GridView) c.findViewById(R.id.gv_calendar);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Blank padding cells never match, and a day shown in no month is simply not
                // clicked.
                if (day.toString().equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        // Finishing means the day was accepted, and its result is handed to the form as the
        // framework would; a refused day leaves the date screen open and the form unchanged.
        if (select.isFinishing()) {
            shadowOf(form).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        }
        return select;
    }

    private static List<MyCalendar> calendars(SelectDateActivity select) {
        LinearLayout box = (LinearLayout) select.findViewById(R.id.mLinearLayout);
        List<MyCalendar> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            // Every child of mLinearLayout is taken as one month's MyCalendar; any other child
            // fails the cast.
            out.add((MyCalendar) box.getChildAt(i));
        }
        return out;
    }

    /** A same-day ticket (cut-off 22:00) chosen for day: after the cut-off hour the next day is booked. */
    private static LocalDate booked(LocalDate day) {
        // Uses the test machine's clock, e.g. at 21:59 the same day is booked, and at 22:00 or
        // later the next day.
        return LocalTime.now().getHour() < 22 ? day : day.plusDays(1);
    }

    private static EditText field(NewPayActivity form, int id) {
        // Searches only the visitors block, returning the first match, so with several rows it is
        // the first visitor's field.
        return (EditText) form.findViewById(R.id.linear).findViewById(id);
    }

    /** The latest toast: BaseActivity's own view or a plain one. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // Uses the custom toast view's text_toast when present; otherwise falls back to
        // ShadowToast's text for a plain toast.
        return v != null && v.findViewById(R.id.text_toast) != null
                ? ((TextView) v.findViewById(R.id.text_toast)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static boolean messageShown() {
        // The dialog_message view marks the pay step's message dialog rather than the share or
        // confirm dialogs.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null;
    }

    private static <T extends Activity> T submit(NewPayActivity form) {
        form.findViewById(R.id.btn_pay).performClick();
        // peek leaves the intent queued for TestSupport.follow; a submission that starts nothing
        // makes this assertTrue fail.
        assertTrue(TestSupport.until(() -> shadowOf(form).peekNextStartedActivity() != null, 10000));
        return TestSupport.follow(form);
    }

    /** The newest row of my tickets as MyTickerActivity lists it: title and status. */
    private static String myNewestTicket() {
        MyTickerActivity mine = Robolectric.buildActivity(MyTickerActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(TestSupport.until(() -> list.getAdapter() != null, 10000));
        // Position 1 is read because, as in the perimeter list, data rows start after position 0.
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.text_title_ticket)).getText() + " " + ((TextView) row.findViewById(R.id.text_wz_ticket)).getText();
    }

    @Test
    public void orderAtTheGateOpensItsResult() throws Exception {
        NewPayActivity form = form("13900050010", "102", "1003");
        assertEquals("天坛联票", text(form, R.id.pay_title));
        // The visitor name is pre-filled from the user_name preference written by signIn.
        assertEquals("张三", field(form, R.id.et_name_et).getText().toString());
        form.findViewById(R.id.text_add).performClick();
        assertEquals("2", text(form, R.id.text_num));
        // One tap on add gives 2 tickets, so the total is 2 x 34.0 = ￥68.0.
        assertEquals("￥68.0", text(form, R.id.text_total));
        LocalDate day = LocalDate.now().plusDays(5);
        pick(form, day);
        assertTrue(text(form, R.id.pay_time).startsWith(day.getYear() + "年"));
        NewPayResultActivity result = submit(form);
        assertTrue(TestSupport.until(() -> "天坛公园".equals(text(result, R.id.btn_title)), 10000));
        // text_date starts with the ISO form of the chosen day.
        assertTrue(text(result, R.id.text_date).startsWith(day.toString()));
        assertEquals("天坛联票 未使用", myNewestTicket());
        // an answer without its order gives an empty one
        assertNull(JsonParse.getOrders("{\"success\": true}").getId());
    }

    @Test
    public void cancellingTheNewOrderOpensTheCancelledTicket() throws Exception {
        NewPayActivity form = form("13900050011", "203", "1007");
        pick(form, LocalDate.now().plusDays(3));
        NewPayResultActivity result = submit(form);
        assertTrue(TestSupport.until(() -> text(result, R.id.btn_title).equals("上海野生动物园"), 10000));
        result.findViewById(R.id.text_back).performClick();
        // text_back opens a confirm dialog, and its choose_album button confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        assertTrue(TestSupport.until(() -> shadowOf(result).peekNextStartedActivity() != null, 10000));
        // The toast is read only once the next activity is queued, so it comes from the cancel
        // answer.
        assertEquals("订单已取消", toast());
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(CancelTicketActivity.class.getName(), next.getComponent().getClassName());
        // The cancelled-ticket screen gets the same order id the result screen received.
        assertEquals(result.getIntent().getStringExtra("id"), ((Order) next.getSerializableExtra("Order")).getId());
        assertEquals("野生动物园成人票 已取消", myNewestTicket());
    }

    @Test
    public void quantityVisitorsAndRefusals() throws Exception {
        NewPayActivity form = form("13900050012", "104", "1004");
        LinearLayout rows = (LinearLayout) form.findViewById(R.id.linear);
        // Reducing at 1 keeps the count at 1, for a total of ￥19.0.
        form.findViewById(R.id.text_reduction).performClick();
        assertEquals("1", text(form, R.id.text_num));
        assertEquals("￥19.0", text(form, R.id.text_total));
        form.findViewById(R.id.text_add).performClick();
        // Each added ticket adds a visitor row, and each removal drops one.
        assertEquals(2, rows.getChildCount());
        form.findViewById(R.id.text_reduction).performClick();
        assertEquals(1, rows.getChildCount());

        // Checks run in order: date, then phone, then ID number; each refusal only shows a toast
        // and starts nothing.
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择出行的日期", toast());
        pick(form, LocalDate.now().plusDays(2));
        field(form, R.id.et_phone).setText("12345");
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的手机号码", toast());
        field(form, R.id.et_phone).setText("13900050012");
        // By the IdcardUtils weights these digits sum to 167, and 167 % 11 = 2 calls for X, so the
        // final 1 is refused.
        field(form, R.id.et_code).setText("110105194912310021");
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("身份证号码有误请重新输入!", toast());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // a day chosen before midnight and sent after it: the server refuses and its message is shown
        field(form, R.id.et_code).setText("11010519491231002X");
        form.findViewById(R.id.mRelativeLayout).performClick();
        // The date screen is bypassed: yesterday, a day the calendar itself refuses, is handed
        // back directly as its result.
        Intent back = new Intent().putExtra("day", LocalDate.now().minusDays(1).toString());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, back);
        form.findViewById(R.id.btn_pay).performClick();
        // The server's refusal arrives asynchronously as a toast.
        assertTrue(TestSupport.until(() -> "游玩日期有误".equals(toast()), 10000));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void dateLimits() throws Exception {
        NewPayActivity form = form("13900050013", "105", "1005");
        SelectDateActivity select = pick(form, LocalDate.now().plusDays(2));
        // Exactly 2 days ahead is refused with a toast and the date screen stays open, while 3
        // days ahead is accepted below.
        assertEquals("抱歉，该票只能提前2天预订", toast());
        assertFalse(select.isFinishing());
        List<MyCalendar> months = calendars(select);
        // Four months from the current one are offered, or three when today is the 1st.
        assertEquals(LocalDate.now().getDayOfMonth() == 1 ? 3 : 4, months.size());
        for (int i = 0; i < months.size(); i++) {
            LocalDate m = LocalDate.now().plusMonths(i);
            assertEquals(m.getMonthValue() + "月", ((TextView) months.get(i).findViewById(R.id.tv_month)).getText().toString());
        }
        // Yesterday appears in a shown month only when today is not the 1st, so this case is
        // skipped on the 1st.
        if (LocalDate.now().getDayOfMonth() > 1) {
            pick(form, LocalDate.now().minusDays(1));
            assertEquals("日期不能小于当前的日期", toast());
        }
        LocalDate ok = LocalDate.now().plusDays(3);
        // An accepted day comes back as the day extra in yyyy-MM-dd.
        assertEquals(ok.toString(), shadowOf(pick(form, ok)).getResultIntent().getStringExtra("day"));
        NewPayActivity sameDay = form("13900050013", "102", "1003");
        // The same-day ticket picked today returns today before 22:00 and tomorrow after, as
        // booked computes.
        assertEquals(booked(LocalDate.now()).toString(), shadowOf(pick(sameDay, LocalDate.now())).getResultIntent().getStringExtra("day"));
        // past a same-day cut-off (00:00) only today moves to tomorrow; a later day is booked as chosen
        SelectDateActivity late = Robolectric.buildActivity(SelectDateActivity.class,
                new Intent().putExtra("aheaddays", "0").putExtra("aheadtime", "00:00")).setup().get();
        for (MyCalendar c : calendars(late)) {
            GridView grid = (GridView) c.findViewById(R.id.gv_calendar);
            // The loop stops after the first accepted tap, so a finishing activity gets no more
            // clicks.
            for (int i = 0; i < grid.getAdapter().getCount() && !late.isFinishing(); i++) {
                if (ok.toString().equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        assertEquals(ok.toString(), shadowOf(late).getResultIntent().getStringExtra("day"));
    }

    @Test
    public void onlineOrderGoesToWeChatPayAndStaysUnpaid() throws Exception {
        NewPayActivity form = form("13900050014", "105", "1005");
        pick(form, LocalDate.now().plusDays(4));
        form.findViewById(R.id.btn_pay).performClick();
        // No payment answer is sent, so the form shows the unpaid message, opens nothing, and the
        // order is listed as 未支付.
        assertTrue(TestSupport.until(AttractionTicketsTest::messageShown, 10000));
        assertEquals("支付未完成，订单尚未支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals("八达岭成人票 未支付", myNewestTicket());
    }

    @Test
    public void paidTicketShowsItsCodeOrTheSmsText() throws Exception {
        // Ticket 1006 has pay mode 1, so form builds a PayActivity and the cast holds.
        PayActivity form = (PayActivity) form("13900050015", "201", "1006");
        pick(form, LocalDate.now().plusDays(1));
        field(form, R.id.et_code).setText("11010519491231002X");
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestSupport.until(AttractionTicketsTest::messageShown, 10000));
        PayResp paid = new PayResp(); // WeChat's answer when the user pays
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Delivering ERR_OK straight to onResp moves the form on to PayResultActivity.
        form.onResp(paid);
        PayResultActivity result = TestSupport.follow(form);
        assertTrue(TestSupport.until(() -> text(result, R.id.text_user).equals("可刷 1次"), 10000));
        // Takes the first order the server lists for this phone.
        Order order = JsonParse.getOrderList(get("orders?mobile=13900050015")).get(0);
        assertEquals(order.getId(), result.getIntent().getStringExtra("id"));
        // The channel order id is shown as the ticket password, and iv_code holds a drawn code
        // image.
        assertEquals(order.getChannel_order_id(), text(result, R.id.text_password));
        assertTrue(text(result, R.id.text_date).startsWith(order.getTravel_date()));
        assertEquals("东方明珠观光票", text(result, R.id.btn_title));
        assertNotNull(((ImageView) result.findViewById(R.id.iv_code)).getDrawable());

        Intent expired = new Intent(result, NewPayTulActivity.class).putExtra("Order", order).putExtra("expired", "expired");
        NewPayTulActivity tul = Robolectric.buildActivity(NewPayTulActivity.class, expired).setup().get();
        // Built with the expired extra, this screen shows the same id with a 密码： prefix.
        assertEquals("密码：" + order.getChannel_order_id(), text(tul, R.id.text_password));
        assertTrue(text(tul, R.id.text_date).startsWith(order.getTravel_date()));
        assertNotNull(((ImageView) tul.findViewById(R.id.iv_code)).getDrawable());

        // With the ticket code emptied, the paid screen shows the SMS notice and hides the
        // password, and the expired screen hides the code image.
        order.setTicket_code("");
        Intent paidRow = new Intent(result, PayResultActivity.class).putExtra("Order", order);
        PayResultActivity sms = Robolectric.buildActivity(PayResultActivity.class, paidRow).setup().get();
        assertEquals("兑票短信已发送，请凭兑票短信在景区兑票窗口兑票入园", text(sms, R.id.text_zhizhi));
        assertEquals(View.GONE, sms.findViewById(R.id.text_password).getVisibility());
        // The same intent is reused, and putExtra replaces its Order extra with the emptied order.
        tul = Robolectric.buildActivity(NewPayTulActivity.class, expired.putExtra("Order", order)).setup().get();
        assertEquals(View.GONE, tul.findViewById(R.id.iv_code).getVisibility());
    }
}
