/*
 * Lets a caller redraw a fragment's views and submit its data, getting a boolean back.
 */
package com.torbetra.tucat.interfaces;

public interface FragmentInterface {
	//刷新视图
	void refreshViews();
	//接口提交时调用
	boolean commitData();
}
