/*
 * Exercises the date wheel dialog, the general dialog, three list adapters and the database helper
 * by calling them directly under Robolectric. Dialogs and adapters get a freshly set-up activity
 * as their context. The wheels are moved with synthetic touch events from drag rather than by
 * setting items. The database test is one sequence of inserts, lookups, updates and deletes on a
 * single DbHelper, so each assertion depends on the rows left by the steps before it.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.rcb.widget.wheelview.WheelView;
import com.torbetra.tucat.adapter.IntegralAdapter;
import com.torbetra.tucat.adapter.PayAdapter;
import com.torbetra.tucat.adapter.TicketAdapter;
import com.torbetra.tucat.db.DbHelper;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Card;
import com.torbetra.tucat.model.Credits;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.widget.CustomDialog;
import com.torbetra.tucat.widget.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Components used as a caller would: the date wheel dialog, the general dialog, list rows and the database. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Runs after every test so that image loader state does not carry into the next test.
     */
    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    /**
     * Each call builds a new activity through the full create/start/resume lifecycle; it only
     * serves as a context for the dialogs and adapters.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(CollectionActivity.class).setup().get();
    }

    @Test
    public void datePickerPicksDateAndKeepsDaysOfMonth() {
        // Holds year, month and day as the listener receives them, so they can be checked after
        // the dialog closes.
        int[] picked = new int[3];
        DatePickerDialog dialog = new DatePickerDialog(screen());
        dialog.setData("2024-02-29");
        dialog.setOnDialogListener((year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        });
        dialog.show();
        WheelView year = dialog.findViewById(R.id.year);
        WheelView month = dialog.findViewById(R.id.month);
        WheelView day = dialog.findViewById(R.id.day);
        // The year wheel counts from 1900, so 2024 is item 124; the month wheel is zero-based
        // (February is item 1); item 28 on the day wheel is the 29th.
        assertEquals(2024 - 1900, year.getCurrentItem());
        assertEquals(1, month.getCurrentItem());
        assertEquals(28, day.getCurrentItem());

        // one item up on the year wheel: 2025 has no 29 February, the day falls back to the 28th
        drag(year, -1);
        assertEquals(27, day.getCurrentItem());
        // two items up on the month wheel: April; the 28th stays
        drag(month, -2);
        dialog.findViewById(R.id.alertOk).performClick();
        // The listener gets a 1-based month: February (item 1) dragged two items up becomes item
        // 3, reported as 4 for April.
        assertArrayEquals(new int[] {2025, 4, 28}, picked);
        assertFalse(dialog.isShowing());

        // without a date the wheels start at 1 January 1900, and the day wheel has days to pick
        DatePickerDialog plain = new DatePickerDialog(screen());
        plain.setOnDialogListener((y, m, d) -> picked[2] = d);
        plain.show();
        // From the 1st (item 0), two items up reaches item 2, which the listener reports as day 3.
        drag(plain.findViewById(R.id.day), -2);
        plain.findViewById(R.id.alertOk).performClick();
        assertEquals(3, picked[2]);
    }

    @Test
    public void generalDialogShowsTwoButtonsAndHidesTitle() {
        boolean[] clicked = new boolean[1];
        CustomDialog.GeneralDialog dialog = new CustomDialog.GeneralDialog(screen());
        dialog.setTitleText("提示");
        dialog.setOnLeftButtonClickListener("取消", null, null);
        // Only the left button is set so far, so the divider between the buttons stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_line2).getVisibility());
        dialog.setOnRightButtonClickListener("确定", R.drawable.delete, v -> clicked[0] = true);
        dialog.show();
        // Setting the right button makes the divider show, because there are now two buttons.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_line2).getVisibility());
        // Index 0 of getCompoundDrawables is the left drawable, so the icon passed to the right
        // button is placed beside its text.
        assertNotNull(((TextView) dialog.findViewById(R.id.dialog_right_btn)).getCompoundDrawables()[0]);
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(clicked[0]);

        // Hiding the title also hides the line under it.
        dialog.setTitleGone();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_line).getVisibility());
    }

    /** Drags the wheel by items rows (negative: upwards) and lets go. */
    private static void drag(WheelView wheel, int items) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // Assumes each row of the wheel is two text sizes tall: items = -1 moves the finger up by
        // 2 * TEXT_SIZE pixels from y = 200.
        float y = 200 + items * wheel.TEXT_SIZE * 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes the arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException. Values
        // may be null, as createTable uses, and LinkedHashMap keeps the keys in the order they are
        // passed.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void payRowsKeepEachVisitorsEntries() {
        Card withId = new Card();
        withId.setCard("身份证");
        // The first visitor has an ID card type and the second has none, which the card map below
        // reflects.
        PayAdapter pay = new PayAdapter(screen(), Arrays.asList(withId, new Card()));
        assertTrue(pay.getHashName().isEmpty());
        String[][] typed = {{"张三", "13900000001", "110101199001011234"}, {"李四", "13900000002"}};
        for (int row = 0; row < typed.length; row++) {
            // Each visitor row holds a nested ListView of entry fields; typing into a field fills
            // the adapter's maps, keyed by row position.
            ListView rows = pay.getView(row, null, null).findViewById(R.id.listview);
            for (int i = 0; i < typed[row].length; i++) {
                ((EditText) rows.getAdapter().getView(i, null, rows).findViewById(R.id.et_name_et)).setText(typed[row][i]);
            }
        }
        // Row 0 gets three values (name, phone, ID) and row 1 only name and phone.
        assertEquals("{0=张三, 1=李四}", pay.getHashName().toString());
        assertEquals("{0=13900000001, 1=13900000002}", pay.getHashPhone().toString());
        // Only row 0 ends up in the ID card map; row 1 never gets a third value.
        assertEquals("{0=110101199001011234}", pay.getHashCard().toString());
    }

    @Test
    public void rowsWithoutTicketRecordOrCreditDateStillBind() {
        Order order = new Order();
        order.setStatus("unpaid");
        // The order carries only a status, so the row must bind with no ticket data and leave the
        // title empty.
        View row = new TicketAdapter(Robolectric.buildActivity(MyTickerActivity.class).setup().get(),
                Arrays.asList(order)).getView(0, null, null);
        assertEquals("", ((TextView) row.findViewById(R.id.text_title_ticket)).getText().toString());
        View credit = new IntegralAdapter(Robolectric.buildActivity(IntegralActivity.class).setup().get(),
                Arrays.asList(new Credits())).getView(0, null, null);
        // A Credits with no fields set shows its amount as "+ 0".
        assertEquals("+ 0", ((TextView) credit.findViewById(R.id.text_intenger)).getText().toString());
    }

    @Test
    public void cachesAttractions() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Coordinates go in as doubles and the distance, price and id as strings.
        db.CreateData("TEACHER_ATTTACTION", map("id", "102", "attraction_name", "天坛公园", "grade", "5A", "lat", 39.888214,
                "lon", 116.417854, "dis", "3.4", "lowest_price", "34"));
        db.CreateData("TEACHER_ATTTACTION", map("id", "101", "attraction_name", "故宫博物院", "grade", "5A", "lat", 39.924091,
                "lon", 116.403963, "dis", "1.2", "lowest_price", "20"));
        // A row with only id, name and distance must still be found and bound.
        db.CreateData("TEACHER_ATTTACTION", map("id", "105", "attraction_name", "八达岭长城", "dis", "10.5"));
        assertTrue(db.cheakDataIsExist("TEACHER_ATTTACTION", map("id", "101", "grade", "5A")));

        // Rows come back by ascending distance as a number: 1.2, 3.4, 10.5. As strings, "10.5"
        // would sort before "3.4".
        List<Attraction> nearest = db.findAttraction();
        assertEquals(3, nearest.size());
        assertEquals("故宫博物院", nearest.get(0).getAttraction_name());
        assertEquals("34", nearest.get(1).getLowest_price());
        assertEquals("八达岭长城", nearest.get(2).getAttraction_name());
        // Removing 105 leaves two rows, so the indexes below refer to 101 and 102.
        db.deleteRow("TEACHER_ATTTACTION", map("id", "105"));

        // The first map holds the columns to set and the second the row to match.
        db.updateData("TEACHER_ATTTACTION", map("lowest_price", "30"), map("id", "102"));
        assertEquals("30", db.findAttraction().get(1).getLowest_price());
        db.deleteRow("TEACHER_ATTTACTION", map("id", "101"));
        assertEquals("天坛公园", db.findAttraction().get(0).getAttraction_name());
        db.CreateData("TEACHER_TAB", map("id", "2", "name", "历史"));
        assertTrue(db.cheakDataIsExist("TEACHER_TAB", map("name", "历史")));

        // Creates a table with a message_detail column and keyid as the third argument, then
        // stores text with a slash, parentheses and an underscore, which must read back unchanged.
        db.createTable("TEACHER_MESSAGE", map("message_detail", null), "keyid");
        db.CreateData("TEACHER_MESSAGE", map("message_detail", "9/10 (东门)_入口"));
        assertEquals("9/10 (东门)_入口", db.getdataMoreNull("TEACHER_MESSAGE", "1=", "1", map("message_detail", null)).get(0).get("message_detail"));
    }
}
