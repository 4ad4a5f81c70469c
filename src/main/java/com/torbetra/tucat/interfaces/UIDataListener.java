/*
 * Generic listener that receives either new data of type T or an error code with a message.
 */
package com.torbetra.tucat.interfaces;

public interface UIDataListener<T> {
	public void onDataChanged(T data);
	public void onErrorHappened(String errorCode, String errorMessage);
}
