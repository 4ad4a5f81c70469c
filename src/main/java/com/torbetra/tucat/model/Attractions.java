/*
 * Smaller serializable summary of an attraction, with public fields and accessors for id, name,
 * image path, summary, grade, lowest price and free flag. It adds dis, a double that Attraction
 * does not have, and no code here converts between the two classes.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

public class Attractions implements Serializable {
	/**
	 * the attraction className
	 *
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String attraction_name;
	public String image_path;
	public String attraction_summary;
	public String grade;
	public String lowest_price;

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	/**
	 * Declared after its accessors, but it is an ordinary field that defaults to 0.0 until setDis
	 * is called.
	 */
	public double dis;
    /**
     * Text rather than a boolean, matching the field of the same name in Attraction.
     */
    public String is_free;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAttraction_name() {
		return attraction_name;
	}

	public void setAttraction_name(String attraction_name) {
		this.attraction_name = attraction_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getAttraction_summary() {
		return attraction_summary;
	}

	public void setAttraction_summary(String attraction_summary) {
		this.attraction_summary = attraction_summary;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
