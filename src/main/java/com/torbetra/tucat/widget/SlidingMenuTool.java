/*
 * Sets up an activity's left sliding menu: a white background, no swipe gesture on the main page,
 * a fading menu that does not scroll while opening, and a new LeftMenuFragment placed in the menu
 * frame.
 */
package com.torbetra.tucat.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.fragment.LeftMenuFragment;

public class SlidingMenuTool {
	private static LeftMenuFragment lmf;
	public static void slidingMenuView(FragmentManager fragmentManager,
			SlidingFragmentActivity sl,Activity mainactivity) {
		// 侧滑
		SlidingMenu sm = sl.getSlidingMenu();
		// 侧滑背景
		sm.setBackgroundColor(Color.WHITE);
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		mainactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		// Leaves about 28.2% of the width of the main page showing when the menu is open, e.g.
		// (int)(1080 × 0.282) = 304 pixels.
		sm.setBehindOffset((int) (screenWidth * 0.282));
		// 抽取抽屉后主页图片阴影效果
		sm.setShadowDrawable(null);
		// 主页上的滑动手势模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// View页面的变化是否有渐变逐渐的效果
		sm.setFadeEnabled(true);
		// behinde 的滑动模式 分为两边滑动侧滑和单边侧滑
		sm.setMode(SlidingMenu.LEFT);
		// 菜单随主页滑动的比例
		sm.setBehindScrollScale(0.0f);
		// 渐变程度
		sm.setFadeDegree(0.35f);
		lmf = new LeftMenuFragment();
		// The menu layout is set before the transaction because the fragment is placed into its
		// menu_frame container.
		sl.setBehindContentView(R.layout.slide_menu_frame);
		fragmentManager.beginTransaction()
				.replace(R.id.menu_frame, lmf).commit();
	}
	
	public static void hideshow(FragmentManager fragmentManager,
				SlidingFragmentActivity sl,Activity mainactivity){
		}
}
