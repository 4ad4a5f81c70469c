/*
 * Shows the stored name, phone and card values in text views, masking the middle of the phone and
 * of an 18-character card. initView sets the layout and then fills the views. The title bar's left
 * button closes the screen with a slide-out animation.
 */
package com.torbetra.tucat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.util.PreferenceUtils;

public class AdmitActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_left_btn;//标题返回键
    private TextView title_text_tv;//标题栏内容显示
    private TextView text_name;
    private TextView text_phone;
    private TextView text_card;

    @Override
    public void initView() {
        setContentView(R.layout.activity_admit);
        initContentView();
    }

    private void initContentView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText(R.string.me_all);
        title_left_btn.setOnClickListener(this);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left, 0, 0, 0);
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_card = (TextView) findViewById(R.id.text_card);
        // A missing preference falls back to an empty string, which the later isEmpty checks leave
        // unmasked.
        text_name.setText(PreferenceUtils.getPrefString(this, "name", ""));
        text_phone.setText(PreferenceUtils.getPrefString(this, "phone", ""));
        // The phone keeps its first three characters and everything from index 7 on; for example
        // 12345678901 becomes 123****8901.
        String phones = text_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phones))
            text_phone.setText(phones.substring(0, 3) + "****" + phones.substring(7, phones.length()));
        text_card.setText(PreferenceUtils.getPrefString(this, "card", "") + "");
        // A card is masked only at exactly 18 characters, as the first three, twelve asterisks and
        // the last three, so the result is still 18 long; any other length is shown as stored.
        String cards = text_card.getText().toString().trim();
        if (!TextUtils.isEmpty(cards))
            if (cards.length() == 18)
                text_card.setText(cards.substring(0, 3) + "************" + cards.substring(cards.length() - 3, cards.length()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // goBlackPage runs before finish, and the transition has no enter animation and a
            // slide-right exit.
            case R.id.title_left_btn:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }

    }

}
