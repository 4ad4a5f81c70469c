/*
 * Serializable description of one ticket entry, with thirty-one private String fields that each
 * have exactly one getter and one setter. The class holds values only and performs no parsing,
 * defaults or validation. Numeric-looking fields such as prices, purchase limits, stock counts and
 * day counts are therefore text that callers must parse. Pairs such as min_purchase and
 * max_purchase, or operator_start and operator_end, are stored independently with no consistency
 * check.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

//门票订单
public class Record implements Serializable {
	/**
	 * 
	 * 票记录
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A count stored as text; it can be null or not a number, so callers must parse it
	 * defensively.
	 */
	private String stock_cnt;
	private String aheaddays;
	/**
	 * original_price and market_price are independent strings; no ordering between them is
	 * enforced.
	 */
	private String original_price;
	private String valid_length;
	/**
	 * A String rather than a boolean; the separate refundrule and refund_type fields are not tied
	 * to it in this class.
	 */
	private String isrefund;
	private String ota_ticketid;
	private String realname;
	private String booknotice;
	private String usecard;
	/**
	 * min_purchase and max_purchase are separate strings, and nothing here checks that the minimum
	 * is not greater than the maximum.
	 */
	private String min_purchase;
	private String market_price;
	private String feeinclude;
	/**
	 * operator_start and operator_end are stored separately with no check on their order.
	 */
	private String operator_start;
	/**
	 * ota_code and ota_attraction_id are Strings of the same name and type as the fields in Order
	 * and Attraction.
	 */
	private String ota_code;
	private String ota_attraction_id;
	/**
	 * opendatevalue and opendatetype are set independently; this class does not read one to
	 * interpret the other.
	 */
	private String opendatevalue;
	private String id;
	private String gmode;
	private String stock_type;
	private String sync_date;
	private String refundrule;
	private String aheadtime;
	private String operator_end;
	private String opendatetype;
	private String paymode;
	private String closedate;
	private String max_purchase;
	private String ticket_type;
	private String refund_type;
	private String ticket_name;
	private String getin_type;

	public String getOta_code() {
		return ota_code;
	}

	public void setOta_code(String ota_code) {
		this.ota_code = ota_code;
	}

	public String getOpendatetype() {
		return opendatetype;
	}

	public void setOpendatetype(String opendatetype) {
		this.opendatetype = opendatetype;
	}

	public String getUsecard() {
		return usecard;
	}

	public void setUsecard(String usecard) {
		this.usecard = usecard;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getMax_purchase() {
		return max_purchase;
	}

	public void setMax_purchase(String max_purchase) {
		this.max_purchase = max_purchase;
	}

	public String getFeeinclude() {
		return feeinclude;
	}

	public void setFeeinclude(String feeinclude) {
		this.feeinclude = feeinclude;
	}

	public String getMin_purchase() {
		return min_purchase;
	}

	public void setMin_purchase(String min_purchase) {
		this.min_purchase = min_purchase;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefundrule() {
		return refundrule;
	}

	public void setRefundrule(String refundrule) {
		this.refundrule = refundrule;
	}

	public String getAheaddays() {
		return aheaddays;
	}

	public void setAheaddays(String aheaddays) {
		this.aheaddays = aheaddays;
	}

	public String getStock_type() {
		return stock_type;
	}

	public void setStock_type(String stock_type) {
		this.stock_type = stock_type;
	}

	public String getOta_ticketid() {
		return ota_ticketid;
	}

	public void setOta_ticketid(String ota_ticketid) {
		this.ota_ticketid = ota_ticketid;
	}

	public String getBooknotice() {
		return booknotice;
	}

	public void setBooknotice(String booknotice) {
		this.booknotice = booknotice;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getOperator_end() {
		return operator_end;
	}

	public void setOperator_end(String operator_end) {
		this.operator_end = operator_end;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getTicket_name() {
		return ticket_name;
	}

	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}

	public String getStock_cnt() {
		return stock_cnt;
	}

	public void setStock_cnt(String stock_cnt) {
		this.stock_cnt = stock_cnt;
	}

	public String getGetin_type() {
		return getin_type;
	}

	public void setGetin_type(String getin_type) {
		this.getin_type = getin_type;
	}

	public String getSync_date() {
		return sync_date;
	}

	public void setSync_date(String sync_date) {
		this.sync_date = sync_date;
	}

	public String getGmode() {
		return gmode;
	}

	public void setGmode(String gmode) {
		this.gmode = gmode;
	}

	public String getClosedate() {
		return closedate;
	}

	public void setClosedate(String closedate) {
		this.closedate = closedate;
	}

	public String getValid_length() {
		return valid_length;
	}

	public void setValid_length(String valid_length) {
		this.valid_length = valid_length;
	}

	public String getAheadtime() {
		return aheadtime;
	}

	public void setAheadtime(String aheadtime) {
		this.aheadtime = aheadtime;
	}

	public String getOperator_start() {
		return operator_start;
	}

	public void setOperator_start(String operator_start) {
		this.operator_start = operator_start;
	}

	public String getOpendatevalue() {
		return opendatevalue;
	}

	public void setOpendatevalue(String opendatevalue) {
		this.opendatevalue = opendatevalue;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getIsrefund() {
		return isrefund;
	}

	public void setIsrefund(String isrefund) {
		this.isrefund = isrefund;
	}

	public String getOta_attraction_id() {
		return ota_attraction_id;
	}

	public void setOta_attraction_id(String ota_attraction_id) {
		this.ota_attraction_id = ota_attraction_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
