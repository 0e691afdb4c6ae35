/*
 * Describes a card binding result: code and msg plus one DataBean in a field named data rather
 * than response. The DataBean holds status, username, cardNo, mobile, bankName, validity and
 * rejectionMsg as strings.
 */
package com.velbevo.xfb.Bean;

public class CreditBandBean {
    private String code;
    private String msg;
    /**
     * Named data, unlike the response field in most envelopes here, so code written for one shape
     * cannot read the other with the same getter.
     */
    private DataBean data;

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

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * status is a plain string, and nothing here ties rejectionMsg to any particular status
         * value.
         */
        private String status;
        private String username;
        /**
         * Card number, mobile and validity are held as plain strings, and this class checks none
         * of their formats.
         */
        private String cardNo;
        private String mobile;
        private String bankName;
        private String validity;
        private String rejectionMsg;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUsername() {
            return this.username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCardNo() {
            return this.cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getMobile() {
            return this.mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBankName() {
            return this.bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getValidity() {
            return this.validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getRejectionMsg() {
            return this.rejectionMsg;
        }

        public void setRejectionMsg(String rejectionMsg) {
            this.rejectionMsg = rejectionMsg;
        }
    }
}
