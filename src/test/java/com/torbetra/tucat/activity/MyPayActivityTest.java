/*
 * Robolectric tests that sign a phone in, open MyPayActivity and follow its links to the credit
 * list, the credit rules, the voucher lists and the voucher notes. wallet() prepares, signs in and
 * waits until both header numbers have text, because they arrive after the activity is built. Rows
 * are read through the adapter rather than from visible children, so the checks do not depend on
 * layout. One phone has credits and both current and used vouchers; the other has none and shows
 * the empty views.
 */
package com.torbetra.tucat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wallet: credit sum and voucher count, the credit list, and current and past vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {

    @After
    public void tearDown() {
        TestSupport.resetImageLoader();
    }

    private MyPayActivity wallet(String phone) {
        // With no @Before in this class, preparation happens here, before any activity is built.
        TestSupport.server();
        // clear() drops values from earlier tests, and commit() writes synchronously so the
        // sign-in is present before the build.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
                .putString("phone", phone).putString("token", "t7").commit();
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class).setup().get();
        // Both header fields must have text within 10 seconds; callers then assert the exact
        // values.
        assertTrue(TestSupport.until(() -> text(pay, R.id.text_integral).length() > 0
                && text(pay, R.id.text_number).length() > 0, 10000));
        return pay;
    }

    @Test
    public void creditsAndVouchersOfSeededPhone() {
        MyPayActivity pay = wallet("13800138000");
        assertEquals("144", text(pay, R.id.text_integral));
        // Four vouchers in the header: the two current plus the two past vouchers listed below.
        assertEquals("4", text(pay, R.id.text_number));

        pay.findViewById(R.id.relat_integral).performClick();
        IntegralActivity integral = TestSupport.follow(pay);
        assertEquals("我的积分\n144", text(integral, R.id.text_my));
        ListView credits = integral.findViewById(R.id.listview);
        // The first credit row gives the amount with its sign, the time and the reason.
        assertEquals(Arrays.asList("+ 100", "2015-05-20 00:00:00", "注册"), row(credits, 0, R.id.text_intenger, R.id.text_time, R.id.text_name));
        integral.findViewById(R.id.text_jf).performClick();
        RuleActivity rule = TestSupport.follow(integral);
        assertEquals("积分规则", text(rule, R.id.title_text_tv));

        pay.findViewById(R.id.relat_number).performClick();
        CouponsActivity coupons = TestSupport.follow(pay);
        ListView current = coupons.findViewById(R.id.listview);
        ListView past = coupons.findViewById(R.id.listview_old);
        assertEquals(2, current.getAdapter().getCount());
        assertEquals(Arrays.asList("10", "有效期至 2099-12-31", "50以上可以使用"), row(current, 0, R.id.text_price_con, R.id.text_time_con, R.id.text_yuan_con));
        assertEquals(2, past.getAdapter().getCount());
        // A past row appends its state to the expiry date.
        assertEquals(Arrays.asList("20", "有效期至 2015-12-31(已使用)"), row(past, 0, R.id.text_price_con, R.id.text_time_con));
        // the label's first tap shows the past list, the next one the current list again
        coupons.findViewById(R.id.text_old).performClick();
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(View.VISIBLE, past.getVisibility());
        coupons.findViewById(R.id.text_old).performClick();
        assertEquals(View.VISIBLE, current.getVisibility());
        coupons.findViewById(R.id.btn_title).performClick();
        CounpActivity counp = TestSupport.follow(coupons);
        assertEquals("优惠券说明", text(counp, R.id.title_text_tv));
    }

    @Test
    public void emptyWalletShowsEmptyViews() {
        MyPayActivity pay = wallet("13900070020");
        assertEquals("0", text(pay, R.id.text_integral));
        assertEquals("0", text(pay, R.id.text_number));

        pay.findViewById(R.id.relat_integral).performClick();
        IntegralActivity integral = TestSupport.follow(pay);
        assertEquals(View.VISIBLE, integral.findViewById(R.id.text_empty).getVisibility());
        // With no data, the empty text replaces the list layout.
        assertEquals(View.GONE, integral.findViewById(R.id.mLinearLayout).getVisibility());

        pay.findViewById(R.id.relat_number).performClick();
        CouponsActivity coupons = TestSupport.follow(pay);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.text_empty).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.mLinearLayout).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the given views of row i as the list shows it. */
    private static List<String> row(ListView list, int i, int... ids) {
        // A null convertView makes the adapter build a fresh row, so rows that are not on screen
        // can be read as well.
        View view = list.getAdapter().getView(i, null, list);
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return out;
    }
}
