/*
 * Serializable record of one ticket order, with twenty-three private String fields that are each
 * reached only through a getter and a setter. Every value is kept as text, including quantities,
 * fees and dates, so any arithmetic or date handling needs the caller to parse it first. The class
 * performs no checks, so values can be null or can contradict each other, for example a
 * used_quantity larger than quantity. It identifies the order through several separate ids: id,
 * channel_order_id, tm_order_id and transaction_id.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

//我的门票订单
public class Order implements Serializable {
	/**
	 * 订单 类
	 */
	private static final long serialVersionUID = 1L;
	private String updated_at;
	private String deleted_at;
	private String id;
	private String channel_order_id;
	private String tm_order_id;
	private String ota_code;
	/**
	 * status and ota_pay_status are two independent strings, and no set of allowed values is
	 * defined in this class.
	 */
	private String status;
	private String ota_pay_status;
	private String ticket_code;
	private String ticket_img_code;
	/**
	 * quantity, used_quantity and refund_quantity are separate strings; nothing keeps used plus
	 * refunded within quantity.
	 */
	private String quantity;
	private String user_id;
	private String paymode;
	/**
	 * total_fee and wechat_fee are free text with no unit given here, and their sum is not
	 * checked.
	 */
	private String total_fee;
	private String wechat_fee;
	/**
	 * The travel date is unparsed text, so its format is whatever the producer supplied.
	 */
	private String travel_date;
	private String transaction_id;
	/**
	 * A String, the same type as Attraction.id.
	 */
	private String attraction_id;
	private String create_by;
	private String created_at;
	/**
	 * Held as a plain String rather than a Record object, so any structure inside it has to be
	 * parsed by the reader.
	 */
	private String ticket_detail_record;
	private String used_quantity;
	private String refund_quantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannel_order_id() {
		return channel_order_id;
	}

	public void setChannel_order_id(String channel_order_id) {
		this.channel_order_id = channel_order_id;
	}

	public String getTm_order_id() {
		return tm_order_id;
	}

	public void setTm_order_id(String tm_order_id) {
		this.tm_order_id = tm_order_id;
	}

	public String getOta_code() {
		return ota_code;
	}

	public void setOta_code(String ota_code) {
		this.ota_code = ota_code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOta_pay_status() {
		return ota_pay_status;
	}

	public void setOta_pay_status(String ota_pay_status) {
		this.ota_pay_status = ota_pay_status;
	}

	public String getTicket_code() {
		return ticket_code;
	}

	public void setTicket_code(String ticket_code) {
		this.ticket_code = ticket_code;
	}

	public String getTicket_img_code() {
		return ticket_img_code;
	}

	public void setTicket_img_code(String ticket_img_code) {
		this.ticket_img_code = ticket_img_code;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getWechat_fee() {
		return wechat_fee;
	}

	public void setWechat_fee(String wechat_fee) {
		this.wechat_fee = wechat_fee;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public String getAttraction_id() {
		return attraction_id;
	}

	public void setAttraction_id(String attraction_id) {
		this.attraction_id = attraction_id;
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

	public String getUsed_quantity() {
		return used_quantity;
	}

	public void setUsed_quantity(String used_quantity) {
		this.used_quantity = used_quantity;
	}

	public String getRefund_quantity() {
		return refund_quantity;
	}

	public void setRefund_quantity(String refund_quantity) {
		this.refund_quantity = refund_quantity;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTicket_detail_record() {
		return ticket_detail_record;
	}

	public void setTicket_detail_record(String ticket_detail_record) {
		this.ticket_detail_record = ticket_detail_record;
	}
}
