/*
 * Holds only a code and msg pair with no payload, and both stay null until set.
 */
package com.velbevo.xfb.Bean;

public class BunissShowBean {
    private String code;
    private String msg;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
