/*
 * Holds one ticket record as a plain, mutable, Serializable bean: each private field is read and
 * written only through its own getter and setter, with no validation, defaults or derived values.
 * JsonParse.getTickets builds instances by passing each element of a "tickets" JSON array to
 * JsonUtilComm.jsonToBean with this class. Nearly every value is kept as a String, even counts and
 * dates, so any arithmetic or comparison must parse it first. Only the two prices are double.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

public class Tickets implements Serializable
{
    /**
     * Fixed at 1L, so Java serialization accepts streams written before and after a change to the
     * field list; fields missing from a stream come back as null or 0.0.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Unset String fields stay null, so any String getter may return null; nothing here turns them
     * into empty strings.
     */
    private String id;
    private String ota_code;
    private String ota_attraction_id;
    private String ota_ticketid;
    private String ticket_type;
    private String ticket_name;
    /**
     * Primitive doubles default to 0.0 and cannot be null, so a ticket whose price was never set
     * looks the same as one priced at zero.
     */
    private double original_price;
    private double market_price;
    private String paymode;
    private String operator_start;
    private String operator_end;
    /**
     * Kept as text, like max_purchase, stock_cnt, aheaddays and aheadtime. To compare a quantity
     * against it, a caller must parse it first, for example with Integer.parseInt, which throws
     * NumberFormatException for null, empty or non-numeric text.
     */
    private String min_purchase;
    private String max_purchase;
    private String stock_type;
    private String stock_cnt;
    /**
     * opendatetype and opendatevalue are stored separately, and the class never checks that the
     * pair agrees.
     */
    private String opendatetype;
    private String opendatevalue;
    private String closedate;
    private String realname;
    private String usecard;
    /**
     * A String, not a boolean, so callers test it by text comparison; null means it was never set.
     */
    private String isrefund;
    private String refund_type;
    private String aheaddays;
    private String aheadtime;
    private String valid_length;
    private String getin_type;
    private String feeinclude;
    private String booknotice;
    private String refundrule;
    private String gmode;
    /**
     * Stored as plain text; nothing here parses it or checks its format.
     */
    private String sync_date;

    public String getId()
    {
        return this.id;
    }

    public void setId(final String id)
    {
        this.id = id;
    }

    public String getOta_code()
    {
        return this.ota_code;
    }

    public void setOta_code(final String ota_code)
    {
        this.ota_code = ota_code;
    }

    public String getOta_attraction_id()
    {
        return this.ota_attraction_id;
    }

    public void setOta_attraction_id(final String ota_attraction_id)
    {
        this.ota_attraction_id = ota_attraction_id;
    }

    public String getOta_ticketid()
    {
        return this.ota_ticketid;
    }

    public void setOta_ticketid(final String ota_ticketid)
    {
        this.ota_ticketid = ota_ticketid;
    }

    public String getTicket_type()
    {
        return this.ticket_type;
    }

    public void setTicket_type(final String ticket_type)
    {
        this.ticket_type = ticket_type;
    }

    public String getTicket_name()
    {
        return this.ticket_name;
    }

    public void setTicket_name(final String ticket_name)
    {
        this.ticket_name = ticket_name;
    }

    public double getOriginal_price()
    {
        return this.original_price;
    }

    /**
     * Setters store what they are given with no range check, so a negative price, or a
     * min_purchase above max_purchase, is accepted as is.
     */
    public void setOriginal_price(final double original_price)
    {
        this.original_price = original_price;
    }

    public double getMarket_price()
    {
        return this.market_price;
    }

    public void setMarket_price(final double market_price)
    {
        this.market_price = market_price;
    }

    public String getPaymode()
    {
        return this.paymode;
    }

    public void setPaymode(final String paymode)
    {
        this.paymode = paymode;
    }

    public String getOperator_start()
    {
        return this.operator_start;
    }

    public void setOperator_start(final String operator_start)
    {
        this.operator_start = operator_start;
    }

    public String getOperator_end()
    {
        return this.operator_end;
    }

    public void setOperator_end(final String operator_end)
    {
        this.operator_end = operator_end;
    }

    public String getMin_purchase()
    {
        return this.min_purchase;
    }

    public void setMin_purchase(final String min_purchase)
    {
        this.min_purchase = min_purchase;
    }

    public String getMax_purchase()
    {
        return this.max_purchase;
    }

    public void setMax_purchase(final String max_purchase)
    {
        this.max_purchase = max_purchase;
    }

    public String getStock_type()
    {
        return this.stock_type;
    }

    public void setStock_type(final String stock_type)
    {
        this.stock_type = stock_type;
    }

    public String getStock_cnt()
    {
        return this.stock_cnt;
    }

    public void setStock_cnt(final String stock_cnt)
    {
        this.stock_cnt = stock_cnt;
    }

    public String getOpendatetype()
    {
        return this.opendatetype;
    }

    public void setOpendatetype(final String opendatetype)
    {
        this.opendatetype = opendatetype;
    }

    public String getOpendatevalue()
    {
        return this.opendatevalue;
    }

    public void setOpendatevalue(final String opendatevalue)
    {
        this.opendatevalue = opendatevalue;
    }

    public String getClosedate()
    {
        return this.closedate;
    }

    public void setClosedate(final String closedate)
    {
        this.closedate = closedate;
    }

    public String getRealname()
    {
        return this.realname;
    }

    public void setRealname(final String realname)
    {
        this.realname = realname;
    }

    public String getUsecard()
    {
        return this.usecard;
    }

    public void setUsecard(final String usecard)
    {
        this.usecard = usecard;
    }

    public String getIsrefund()
    {
        return this.isrefund;
    }

    public void setIsrefund(final String isrefund)
    {
        this.isrefund = isrefund;
    }

    public String getRefund_type()
    {
        return this.refund_type;
    }

    public void setRefund_type(final String refund_type)
    {
        this.refund_type = refund_type;
    }

    public String getAheaddays()
    {
        return this.aheaddays;
    }

    public void setAheaddays(final String aheaddays)
    {
        this.aheaddays = aheaddays;
    }

    public String getAheadtime()
    {
        return this.aheadtime;
    }

    public void setAheadtime(final String aheadtime)
    {
        this.aheadtime = aheadtime;
    }

    public String getValid_length()
    {
        return this.valid_length;
    }

    public void setValid_length(final String valid_length)
    {
        this.valid_length = valid_length;
    }

    public String getGetin_type()
    {
        return this.getin_type;
    }

    public void setGetin_type(final String getin_type)
    {
        this.getin_type = getin_type;
    }

    public String getFeeinclude()
    {
        return this.feeinclude;
    }

    public void setFeeinclude(final String feeinclude)
    {
        this.feeinclude = feeinclude;
    }

    public String getBooknotice()
    {
        return this.booknotice;
    }

    public void setBooknotice(final String booknotice)
    {
        this.booknotice = booknotice;
    }

    public String getRefundrule()
    {
        return this.refundrule;
    }

    public void setRefundrule(final String refundrule)
    {
        this.refundrule = refundrule;
    }

    public String getGmode()
    {
        return this.gmode;
    }

    public void setGmode(final String gmode)
    {
        this.gmode = gmode;
    }

    public String getSync_date()
    {
        return this.sync_date;
    }

    public void setSync_date(final String sync_date)
    {
        this.sync_date = sync_date;
    }

    /**
     * Static accessor for the serialization constant; it returns 1 and reads no instance state.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
}
