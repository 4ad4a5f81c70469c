// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: records nothing.
package com.umeng.analytics;

import android.content.Context;

/** Analytics agent; every call is a no-op here. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
