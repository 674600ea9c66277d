/*
 * Holds one operator entry as Gson reads it from JSON. Each private field is bound to the JSON key
 * named in its @SerializedName, and a plain getter and setter pair reads and replaces it. The
 * stored values are an enabled flag, a label and length bounds for mn, two optional extra fields
 * each made of a show flag, label, type and content, an amount label, type and content with
 * minimum and maximum, and a fetch-bill flag. No method checks or links these values, so callers
 * get exactly what the JSON held, or null for any key it lacked.
 */
package com.ralnevio.plus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorListModel {


    @SerializedName("providercode")
    @Expose
    private String providercode;
    @SerializedName("providername")
    @Expose
    private String providername;
    @SerializedName("providersmscode")
    @Expose
    private String providersmscode;
    /**
     * Boxed Boolean, so an entry whose JSON omits this key keeps null rather than false; a test
     * written as if (getIsenabled()) then throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("isenabled")
    @Expose
    private Boolean isenabled;
    @SerializedName("providertype")
    @Expose
    private String providertype;
    @SerializedName("mnlabel")
    @Expose
    private String mnlabel;
    /**
     * Field 1 is described by four separate keys (this flag, label, type, content); nothing here
     * ties them together, so a label can arrive while the flag is false or missing.
     */
    @SerializedName("showfield1")
    @Expose
    private Boolean showfield1;
    @SerializedName("field1label")
    @Expose
    private String field1label;
    @SerializedName("field1type")
    @Expose
    private String field1type;
    @SerializedName("field1content")
    @Expose
    private String field1content;
    /**
     * Same four-key layout as field 1, read independently; field 2 can be shown while field 1 is
     * not.
     */
    @SerializedName("showfield2")
    @Expose
    private Boolean showfield2;
    @SerializedName("field2label")
    @Expose
    private String field2label;
    @SerializedName("field2type")
    @Expose
    private String field2type;
    @SerializedName("field2content")
    @Expose
    private String field2content;
    /**
     * The amount trio is plain text like the field trios, while its numeric bounds are the Integer
     * minamt and maxamt further down.
     */
    @SerializedName("amtlabel")
    @Expose
    private String amtlabel;
    @SerializedName("amttype")
    @Expose
    private String amttype;
    @SerializedName("amtcontent")
    @Expose
    private String amtcontent;
    /**
     * Boxed like isenabled: a missing key leaves null, not false.
     */
    @SerializedName("enablefetchbill")
    @Expose
    private Boolean enablefetchbill;
    /**
     * Integer, so a missing key leaves null, and a fractional JSON number such as 9.5 makes Gson
     * throw a parse error for the whole fromJson call instead of storing a value.
     */
    @SerializedName("mnlengthmin")
    @Expose
    private Integer mnlengthmin;
    @SerializedName("mnlengthmax")
    @Expose
    private Integer mnlengthmax;
    /**
     * Stored as received: nothing enforces minamt <= maxamt or mnlengthmin <= mnlengthmax, so a
     * caller validating input against them must handle swapped bounds or nulls itself.
     */
    @SerializedName("minamt")
    @Expose
    private Integer minamt;
    @SerializedName("maxamt")
    @Expose
    private Integer maxamt;

    /**
     * Every getter returns the stored reference unchanged and every setter overwrites it without
     * validation, so null can be set on any field.
     */
    public String getProvidercode() {
        return providercode;
    }

    public void setProvidercode(String providercode) {
        this.providercode = providercode;
    }

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getProvidersmscode() {
        return providersmscode;
    }

    public void setProvidersmscode(String providersmscode) {
        this.providersmscode = providersmscode;
    }

    public Boolean getIsenabled() {
        return isenabled;
    }

    public void setIsenabled(Boolean isenabled) {
        this.isenabled = isenabled;
    }

    public String getProvidertype() {
        return providertype;
    }

    public void setProvidertype(String providertype) {
        this.providertype = providertype;
    }

    public String getMnlabel() {
        return mnlabel;
    }

    public void setMnlabel(String mnlabel) {
        this.mnlabel = mnlabel;
    }

    public Boolean getShowfield1() {
        return showfield1;
    }

    public void setShowfield1(Boolean showfield1) {
        this.showfield1 = showfield1;
    }

    public String getField1label() {
        return field1label;
    }

    public void setField1label(String field1label) {
        this.field1label = field1label;
    }

    public String getField1type() {
        return field1type;
    }

    public void setField1type(String field1type) {
        this.field1type = field1type;
    }

    public String getField1content() {
        return field1content;
    }

    public void setField1content(String field1content) {
        this.field1content = field1content;
    }

    public Boolean getShowfield2() {
        return showfield2;
    }

    public void setShowfield2(Boolean showfield2) {
        this.showfield2 = showfield2;
    }

    public String getField2label() {
        return field2label;
    }

    public void setField2label(String field2label) {
        this.field2label = field2label;
    }

    public String getField2type() {
        return field2type;
    }

    public void setField2type(String field2type) {
        this.field2type = field2type;
    }

    public String getField2content() {
        return field2content;
    }

    public void setField2content(String field2content) {
        this.field2content = field2content;
    }

    public String getAmtlabel() {
        return amtlabel;
    }

    public void setAmtlabel(String amtlabel) {
        this.amtlabel = amtlabel;
    }

    public String getAmttype() {
        return amttype;
    }

    public void setAmttype(String amttype) {
        this.amttype = amttype;
    }

    public String getAmtcontent() {
        return amtcontent;
    }

    public void setAmtcontent(String amtcontent) {
        this.amtcontent = amtcontent;
    }

    public Boolean getEnablefetchbill() {
        return enablefetchbill;
    }

    public void setEnablefetchbill(Boolean enablefetchbill) {
        this.enablefetchbill = enablefetchbill;
    }

    public Integer getMnlengthmin() {
        return mnlengthmin;
    }

    public void setMnlengthmin(Integer mnlengthmin) {
        this.mnlengthmin = mnlengthmin;
    }

    public Integer getMnlengthmax() {
        return mnlengthmax;
    }

    public void setMnlengthmax(Integer mnlengthmax) {
        this.mnlengthmax = mnlengthmax;
    }

    public Integer getMinamt() {
        return minamt;
    }

    public void setMinamt(Integer minamt) {
        this.minamt = minamt;
    }

    public Integer getMaxamt() {
        return maxamt;
    }

    public void setMaxamt(Integer maxamt) {
        this.maxamt = maxamt;
    }
}
