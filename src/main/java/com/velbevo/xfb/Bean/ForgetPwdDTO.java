/*
 * Gathers the four password reset inputs as strings: mercNum, captcha, newPassWord and mobile.
 * Nothing here checks or combines them, and any field not set stays null.
 */
package com.velbevo.xfb.Bean;

public class ForgetPwdDTO {
    private String mercNum;
    private String captcha;
    /**
     * Held as plain text in this object for as long as the object exists.
     */
    private String newPassWord;
    private String mobile;

    public String getMercNum() {
        return this.mercNum;
    }

    public void setMercNum(String mercNum) {
        this.mercNum = mercNum;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getNewPassWord() {
        return this.newPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
