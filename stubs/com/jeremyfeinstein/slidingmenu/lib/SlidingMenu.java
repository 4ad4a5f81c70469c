// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves: a small
// working replacement without dragging or animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Content with a side menu: the menu (behind view) is a panel shown over the left of the content,
 * leaving behindOffset pixels of the dimmed content visible; a tap there closes it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;

    private FrameLayout mContent;
    private View mFade;
    private FrameLayout mBehind;
    private int mBehindOffset;
    private float mFadeDegree = 0.33f;
    private boolean mFadeEnabled = true;
    private int mMode = LEFT;
    private int mTouchModeAbove;
    private float mBehindScrollScale;
    private int mShadowWidth;
    private Drawable mShadowDrawable;

    public SlidingMenu(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFade = new View(context);
        mFade.setVisibility(View.GONE);
        mFade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(mFade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind = new FrameLayout(context);
        mBehind.setBackgroundColor(Color.WHITE);
        mBehind.setClickable(true);
        mBehind.setVisibility(View.GONE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
    }

    /** Replaces the content (above) view. */
    public void setContent(View view, android.view.ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        if (params == null) {
            mContent.addView(view);
        } else {
            mContent.addView(view, params);
        }
    }

    /** Replaces the menu (behind) view. */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        mFade.setBackgroundColor(mFadeEnabled ? Color.argb((int) (mFadeDegree * 255), 0, 0, 0)
                : Color.TRANSPARENT);
        mFade.setVisibility(View.VISIBLE);
        mBehind.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        mBehind.setVisibility(View.GONE);
        mFade.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == View.VISIBLE;
    }

    /** Width in pixels of the content left visible while the menu shows. */
    public void setBehindOffset(int i) {
        mBehindOffset = i;
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        params.rightMargin = i;
        mBehind.setLayoutParams(params);
    }

    public void setBehindOffsetRes(int resID) {
        setBehindOffset((int) getContext().getResources().getDimension(resID));
    }

    public void setFadeDegree(float f) {
        mFadeDegree = f;
    }

    public void setFadeEnabled(boolean b) {
        mFadeEnabled = b;
    }

    /**
     * The mode is only stored and the menu always opens from the left, unlike SlidingMenu, which
     * also offers right-side and two-sided menus.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Touch mode and behind scroll scale are only stored; no swipe ever opens the menu and it
     * never scrolls along with the content, as it does in SlidingMenu.
     */
    public void setTouchModeAbove(int i) {
        mTouchModeAbove = i;
    }

    public void setBehindScrollScale(float f) {
        mBehindScrollScale = f;
    }

    /**
     * Shadow width and drawable are kept but no shadow is drawn, unlike SlidingMenu, which draws
     * one along the menu's edge.
     */
    public void setShadowWidthRes(int resId) {
        mShadowWidth = (int) getContext().getResources().getDimension(resId);
    }

    public void setShadowDrawable(Drawable d) {
        mShadowDrawable = d;
    }
}
