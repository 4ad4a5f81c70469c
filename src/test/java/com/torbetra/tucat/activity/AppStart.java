/*
 * Calls TestSupport.server(). Then, for each of three runs, builds the manifest's launcher
 * activity, idles the main looper for 2100 ms and follows at most eight activities that get
 * started. It captures every screen, plus a second shot with the menu shown for sliding-menu
 * screens. Each capture writes a PNG named by a running counter and the activity class, and prints
 * the visible texts.
 */
package com.torbetra.tucat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity three times (first run, next run,
 * later runs), lets the welcome delay pass, follows every activity the app opens, and writes a PNG of each screen
 * to target/screens/ with its visible texts on stdout. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Keeps counting across all three launches and is incremented before use, so the files sort in
     * capture order starting from 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int run = 1; run <= 3; run++) {
            System.out.println("=== launch " + run);
            // The class comes from the launch intent's component, so whichever activity the
            // manifest declares as launcher is started.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, new Intent(launch)).setup().get();
            screen(activity);
            // Idling for 2100 ms runs whatever was posted to the main looper for that span before
            // the first follow.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            for (int hop = 0; hop < 8; hop++) {
                Activity next = TestSupport.follow(activity);
                // A null from follow means nothing further was started, and it ends this run.
                if (next == null) {
                    break;
                }
                activity = next;
                TestSupport.settle(3000);
                screen(activity);
                if (activity instanceof SlidingFragmentActivity) {
                    ((SlidingFragmentActivity) activity).showMenu();
                    TestSupport.settle(500);
                    screen(activity);
                }
            }
        }
        TestSupport.resetImageLoader();
    }

    private void screen(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // %02d pads the counter, e.g. shot 3 gives 03- followed by the simple class name.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("--- " + name + ": " + TestSupport.texts(root));
        // Sized from the decor view's layout; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
