/*
 * Casts both arguments to Attraction and returns 0, so every pair compares as equal.
 */
package com.torbetra.tucat.widget;

import com.torbetra.tucat.model.Attraction;

import java.util.Comparator;

public class ComparatorUser implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Attraction f1 = (Attraction) o1;
		Attraction f2 = (Attraction) o2;
		return 0;
	}

}
