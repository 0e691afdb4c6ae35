/*
 * Holds a reply made of a code, a msg and a list of entries. Each entry names a business, its city
 * and its business number, all as Strings with no checks.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class PoolBean {
    private String code;
    private String msg;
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
        private String businessName;
        private String cityName;
        /**
         * Kept as a String, so leading zeros survive; parsing it to a number would drop them, for
         * example "00123" would become 123.
         */
        private String businessNum;

        public String getBusinessName() {
            return this.businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getCityName() {
            return this.cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getBusinessNum() {
            return this.businessNum;
        }

        public void setBusinessNum(String businessNum) {
            this.businessNum = businessNum;
        }
    }
}
