/*
 * A title and an amount as strings; the amount must be parsed before any arithmetic.
 */
package com.velbevo.xfb.Bean;

public class IncentiveBean {
    private String title;
    private String amount;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
