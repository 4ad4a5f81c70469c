/*
 * Message list that reuses CollectionActivity's screen; once the parent has built it, only the
 * title text is replaced.
 */
package com.torbetra.tucat.activity;

import android.widget.TextView;

/**
 * 我的消息（没有自己的布局，借用我的收藏的标题页）
 */
public class MassageActivity extends CollectionActivity {

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text_tv)).setText("我的消息");
    }
}
