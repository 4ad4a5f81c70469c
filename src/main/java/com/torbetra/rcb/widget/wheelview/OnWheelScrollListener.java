/*
 * Callback pair told when a wheel's scrolling starts and when it finishes.
 */
package com.torbetra.rcb.widget.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
