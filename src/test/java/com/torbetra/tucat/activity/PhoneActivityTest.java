/*
 * Robolectric tests that drive PhoneActivity through its views against the local server started in
 * setUp: they request an SMS code, reject bad input, sign in and run the resend countdown.
 * requestCode reads the six-digit code from what the server prints to System.out, so a test can
 * type the real code. Default shared preferences are cleared before each test and the image loader
 * is destroyed after it. Server answers are awaited with TestSupport.until, while the countdown is
 * driven by moving the main looper's clock forward with idle.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-in by phone: the SMS code button, its countdown and the sign-in that stores phone and token. */
@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes at once, so phone and token start empty, and the empty-phone check in
        // the wrong-code test does not depend on which test ran first.
        prefs.edit().clear().commit();
    }

    @After
    public void tearDown() {
        // ImageLoader is a static singleton, so it is destroyed to keep this test's state out of
        // the next test.
        TestSupport.resetImageLoader();
    }

    @Test
    public void signInStoresPhoneAndTokenAndReturns() {
        // NameActivity sends a user without a phone to PhoneActivity
        NameActivity name = Robolectric.buildActivity(NameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("七号");
        // NameActivity has a name but no stored phone, so this click makes it start PhoneActivity,
        // and follow builds that screen from the recorded intent.
        name.findViewById(R.id.btn_sumber).performClick();
        PhoneActivity phone = TestSupport.follow(name);

        // The code comes from the server's printed SMS line, not from the UI, so the sign-in below
        // uses the code the server expects.
        String code = requestCode(phone, "13900070001");
        assertEquals("验证码已经发到您的手机，请及时查收", dialogMessage());
        ((EditText) phone.findViewById(R.id.et_code)).setText(code);
        phone.findViewById(R.id.btn_sumber).performClick();
        // The sign-in answer arrives on another thread, so until keeps running the main looper for
        // up to 10 s; the screen finishing shows that sign-in succeeded.
        assertTrue(TestSupport.until(phone::isFinishing, 10000));
        assertEquals("登录成功", toastText());
        assertEquals("13900070001", prefs.getString("phone", ""));
        // The stored token must be exactly 32 lowercase hex characters.
        assertTrue(prefs.getString("token", "").matches("[0-9a-f]{32}"));

        // back on the screen that sent the user: it now sends its request instead
        name.findViewById(R.id.btn_sumber).performClick();
        // The same NameActivity instance now finds a stored phone, so the same button sends the
        // name change and the screen finishes.
        assertTrue(TestSupport.until(name::isFinishing, 10000));
        assertEquals("修改成功", toastText());
    }

    @Test
    public void wrongPhoneOrCodeIsRefusedAndButtonCountsDown() {
        // Built directly, with empty preferences and no screen that sent the user here.
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        Button codeBtn = phone.findViewById(R.id.btn_code);
        // One number is a digit short (10 digits) and the other starts with 12. Both are refused
        // by the code button and by submit with the same toast, and the unchanged label shows that
        // no countdown started.
        for (String bad : new String[] {"1390007000", "12900070002"}) {
            ((EditText) phone.findViewById(R.id.et_phone)).setText(bad);
            codeBtn.performClick();
            assertEquals("请输入正确的手机号码", toastText());
            assertEquals("获取验证码", codeBtn.getText().toString());
            phone.findViewById(R.id.btn_sumber).performClick();
            assertEquals("请输入正确的手机号码", toastText());
        }

        // A valid number with a real code requested, but the code field is still empty, so submit
        // asks for the code first.
        String code = requestCode(phone, "13900070002");
        phone.findViewById(R.id.btn_sumber).performClick();
        assertEquals("请输入验证码", toastText());
        ((EditText) phone.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        phone.findViewById(R.id.btn_sumber).performClick();
        // A wrong code shows a dialog rather than a toast; the screen stays open and no phone is
        // saved.
        assertTrue(TestSupport.until(() -> "验证码错误".equals(dialogMessage()), 10000));
        assertFalse(phone.isFinishing());
        assertEquals("", prefs.getString("phone", ""));

        // 60 on the click, one less each second, then the button is free again after 61 s
        assertEquals("60", codeBtn.getText().toString());
        idle(1);
        assertEquals("59", codeBtn.getText().toString());
        // The button stays disabled while it counts down, so a second code cannot be requested.
        assertFalse(codeBtn.isEnabled());
        idle(59);
        // After 1 + 59 = 60 seconds the label reaches 0; one more second restores the text and
        // enables the button.
        assertEquals("0", codeBtn.getText().toString());
        idle(1);
        assertEquals("获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());
    }

    /** Types the phone, taps the code button and returns the code the server printed for it. */
    private static String requestCode(PhoneActivity phone, String mobile) {
        ((EditText) phone.findViewById(R.id.et_phone)).setText(mobile);
        // System.out is swapped for a stream into this buffer; autoflush makes each printed line
        // land in the buffer at once.
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Matches the server's line "[SMS] <mobile> 验证码：" followed by six digits, and captures the
        // digits.
        Pattern sms = Pattern.compile("\\[SMS] " + mobile + " 验证码：(\\d{6})");
        // A one-slot array lets the lambda keep the matcher that found the code, so group(1) can
        // be read after the wait.
        Matcher[] m = new Matcher[1];
        System.setOut(new PrintStream(captured, true));
        try {
            phone.findViewById(R.id.btn_code).performClick();
            // The wait also requires the dialog, so both the printed code and the screen's answer
            // have arrived before returning.
            assertTrue(TestSupport.until(() -> (m[0] = sms.matcher(captured.toString())).find()
                    && dialogMessage() != null, 10000));
        } finally {
            // Restored in finally, so a failed wait does not leave later output captured.
            System.setOut(out);
        }
        return m[0].group(1);
    }

    private static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward by the given seconds and runs every
        // task that falls due, one countdown tick per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown, or when the latest dialog has no
        // dialog_message view.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts here use a custom view, so the text is read from its text_toast view of the
        // latest toast.
        return ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }
}
