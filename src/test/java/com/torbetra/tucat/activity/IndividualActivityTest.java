/*
 * Opens the profile with a phone, token and city already stored, then follows its entries into the
 * nickname and real-name screens. Each change is submitted there, and success is awaited by
 * polling until the screen finishes. Pausing and resuming the profile's controller makes it show
 * the new values. After a successful check, the same entry opens a screen showing the stored
 * identity in masked form.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile screen and its entries: nickname, real-name check and the stored identity. */
@RunWith(RobolectricTestRunner.class)
public class IndividualActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Clearing first drops values left by earlier runs; commit writes them before any activity
        // reads them.
        prefs.edit().clear().putString("phone", "13900070010").putString("token", "t7").putString("select", "北京")
                .commit();
    }

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    @Test
    public void profileNicknameAndRealName() {
        ActivityController<IndividualActivity> controller = Robolectric.buildActivity(IndividualActivity.class).setup();
        IndividualActivity profile = controller.get();
        assertEquals("13900070010", text(profile, R.id.text_phone));
        assertEquals("北京", text(profile, R.id.text_city));
        // No real-name check has been stored yet, so the status reads unverified.
        assertEquals("未认证", text(profile, R.id.text_ok));

        profile.findViewById(R.id.relat_name).performClick();
        NameActivity name = TestSupport.follow(profile);
        ((EditText) name.findViewById(R.id.et_name)).setText(" 七号 ");
        name.findViewById(R.id.btn_sumber).performClick();
        // Waits up to 10000 ms for the screen to finish after the request.
        assertTrue(TestSupport.until(name::isFinishing, 10000));
        assertEquals("修改成功", toastText());
        // Pausing and resuming the profile makes it show the changed nickname, trimmed of its
        // surrounding spaces.
        controller.pause().resume();
        assertEquals("七号", text(profile, R.id.text_name));

        profile.findViewById(R.id.relat_ok).performClick();
        AuthenticationActivity auth = TestSupport.follow(profile);
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        // wrong check digit, impossible birth date: refused before any request
        for (String bad : new String[] {"110105194912310021", "110105194913310026"}) {
            ((EditText) auth.findViewById(R.id.et_card)).setText(bad);
            auth.findViewById(R.id.btn_code).performClick();
            assertEquals("身份证号码有误请重新输入!", toastText());
            assertFalse(auth.isFinishing());
        }
        ((EditText) auth.findViewById(R.id.et_card)).setText("11010519491231002X");
        auth.findViewById(R.id.btn_code).performClick();
        assertTrue(TestSupport.until(auth::isFinishing, 10000));
        assertEquals("认证成功", toastText());
        controller.pause().resume();
        assertEquals("已认证", text(profile, R.id.text_ok));

        // verified: the entry now shows the stored identity, masked
        profile.findViewById(R.id.relat_ok).performClick();
        AdmitActivity admit = TestSupport.follow(profile);
        assertEquals("张三", text(admit, R.id.text_name));
        // The phone keeps its first three and last four digits: 13900070010 becomes 139****0010.
        assertEquals("139****0010", text(admit, R.id.text_phone));
        // The ID keeps its first three and last three characters, with the twelve between them
        // starred.
        assertEquals("110************02X", text(admit, R.id.text_card));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // Reads the text of the custom toast layout; this fails with a NullPointerException if no
        // toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }
}
