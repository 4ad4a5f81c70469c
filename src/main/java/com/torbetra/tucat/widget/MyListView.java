/*
 * Measures under an AT_MOST limit of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds,
 * so the list grows to fit all its rows instead of scrolling.
 */
package com.torbetra.tucat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部子项的高度测量，用于弹窗或列表项里。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
