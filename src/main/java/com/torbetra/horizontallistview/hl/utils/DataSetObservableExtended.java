/*
 * Broadcasts data-set events to every registered DataSetObserverExtended. Each notify method locks
 * the inherited observer list, then calls the matching callback (changed, added, removed or
 * invalidated) on each observer in list order.
 */
package com.torbetra.horizontallistview.hl.utils;

import android.database.Observable;

/**
 * 
 * 数据填充扩展类
 * 
 * 
 */
public class DataSetObservableExtended extends Observable<DataSetObserverExtended> {

	/**
	 * 
	 * 改变DATA
	 * 
	 * @see android.database.DataSetObserver#onChanged()
	 */
	public void notifyChanged() {
		// Holding the list's lock stops register and unregister calls from changing the list while
		// it is being iterated.
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 
	 * 刷新调用器 （添加ITEM）
	 */
	public void notifyAdded() {
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onAdded();
			}
		}
	}

	/**
	 * 
	 * 刷新调用器 （移除ITEM）
	 */
	public void notifyRemoved() {
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onRemoved();
			}
		}
	}

	/**
	 * 
	 * 刷新
	 * 
	 * @see android.database.DataSetObserver#onInvalidated()
	 */
	public void notifyInvalidated() {
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onInvalidated();
			}
		}
	}
}
