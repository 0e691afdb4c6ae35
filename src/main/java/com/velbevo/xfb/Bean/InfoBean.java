/*
 * Carries one info record: code and msg plus a ResponseBean holding videoCheck, creditCardCheck,
 * crpIdNo, corporationName, phone, agentnum, provinceCity, mercNum and settlementname, all as
 * strings.
 */
package com.velbevo.xfb.Bean;

public class InfoBean {
    private String code;
    private String msg;
    /**
     * One object rather than a list, and null until set, so a call such as
     * getResponse().getMercNum() needs a null check first.
     */
    private ResponseBean response;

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

    public static class ResponseBean {
        /**
         * The two check fields are plain strings, so this class does not fix their allowed values,
         * and comparisons must match the exact text.
         */
        private String videoCheck;
        private String creditCardCheck;
        private String crpIdNo;
        private String corporationName;
        private String phone;
        private String agentnum;
        /**
         * provinceCity is one combined string, and splitting it into parts depends on a format not
         * defined here.
         */
        private String provinceCity;
        /**
         * mercNum appears both here and in LoginBean.ResponseBean, and nothing links the two
         * copies.
         */
        private String mercNum;
        private String settlementname;

        public String getVideoCheck() {
            return this.videoCheck;
        }

        public void setVideoCheck(String videoCheck) {
            this.videoCheck = videoCheck;
        }

        public String getCreditCardCheck() {
            return this.creditCardCheck;
        }

        public void setCreditCardCheck(String creditCardCheck) {
            this.creditCardCheck = creditCardCheck;
        }

        public String getCrpIdNo() {
            return this.crpIdNo;
        }

        public void setCrpIdNo(String crpIdNo) {
            this.crpIdNo = crpIdNo;
        }

        public String getCorporationName() {
            return this.corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public String getPhone() {
            return this.phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAgentnum() {
            return this.agentnum;
        }

        public void setAgentnum(String agentnum) {
            this.agentnum = agentnum;
        }

        public String getProvinceCity() {
            return this.provinceCity;
        }

        public void setProvinceCity(String provinceCity) {
            this.provinceCity = provinceCity;
        }

        public String getMercNum() {
            return this.mercNum;
        }

        public void setMercNum(String mercNum) {
            this.mercNum = mercNum;
        }

        public String getSettlementname() {
            return this.settlementname;
        }

        public void setSettlementname(String settlementname) {
            this.settlementname = settlementname;
        }
    }
}
