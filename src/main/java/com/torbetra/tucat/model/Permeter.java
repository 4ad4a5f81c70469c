/*
 * Serializable pairing of one Attraction with a low_price string; because Attraction is also
 * Serializable, writing this object writes the nested attraction with it.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

public class Permeter implements Serializable {
	/**
	 * 
	 * 全年卡
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setAttractions is called.
	 */
	private Attraction attractions;

	private String low_price;

	public String getLow_price() {
		return low_price;
	}

	public Attraction getAttractions() {
		return attractions;
	}

	public void setAttractions(Attraction attractions) {
		this.attractions = attractions;
	}

	public void setLow_price(String low_price) {
		this.low_price = low_price;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
