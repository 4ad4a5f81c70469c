/*
 * Callback run when a wheel's value changes, given the old and new values.
 */
package com.torbetra.rcb.widget.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
