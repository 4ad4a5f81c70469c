// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves: a small
// working replacement.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills its content,
 * setBehindContentView its menu. Both are in the activity's view tree from the start.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mActionBarSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false),
                null);
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view, null);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        mSlidingMenu.setContent(view, params);
    }

    /**
     * This is optional here, unlike SlidingMenu's own activity, which throws if this is not called
     * in onCreate.
     */
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** The app never draws an action bar; the value is only kept. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mActionBarSlide = slidingActionBarEnabled;
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /** Back closes an open menu first. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
