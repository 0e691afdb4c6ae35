/*
 * Returns login results as a code and msg plus a list of ResponseBean entries, each a mercName and
 * mercNum pair.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class LoginBean {
    private String code;
    private String msg;
    /**
     * A list, so one login can yield several entries, and an unset list is null, not empty.
     */
    private List<ResponseBean> response;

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

    public List<ResponseBean> getResponse() {
        return this.response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public static class ResponseBean {
        private String mercName;
        /**
         * A string, so any leading zeros in the number are kept as set.
         */
        private String mercNum;

        public String getMercName() {
            return this.mercName;
        }

        public void setMercName(String mercName) {
            this.mercName = mercName;
        }

        public String getMercNum() {
            return this.mercNum;
        }

        public void setMercNum(String mercNum) {
            this.mercNum = mercNum;
        }
    }
}
