// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the member the app calls.
package com.lidroid.xutils;

import android.content.Context;

/** Image loader of xUtils; the app only constructs it. */
public class BitmapUtils {

    private Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }
}
