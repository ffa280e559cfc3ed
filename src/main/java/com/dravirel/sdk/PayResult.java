/*
 * The outcome of a payment: whether it went through, and the plugin's message.
 */
package com.dravirel.sdk;

public class PayResult {
    private final boolean paid;
    private final String msg;

    public PayResult(boolean paid, String msg) {
        this.paid = paid;
        this.msg = msg;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getMsg() {
        return msg;
    }
}
