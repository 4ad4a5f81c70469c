/*
 * Serializable data holder for one attraction, with twenty-seven public fields that each also have
 * a getter and a setter. Because the fields are public, direct access and the accessors read and
 * write the same storage. Most values are Strings even where they look numeric, such as grade,
 * weight, lowest_price and avg_baidu_index, so callers parse them. Only lon, lat and
 * max_baidu_index are doubles, and they default to 0.0. Permeter holds one Attraction, so
 * serializing a Permeter also writes the Attraction inside it.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

public class Attraction implements Serializable {
	/**
	 * the attraction class
	 * 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String, so ids compare by text, not by number.
	 */
	public String id;
	public String attraction_name;
	/**
	 * image_path and image_path_url are independent fields; nothing here derives one from the
	 * other.
	 */
	public String image_path;
	public String image_path_url;
	public String attraction_other_name;
	public String attraction_summary;
	public String attraction_region;
	public String attraction_address;
	public String grade;
	/**
	 * lon and lat default to 0.0, so an attraction whose location was never set cannot be told
	 * apart from one placed at coordinates 0,0.
	 */
	public double lon;
	public double lat;
	/**
	 * The maximum index is a double while the average below is a String, so the two cannot be
	 * compared without parsing the average.
	 */
	public double max_baidu_index;
	public String avg_baidu_index;
	public String ota_name;
	public String ota_attraction_id;
	public String create_by;
	/**
	 * created_at, updated_at and deleted_at hold timestamps as unparsed text.
	 */
	public String created_at;
	public String updated_at;
	public String deleted_at;
	public String org_id;
	public String weight;
	public String short_name;
	public String sync_date;
	public String attraction_phone;
	public String topic_id;
	/**
	 * A price as text; it can be null or empty when it was never set.
	 */
	public String lowest_price;

	public String getLowest_price() {
		return lowest_price;
	}

	/**
	 * An ordinary public String field despite sitting between methods, not a boolean; callers must
	 * compare its text.
	 */
	public String is_free;

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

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

	public String getImage_path_url() {
		return image_path_url;
	}

	public void setImage_path_url(String image_path_url) {
		this.image_path_url = image_path_url;
	}

	public String getAttraction_other_name() {
		return attraction_other_name;
	}

	public void setAttraction_other_name(String attraction_other_name) {
		this.attraction_other_name = attraction_other_name;
	}

	public String getAttraction_summary() {
		return attraction_summary;
	}

	public void setAttraction_summary(String attraction_summary) {
		this.attraction_summary = attraction_summary;
	}

	public String getAttraction_region() {
		return attraction_region;
	}

	public void setAttraction_region(String attraction_region) {
		this.attraction_region = attraction_region;
	}

	public String getAttraction_address() {
		return attraction_address;
	}

	public void setAttraction_address(String attraction_address) {
		this.attraction_address = attraction_address;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getMax_baidu_index() {
		return max_baidu_index;
	}

	public void setMax_baidu_index(double max_baidu_index) {
		this.max_baidu_index = max_baidu_index;
	}

	public String getAvg_baidu_index() {
		return avg_baidu_index;
	}

	public void setAvg_baidu_index(String avg_baidu_index) {
		this.avg_baidu_index = avg_baidu_index;
	}

	public String getOta_name() {
		return ota_name;
	}

	public void setOta_name(String ota_name) {
		this.ota_name = ota_name;
	}

	public String getOta_attraction_id() {
		return ota_attraction_id;
	}

	public void setOta_attraction_id(String ota_attraction_id) {
		this.ota_attraction_id = ota_attraction_id;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getDeleted_at() {
		return deleted_at;
	}

	public void setDeleted_at(String deleted_at) {
		this.deleted_at = deleted_at;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getSync_date() {
		return sync_date;
	}

	public void setSync_date(String sync_date) {
		this.sync_date = sync_date;
	}

	public String getAttraction_phone() {
		return attraction_phone;
	}

	public void setAttraction_phone(String attraction_phone) {
		this.attraction_phone = attraction_phone;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
}
