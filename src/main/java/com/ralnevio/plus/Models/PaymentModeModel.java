/*
 * Holds one payment mode's id and display text; an empty id marks the spinner's placeholder entry.
 */
package com.ralnevio.plus.Models;

public class PaymentModeModel {

    private String id;
    private String paymentmode;

    public PaymentModeModel(String id, String paymentmode) {
        this.id = id;
        this.paymentmode = paymentmode;
    }

    public String getId() {
        return id;
    }

    public String getPaymentmode() {
        return paymentmode;
    }
}
