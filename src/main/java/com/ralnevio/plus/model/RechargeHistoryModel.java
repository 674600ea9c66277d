/*
 * Holds one history record as Gson reads it from JSON, each private field bound to the key in its
 * @SerializedName and reached through a getter and setter pair that stores and returns the value
 * unchanged. Text and numeric values are kept in the JSON's own shapes, with no conversion or
 * cross-checking between them.
 */
package com.ralnevio.plus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeHistoryModel {

    /**
     * Kept as the raw JSON string; no date parsing happens here, so ordering or formatting is left
     * to callers.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * amt and comm are String while deduction and the two balances are Integer, so arithmetic
     * mixing them must parse amt first, and a missing key leaves null in either kind.
     */
    @SerializedName("amt")
    @Expose
    private String amt;
    @SerializedName("mn")
    @Expose
    private String mn;
    @SerializedName("deduction")
    @Expose
    private Integer deduction;
    /**
     * Both balances are stored as sent; nothing checks that balance equals opbalance minus
     * deduction.
     */
    @SerializedName("opbalance")
    @Expose
    private Integer opbalance;
    @SerializedName("balance")
    @Expose
    private Integer balance;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * isrefundrequest is a Boolean but isrefundprocessed below is an Integer, so Gson expects a
     * JSON boolean for one and a whole number for the other; a missing key leaves null in both.
     */
    @SerializedName("isrefundrequest")
    @Expose
    private Boolean isrefundrequest;
    @SerializedName("isrefundprocessed")
    @Expose
    private Integer isrefundprocessed;
    /**
     * Read as a string, so an identifier of any length or form passes through without numeric
     * overflow.
     */
    @SerializedName("tranid")
    @Expose
    private String tranid;
    @SerializedName("opname")
    @Expose
    private String opname;
    @SerializedName("comm")
    @Expose
    private String comm;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public Integer getDeduction() {
        return deduction;
    }

    public void setDeduction(Integer deduction) {
        this.deduction = deduction;
    }

    public Integer getOpbalance() {
        return opbalance;
    }

    public void setOpbalance(Integer opbalance) {
        this.opbalance = opbalance;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsrefundrequest() {
        return isrefundrequest;
    }

    public void setIsrefundrequest(Boolean isrefundrequest) {
        this.isrefundrequest = isrefundrequest;
    }

    public Integer getIsrefundprocessed() {
        return isrefundprocessed;
    }

    public void setIsrefundprocessed(Integer isrefundprocessed) {
        this.isrefundprocessed = isrefundprocessed;
    }

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }
}
