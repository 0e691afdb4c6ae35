/*
 * Carries two strings, an action and a bank card number, in a Serializable bean whose getters and
 * setters store values without checks, leaving unset fields null.
 */
package com.velbevo.xfb.Bean;

import java.io.Serializable;

public class BankInformationRequestDTO implements Serializable {
    private String action;
    private String bankcardno;

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBankcardno() {
        return this.bankcardno;
    }

    public void setBankcardno(String bankcardno) {
        this.bankcardno = bankcardno;
    }
}
