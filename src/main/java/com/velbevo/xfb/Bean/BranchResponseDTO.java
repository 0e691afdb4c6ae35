/*
 * Carries one branch as a name and an alliedBankCode, both strings that stay null until their
 * setters run.
 */
package com.velbevo.xfb.Bean;

public class BranchResponseDTO {
    private String name;
    private String alliedBankCode;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlliedBankCode() {
        return this.alliedBankCode;
    }

    public void setAlliedBankCode(String alliedBankCode) {
        this.alliedBankCode = alliedBankCode;
    }
}
