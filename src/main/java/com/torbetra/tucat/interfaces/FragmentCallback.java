/*
 * Callback taking the fragment, a request code that tells which of its screens answered, and a
 * result Bundle.
 */
package com.torbetra.tucat.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentCallback {
	//RequestCode：Fragment中的某一个界面，可以从来启动多个界面；用以区分响应的方法
    public void onFragmentCallback(Fragment fragment, int requestCode, Bundle bundle);
}
