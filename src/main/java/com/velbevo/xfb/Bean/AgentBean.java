/*
 * Holds a reply made of a code string, a message string, an empty nested ResponseBean and a list
 * of Response1Bean entries, each entry carrying five string fields; every field is read and
 * written only through plain getters and setters, with no checks or defaults, so any value never
 * set stays null.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class AgentBean {
    private String code;
    private String msg;
    private ResponseBean response;
    private List<Response1Bean> response1;

    /**
     * Declares no fields or methods, so an instance carries no data beyond whether it is present
     * or null.
     */
    public static class ResponseBean {
    }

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

    public ResponseBean getResponse() {
        return this.response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Returns the stored list itself rather than a copy, and the setter keeps the caller's list
     * the same way, so changes made through either reference are seen by this bean.
     */
    public List<Response1Bean> getResponse1() {
        return this.response1;
    }

    public void setResponse1(List<Response1Bean> response1) {
        this.response1 = response1;
    }

    public static class Response1Bean {
        private String posBnum;
        private String posNum;
        private String posVendorNamePosModel;
        private String staticQrcode;
        private String usesDesc;

        public String getStaticQrcode() {
            return this.staticQrcode;
        }

        public void setStaticQrcode(String staticQrcode) {
            this.staticQrcode = staticQrcode;
        }

        public String getUsesDesc() {
            return this.usesDesc;
        }

        public void setUsesDesc(String usesDesc) {
            this.usesDesc = usesDesc;
        }

        public String getPosBnum() {
            return this.posBnum;
        }

        public void setPosBnum(String posBnum) {
            this.posBnum = posBnum;
        }

        public String getPosNum() {
            return this.posNum;
        }

        public void setPosNum(String posNum) {
            this.posNum = posNum;
        }

        public String getPosVendorNamePosModel() {
            return this.posVendorNamePosModel;
        }

        public void setPosVendorNamePosModel(String posVendorNamePosModel) {
            this.posVendorNamePosModel = posVendorNamePosModel;
        }
    }
}
