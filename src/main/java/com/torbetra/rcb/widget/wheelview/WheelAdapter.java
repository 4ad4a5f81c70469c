/*
 * Supplies a wheel's item count, its items by index and their maximum length.
 */
package com.torbetra.rcb.widget.wheelview;

public interface WheelAdapter {

	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
