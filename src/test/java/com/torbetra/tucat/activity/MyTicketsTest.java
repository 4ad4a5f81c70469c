/*
 * Robolectric tests of MyTickerActivity: the status each row shows, which screen a tap opens for
 * each pay mode and status, and the details, cancel, refund and review screens those open. Orders
 * are either created first through register(), which posts the order form and returns the new id,
 * or taken from the phones that already have data. openList() signs a phone in, builds the list
 * and waits until it has either rows or its empty view; row() then finds an order's row by id,
 * scrolling to it if needed. Refusals are checked through the custom toast text, read by
 * toastText().
 */
package com.torbetra.tucat.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.Record;
import com.torbetra.tucat.parse.JsonUtilComm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Arrays;

/** My tickets: the order list and the screens its rows open (details, cancel, refund, review). */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

    /**
     * Computed once, five days ahead, and shared by register() and the date assertions so both use
     * the same yyyy-MM-dd value.
     */
    private static final String TRAVEL_DATE = LocalDate.now().plusDays(5).toString();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    @Test
    public void orderScreensWithoutAnOrderIgnoreTheirButtons() {
        // A phone is stored with no token; none of these screens receives an Order extra.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("phone", "13900060009").commit();
        for (Class<? extends Activity> screen : Arrays.asList(NewBackerActivity.class, NewPayTulActivity.class,
                NewPayResultActivity.class, PayResultActivity.class, CancelTicketActivity.class)) {
            Activity act = Robolectric.buildActivity(screen).setup().get();
            act.findViewById(R.id.btn_title).performClick();
            if (act instanceof NewPayResultActivity) {
                ((NewPayResultActivity) act).cancelOrder(); // cancel confirmed before the order is loaded
            }
            // Nothing is started, so each screen ignored its button without an order.
            assertNull(shadowOf(act).getNextStartedActivity());
        }
    }

    @Test
    public void emptyListShowsEmptyView() {
        MyTickerActivity list = openList("13900060000");
        View empty = list.findViewById(R.id.mLinearLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(TestSupport.texts(empty).contains("暂无门票"));
    }

    @Test
    public void listShowsStatusAndTapOpensScreenOfPayModeAndStatus() throws Exception {
        // register returns the id of the new order, used below to find its row.
        String cash = register("13900060001", "1003", 1);   // paymode 0
        String online = register("13900060001", "1005", 1); // paymode 1
        MyTickerActivity list = openList("13900060001");
        assertEquals("未使用", label(row(list, cash)));
        assertEquals("未支付", label(row(list, online)));
        assertTrue(TestSupport.texts(row(list, cash)).contains("天坛联票"));

        // paymode 1 + unpaid has no branch: the tap opens nothing
        row(list, online).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // paymode 0 + unpaid: the result screen of that order
        row(list, cash).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewPayResultActivity.class.getName(), next.getComponent().getClassName());
        // The Order extra sent is the tapped order itself, matched by its id.
        assertEquals(cash, ((Order) next.getSerializableExtra("Order")).getId());
    }

    @Test
    public void orderDetailsShowFeesOfPayMode0() throws Exception {
        // Two tickets at ¥34 give a total of ¥68; for paymode 0 nothing is paid online, so the
        // paid field shows 0 and the discount ¥0.
        String id = register("13900060002", "1003", 2);
        MyTickerActivity list = openList("13900060002");
        row(list, id).performClick();
        NewPayResultActivity result = TestSupport.follow(list);
        result.findViewById(R.id.text_order).performClick();
        OrderActivity order = TestSupport.follow(result);
        assertEquals("天坛联票", text(order, R.id.text_name));
        assertEquals("2", text(order, R.id.text_number_order));
        // Despite its id, text_orderId shows the unit price.
        assertEquals("￥34", text(order, R.id.text_orderId));
        assertEquals("￥68", text(order, R.id.text_total_order));
        assertEquals("0", text(order, R.id.text_price));
        assertEquals("￥0", text(order, R.id.text_youhui));
        // Only the prefix is checked, because a time part may follow the date.
        assertTrue(text(order, R.id.text_time_order).startsWith(TRAVEL_DATE));
    }

    @Test
    public void cancelOpensCancelledOrderAndRefusalShowsServerMessage() throws Exception {
        String id = register("13900060003", "1003", 1);
        MyTickerActivity list = openList("13900060003");
        // The Order comes from the list adapter, so it holds what the list received, including
        // ticket_detail_record.
        Order order = (Order) item(list, id);
        // what CancelTicketActivity/NewPayTulActivity put: Order, Record, id
        Intent intent = new Intent(app, CancelActivity.class)
                .putExtra("Order", order)
                .putExtra("Record", JsonUtilComm.jsonToBean(order.getTicket_detail_record(), Record.class))
                .putExtra("id", (String) null);
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class, intent).setup().get();
        assertEquals("天坛联票", text(cancel, R.id.pay_title));
        cancel.findViewById(R.id.btn_Refund).performClick();
        // A successful cancel finishes this screen after starting CancelTicketActivity.
        assertTrue(TestSupport.until(cancel::isFinishing, 10000));
        CancelTicketActivity cancelled = TestSupport.follow(cancel);
        // btn_title gets the park name only after the details have loaded, hence the wait.
        assertTrue(TestSupport.until(() -> "天坛公园".equals(text(cancelled, R.id.btn_title)), 10000));
        assertTrue(text(cancelled, R.id.text_date).startsWith(order.getTravel_date()));

        // the server holds it as canceled: the list says so and routes it to the cancelled screen
        MyTickerActivity again = openList("13900060003");
        assertEquals("已取消", label(row(again, id)));
        row(again, id).performClick();
        assertEquals(CancelTicketActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // cancelling it again from the cancelled screen: the server refuses, its message is shown
        cancelled.findViewById(R.id.text_back).performClick();
        CancelActivity twice = TestSupport.follow(cancelled);
        twice.findViewById(R.id.btn_Refund).performClick();
        // The refusal leaves the screen open and shows the returned message as a toast.
        assertTrue(TestSupport.until(() -> "订单当前状态不能办理".equals(toastText()), 10000));
        assertTrue(!twice.isFinishing());
    }

    @Test
    public void refundShowsOrderAsRefunding() throws Exception {
        // seed.json: order 3060 of 13900060060, paid, paymode 1, 2 x 八达岭成人票 at 40
        MyTickerActivity list = openList("13900060060");
        assertEquals("已支付", label(row(list, "3060")));
        row(list, "3060").performClick();
        PayResultActivity paid = TestSupport.follow(list);
        // Two tickets give two uses.
        assertEquals("可刷 2次", text(paid, R.id.text_user));

        // details of paymode 1: the paid row shows, fee split into paid and discount
        paid.findViewById(R.id.text_order).performClick();
        OrderActivity details = TestSupport.follow(paid);
        assertEquals(View.VISIBLE, details.findViewById(R.id.relation).getVisibility());
        // Two tickets at 40 give ¥80, all of it paid online, with a ¥0 discount.
        assertEquals("￥80", text(details, R.id.text_total_order));
        assertEquals("80", text(details, R.id.text_price));
        assertEquals("￥0", text(details, R.id.text_youhui));

        paid.findViewById(R.id.text_tuik).performClick();
        // peek keeps the intent queued for follow below, and the saved copy later builds a second,
        // stale refund screen.
        Intent toRefund = shadowOf(paid).peekNextStartedActivity();
        BackTicketActivity refund = TestSupport.follow(paid);
        assertEquals("￥80", text(refund, R.id.text_price));
        refund.findViewById(R.id.btn_Refund).performClick();
        assertTrue(TestSupport.until(refund::isFinishing, 10000));
        NewPayTulActivity refunding = TestSupport.follow(refund);
        // NewPayTulActivity sets the stamp as a background, whereas NewBackerActivity sets it as
        // the image drawable.
        assertEquals(R.drawable.refunding, stamp(((ImageView) refunding.findViewById(R.id.iv_huise)).getBackground()));

        // the same refund asked again from the stale screen: refused, the server's message shown
        BackTicketActivity stale = Robolectric.buildActivity(BackTicketActivity.class, toRefund).setup().get();
        stale.findViewById(R.id.btn_Refund).performClick();
        assertTrue(TestSupport.until(() -> "订单当前状态不能办理".equals(toastText()), 10000));

        // the list now says refunding and opens NewBackerActivity marked "back"
        MyTickerActivity again = openList("13900060060");
        assertEquals("退款中", label(row(again, "3060")));
        row(again, "3060").performClick();
        NewBackerActivity backer = TestSupport.follow(again);
        // The list marks an order in refund with "back"="back"; without that extra
        // NewBackerActivity shows the refunded state.
        assertEquals("back", backer.getIntent().getStringExtra("back"));
        assertEquals(R.drawable.refunding, stamp(((ImageView) backer.findViewById(R.id.iv_huise)).getDrawable()));
        assertTrue(TestSupport.until(() -> "八达岭长城".equals(text(backer, R.id.btn_title)), 10000));

        // refunded (the adapter puts the Order without "back"): the refunded stamp and SMS note
        Intent refunded = new Intent(app, NewBackerActivity.class).putExtra("Order", item(again, "3060"));
        NewBackerActivity done = Robolectric.buildActivity(NewBackerActivity.class, refunded).setup().get();
        assertEquals(R.drawable.hui_tk, stamp(((ImageView) done.findViewById(R.id.iv_huise)).getDrawable()));
        assertTrue(text(done, R.id.textView1).startsWith("兑票短信已发送"));
    }

    @Test
    public void reviewIsSentThenShownAndEmptyCommentRefused() {
        // seed.json: order 3001 of 13800138000, used, paymode 0
        MyTickerActivity list = openList("13800138000");
        assertEquals("待评价", label(row(list, "3001")));
        row(list, "3001").performClick();
        EvaluatedActivity review = TestSupport.follow(list);

        review.findViewById(R.id.btn_title).performClick();
        // An empty comment is refused with a toast and starts nothing.
        assertEquals("请输入您要发布的评论~~", toastText());
        assertNull(shadowOf(review).getNextStartedActivity());

        ((RatingBar) review.findViewById(R.id.app_ratingbar)).setRating(4);
        ((EditText) review.findViewById(R.id.et_name)).setText("城墙很美");
        review.findViewById(R.id.btn_title).performClick();
        // With a rating and a comment the review is sent, and the screen finishes once it is
        // accepted.
        assertTrue(TestSupport.until(review::isFinishing, 10000));
        OldEvaluatedActivity shown = TestSupport.follow(review);
        assertTrue(TestSupport.until(() -> "城墙很美".equals(text(shown, R.id.text_content)), 10000));
        assertEquals(4f, ((RatingBar) shown.findViewById(R.id.app_ratingbar)).getRating(), 0f);
        // The publish time must be a full timestamp in yyyy-MM-dd HH:mm:ss form.
        assertTrue(text(shown, R.id.text_id).matches("发布时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        assertEquals("已评价", label(row(openList("13800138000"), "3001")));
    }

    // ---- helpers

    /** Signs in as phone and opens my tickets as the side menu does; waits for the first answer. */
    private MyTickerActivity openList(String phone) {
        // commit() writes synchronously so the sign-in is in place before the list is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("phone", phone).putString("token", "t6").commit();
        MyTickerActivity list = Robolectric.buildActivity(MyTickerActivity.class,
                new Intent(app, MyTickerActivity.class)).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        View empty = list.findViewById(R.id.mLinearLayout);
        // The wait's result is not asserted: a list that never loads shows up as a failure in the
        // caller's checks, and the settle lets rows finish laying out.
        TestSupport.until(() -> empty.getVisibility() == View.VISIBLE || hasRow(lv), 10000);
        TestSupport.settle(300);
        return list;
    }

    private static boolean hasRow(ListView lv) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Positions can belong to non-Order items such as list headers, so only an Order
            // counts as a row.
            if (lv.getItemAtPosition(lv.getPositionForView(lv.getChildAt(i))) instanceof Order) {
                return true;
            }
        }
        return false;
    }

    /** The shown row of the order with that id, scrolled to if needed (other tests add orders of 13800138000). */
    private static View row(MyTickerActivity list, String id) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Every adapter position is scanned, not only visible rows; a row off screen is brought
        // into view with setSelection, and its child index is pos minus the first visible
        // position, e.g. 7 - 5 = child 2.
        for (int pos = 0; pos < lv.getCount(); pos++) {
            Object o = lv.getItemAtPosition(pos);
            if (o instanceof Order && id.equals(((Order) o).getId())) {
                if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
                    lv.setSelection(pos);
                    TestSupport.settle(100);
                }
                return lv.getChildAt(pos - lv.getFirstVisiblePosition());
            }
        }
        // An id that is not in the list fails the test here rather than returning null.
        throw new AssertionError("no row for order " + id);
    }

    private static Order item(MyTickerActivity list, String id) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Going through row() scrolls the order into view before its adapter item is read.
        return (Order) lv.getItemAtPosition(lv.getPositionForView(row(list, id)));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.text_wz_ticket)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawable resource a stamp was made from. */
    private static int stamp(Drawable d) {
        // Robolectric records which resource id each drawable was created from.
        return shadowOf(d).getCreatedFromResId();
    }

    /** The text of the latest toast (the app's toasts are custom views with text_toast). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast yet this returns null, which keeps the polling in until() from throwing.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /** Setup only: the register POST the order form sends (one visitor), answering the new order's id. */
    private static String register(String phone, String ticketId, int quantity) throws Exception {
        // Keys are URL-encoded in the form users[][name] and users[][mobile], with one visitor
        // named 张三 who has the buyer's phone.
        String body = "mobile=" + phone + "&ticket_id=" + ticketId + "&quantity=" + quantity
                + "&travel_date=" + TRAVEL_DATE
                + "&" + URLEncoder.encode("users[][name]", UTF_8) + "=" + URLEncoder.encode("张三", UTF_8)
                + "&" + URLEncoder.encode("users[][mobile]", UTF_8) + "=" + phone;
        HttpURLConnection c = (HttpURLConnection) new URL("http://y.service.example/api/v1/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(UTF_8));
        }
        // The answer is read as JSON; success must be true, and the whole answer text is the
        // failure message.
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.getJSONObject("order").getString("id");
    }
}
