/*
 * Robolectric tests of the settings screen and the about, terms and feedback screens it opens, its
 * logout, and the titles and back buttons of MassageActivity and CollectionActivity. setUp seeds
 * default preferences as a signed-in user, which the logout test then expects to be wiped. Each
 * screen is reached by clicking in the screen before it and building the started screen with
 * TestSupport.follow. Feedback answers come from the local server and are awaited with
 * TestSupport.until.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings and its pages (about, terms, feedback, logout), and the side menu's message and collection pages. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Three keys, one of them an int under "0"; the logout test's isEmpty check proves every
        // key is removed, not just phone and token.
        prefs.edit().clear().putString("phone", "13900070030").putString("token", "t7").putInt("0", 1).commit();
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    @Test
    public void aboutTermsAndFeedback() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.relation_about).performClick();
        AboutActivity about = TestSupport.follow(set);
        assertEquals("版本号：V1.0", text(about, R.id.text_version));

        set.findViewById(R.id.relation_evaluation).performClick();
        PrivacyActivity privacy = TestSupport.follow(set);
        assertEquals("注册条款", text(privacy, R.id.title_text_tv));
        // The terms page loads a bundled asset into its WebView.
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.WebView)).getLastLoadedUrl());
        // Opening the asset throws if privacy.html is not packaged, and the declared Exception
        // then fails the test.
        privacy.getAssets().open("privacy.html").close();

        set.findViewById(R.id.relation_advice).performClick();
        AdviceActivity advice = TestSupport.follow(set);
        ((EditText) advice.findViewById(R.id.et_name)).setText("   ");
        advice.findViewById(R.id.text_black).performClick();
        assertEquals("建议或反馈不能为空，请重新输入", dialogMessage());
        ((EditText) advice.findViewById(R.id.et_name)).setText("希望多些上海的景区");
        advice.findViewById(R.id.text_black).performClick();
        // Real feedback goes to the server, so the thank-you dialog is awaited.
        assertTrue(TestSupport.until(() -> "谢谢您的反馈~~".equals(dialogMessage()), 10000));
    }

    @Test
    public void logoutClearsDataAndOpensMain() {
        // opened from the side menu: the menu's screen stays on the stack below settings
        CollectionActivity below = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Opens settings through ScreenManager from CollectionActivity, so follow builds
        // SetActivity from the intent it recorded.
        ScreenManager.getScreenManager().StartPage(below, new Intent(below, SetActivity.class), true);
        SetActivity set = TestSupport.follow(below);
        set.findViewById(R.id.text_black).performClick();
        // text_black opens a confirmation dialog; its choose_album view confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        // Logout wipes every preference, finishes both screens and starts MainActivity.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(below.isFinishing());
        assertTrue(set.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesAndCollectionOpenWithTitleAndBack() {
        for (Class<? extends Activity> cls : java.util.Arrays.asList(MassageActivity.class, CollectionActivity.class)) {
            Activity page = Robolectric.buildActivity(cls).setup().get();
            // Each page shows its own title, 我的消息 or 我的收藏, and its left title button finishes it.
            assertEquals(cls == MassageActivity.class ? "我的消息" : "我的收藏", text(page, R.id.title_text_tv));
            page.findViewById(R.id.title_left_btn).performClick();
            assertTrue(page.isFinishing());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
        // Null when there is no dialog yet or the latest one has no dialog_message view.
        return message == null ? null : message.getText().toString();
    }
}
