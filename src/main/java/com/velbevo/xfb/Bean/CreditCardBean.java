/*
 * Holds a list of card records under a code and msg. Each ResponseBean gives cardName, cardPhone,
 * cardNum, bankName, bankIcon, transMoney, creditDay, orderDate and creditCvv, all as strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class CreditCardBean {
    private String code;
    private String msg;
    /**
     * Returned by reference, and an absent list reads as null rather than empty, so callers must
     * check before iterating.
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
        private String cardName;
        private String cardPhone;
        /**
         * Kept as a string, so any leading zeros and the full length are kept exactly as set.
         */
        private String cardNum;
        private String bankName;
        /**
         * transMoney is a string, so summing amounts needs parsing, and a null or non-numeric
         * value fails at that parse, not here.
         */
        private String transMoney;
        private String bankIcon;
        /**
         * creditDay and orderDate are stored as text with no date parsing, so their format is
         * whatever was set.
         */
        private String creditDay;
        private String orderDate;
        private String creditCvv;

        public String getCardName() {
            return this.cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardPhone() {
            return this.cardPhone;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

        public String getCardNum() {
            return this.cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getBankName() {
            return this.bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getTransMoney() {
            return this.transMoney;
        }

        public void setTransMoney(String transMoney) {
            this.transMoney = transMoney;
        }

        public String getBankIcon() {
            return this.bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getCreditDay() {
            return this.creditDay;
        }

        public void setCreditDay(String creditDay) {
            this.creditDay = creditDay;
        }

        public String getOrderDate() {
            return this.orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getCreditCvv() {
            return this.creditCvv;
        }

        public void setCreditCvv(String creditCvv) {
            this.creditCvv = creditCvv;
        }
    }
}
