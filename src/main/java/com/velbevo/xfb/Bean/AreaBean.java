/*
 * Pairs a code and msg with a list of ResponseBean area entries, each giving area, areaCode and
 * citycode as strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class AreaBean {
    private String code;
    private String msg;
    /**
     * The getter returns this same list rather than a copy, and it is null until setResponse is
     * called.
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

    /**
     * Static nested, so it can be built on its own.
     */
    public static class ResponseBean {
        private String area;
        /**
         * Held apart from citycode, and nothing here checks that the two agree.
         */
        private String areaCode;
        private String citycode;

        public String getArea() {
            return this.area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaCode() {
            return this.areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getCitycode() {
            return this.citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}
