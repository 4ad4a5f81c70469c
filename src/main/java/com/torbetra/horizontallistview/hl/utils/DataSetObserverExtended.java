package com.torbetra.horizontallistview.hl.utils;

import android.database.DataSetObserver;

/**
 * 
 * 数据填充观察者扩展类
 * 
 * 
 */
public abstract class DataSetObserverExtended extends DataSetObserver {

	/**
	 * 
	 * 添加ITEM
	 * 
	 */
	public void onAdded() {
		// Do nothing
	}

	/**
	 * 
	 * 移除ITEM
	 * 
	 */
	public void onRemoved() {
		// Do nothing
	}
}
