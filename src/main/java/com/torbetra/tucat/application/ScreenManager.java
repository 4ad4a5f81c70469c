/*
 * Keeps one process-wide stack of the activities left open when a new page is started through
 * StartPage. clearAllActivity can later finish these pages together, while goBlackPage only drops
 * the top record.
 */
package com.torbetra.tucat.application;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * Singleton activity stack: holds the screens below the current one.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private ScreenManager() {
    }

    /**
     * Created lazily; synchronized so two first calls can't create two instances.
     */
    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 打开新页面。isPutStack 为 true 时当前页入栈并保留；false 时当前页直接 finish
     */
    public void StartPage(Activity current, Intent intent, boolean isPutStack) {
        current.startActivity(intent);
        if (isPutStack) {
            activityStack.push(current);
        } else {
            current.finish();
        }
    }

    /**
     * 返回：只弹出栈顶记录，不 finish 它（调用方自己 finish）
     */
    public void goBlackPage() {
        if (!activityStack.isEmpty()) {
            activityStack.pop();
        }
    }

    /**
     * 关闭栈里所有页面并清空
     */
    public void clearAllActivity() {
        while (!activityStack.isEmpty()) {
            // Pops in last-in order: after A→B→C with both A and B kept, B finishes first and then
            // A. The current page C is not in the stack.
            Activity activity = activityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
