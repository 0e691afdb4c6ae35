/*
 * Holds a type and a moneySum, both strings, so the amount must be parsed before any arithmetic.
 */
package com.velbevo.xfb.Bean;

public class CardBean {
    private String type;
    private String moneySum;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoneySum() {
        return this.moneySum;
    }

    public void setMoneySum(String moneySum) {
        this.moneySum = moneySum;
    }
}
