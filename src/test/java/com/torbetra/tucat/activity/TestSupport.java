package com.torbetra.tucat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.tucat.server.TucatServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests and the start: the server stand-in, the paused main looper, started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM. */
    public static void server() {
        TucatServer.start();
    }

    /** Runs the main looper until cond holds (answers arrive from other threads), at most timeoutMs. */
    public static boolean until(BooleanSupplier cond, long timeoutMs) {
        // Wall-clock time, since the answers come from real threads and not from the looper's
        // clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs everything due on the paused main looper, so posted answers are delivered
            // before cond is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            // cond is checked at least once, even with a timeout of 0.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // A short pause lets the other threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The sleep's exception clears the interrupt flag; the wait just ends as failed.
                return false;
            }
        }
    }

    /** Lets answers that are under way arrive for ms milliseconds. */
    public static void settle(long ms) {
        // cond never holds, so this always runs for the whole ms.
        until(() -> false, ms);
    }

    /** Starts the activity that the given one started last, as Android would, or returns null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call gives a later one
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            // Built with the intent itself so its extras reach the new screen; from is left as it
            // is.
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews (buttons and edit fields included) under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view skips its whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** ImageLoader is a static singleton: tests that started it destroy it after. */
    public static void resetImageLoader() {
        // Destroyed after each test so the next test's setup does not meet the previous one's
        // loader state.
        ImageLoader.getInstance().destroy();
    }
}
