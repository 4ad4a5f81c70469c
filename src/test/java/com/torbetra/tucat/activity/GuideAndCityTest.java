/*
 * Drives a real launch from the welcome screen and checks both routes out of it. On a first run,
 * the guide pager leads to the main screen from its last page. Once the "firsts" preference is
 * "0", the launch opens a city list, and a tap there stores the chosen city under "select" before
 * the main screen opens. Each route asserts the next started activity and that the current one is
 * finishing.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The first run's guide pages and the city choice of the next launch. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndCityTest {

    @After
    public void tearDown() {
        // Runs after every test so that image loader state does not carry into the next test.
        TestSupport.resetImageLoader();
    }

    /** Launches the app as Android does and follows the welcome screen after its delay. */
    private <T extends android.app.Activity> T launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main looper forward 2000 ms so the welcome screen's delayed start fires; follow
        // then builds whichever activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // T is inferred from the caller's variable, so landing on a different screen fails there
        // with a ClassCastException.
        return TestSupport.follow(welcome);
    }

    @Test
    public void guidePagesLeaveForMainFromTheLastOne() {
        LoadingActivity loading = launch();
        ViewPager pager = (ViewPager) loading.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(TestSupport.texts(pager).contains("发现身边的景点"));
        assertFalse(TestSupport.texts(pager).contains("立即体验"));
        // The start button only shows on the last of the three pages; settle lets the page change
        // finish before the texts are read.
        pager.setCurrentItem(2);
        TestSupport.settle(300);
        assertTrue(TestSupport.texts(pager).contains("立即体验"));
        loading.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void nextLaunchChoosesACityOfTheShippedList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("firsts", "0").commit();
        CityActivity city = launch();
        ListView list = (ListView) city.findViewById(R.id.id_city);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("北京市", list.getAdapter().getItem(0));
        assertEquals("上海市", list.getAdapter().getItem(1));
        // Clicks the second city; the stored selection must be that city's full name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("上海市", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("select", ""));
        Intent next = shadowOf(city).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(city.isFinishing());
    }
}
