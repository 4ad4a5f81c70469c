/*
 * Robolectric tests of the search screen, reached the way a user reaches it: setUp builds
 * MainActivity, clicks title_right and builds the screen that click started. Setting the keyword
 * text alone starts a search. Tests wait for the results with TestSupport.until and read the shown
 * row texts through rows. pullUp sends a synthetic drag to ask for the next page, and the empty
 * view (text_emoty) is checked against the list.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetra.tucat.model.Attraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search screen opened from the main screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;
    private PullToRefreshListView list;
    private View empty;

    @Before
    public void setUp() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The click only records an intent; follow builds SearchActivity from it as Android would.
        main.findViewById(R.id.title_right).performClick();
        search = TestSupport.follow(main);
        list = (PullToRefreshListView) search.findViewById(R.id.listview);
        empty = search.findViewById(R.id.text_emoty);
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    private void type(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
    }

    /** The names in the result rows (the list's first row is the pull header). */
    private List<String> rows() {
        // collect skips views that are not shown, so the pull header adds no text and each result
        // row gives its shown texts in list order.
        List<String> out = new ArrayList<>();
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.addAll(TestSupport.texts(rows.getChildAt(i)));
        }
        return out;
    }

    /** A finger dragging the list up from its end and letting go. */
    private void pullUp() {
        // The finger goes down 10 px above the list's bottom and moves up 60 px every 10 ms for
        // ten steps. It lifts at t + 120 ms, 600 px above where it started.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void keywordListsMatchesAndARowOpensItsAttraction() {
        type("公园");
        // Results come from another thread, so the test waits for the last expected name before
        // checking the whole list.
        assertTrue(TestSupport.until(() -> rows().contains("景山公园"), 10000));
        // The exact order and count: two matches, with nothing else shown in the rows.
        assertEquals("[天坛公园, 景山公园]", rows().toString());
        assertFalse(empty.isShown());
        ListView rows = list.getRefreshableView();
        // Child 0 is the pull header, so child 2 at position 2 is the second result, 景山公园.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AttractionsActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row's Attraction travels in the intent under the key "Attractions".
        assertEquals("景山公园", ((Attraction) open.getSerializableExtra("Attractions")).attraction_name);
        // pull-up asks for page 2: there is none, so the empty view shows
        pullUp();
        assertTrue(TestSupport.until(empty::isShown, 10000));
        assertFalse(list.isShown());
    }

    @Test
    public void blankKeywordSendsNothingAndNoMatchShowsTheEmptyView() {
        // A keyword of spaces only.
        type("   ");
        // Waits 1 s for any answer. Afterwards neither the list nor the empty view is shown and no
        // adapter is set, which shows that no search ran.
        TestSupport.settle(1000);
        assertFalse(list.isShown());
        assertFalse(empty.isShown());
        assertNull(list.getRefreshableView().getAdapter());
        // A keyword that matches nothing gives the empty view in place of the list.
        type("没有这个景点");
        assertTrue(TestSupport.until(empty::isShown, 10000));
        assertFalse(list.isShown());
    }
}
