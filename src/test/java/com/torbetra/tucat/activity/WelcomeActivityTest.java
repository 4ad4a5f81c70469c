/*
 * Checks where the welcome screen leads on successive launches. launch builds a fresh
 * WelcomeActivity, moves the main looper 2 s forward, asserts that the screen finished and returns
 * the intent it started. The four launches share one test's application state, so the target
 * changes in order: guide, then city, then main, and main again.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moving the paused looper's clock 2000 ms runs the welcome screen's delayed tasks,
        // including the one that starts the next screen and finishes this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideThenCityThenMain() {
        assertEquals(LoadingActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(CityActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
