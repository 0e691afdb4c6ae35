/*
 * Models a fee response: code and msg plus one ResponseBean holding two lists of the same
 * OptimizationFeeListBean type, optimizationFeeLSelected and optimizationFeeList. Each entry
 * describes one option by selectName, logoUrl, selectNum and two fee strings, t0DebitCardFee and
 * t0CreditCardFee.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class BusinessFeeBean {
    private String code;
    private String msg;
    /**
     * A single object here, not a list as in the list-based envelopes, and null until set.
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
         * It shares its element type with optimizationFeeList, so an entry can move from one list
         * to the other as is. Nothing here keeps the two lists in step or stops one entry from
         * appearing in both.
         */
        private List<OptimizationFeeListBean> optimizationFeeLSelected;
        private List<OptimizationFeeListBean> optimizationFeeList;

        public List<OptimizationFeeListBean> getOptimizationFeeLSelected() {
            return this.optimizationFeeLSelected;
        }

        public void setOptimizationFeeLSelected(List<OptimizationFeeListBean> optimizationFeeLSelected) {
            this.optimizationFeeLSelected = optimizationFeeLSelected;
        }

        public List<OptimizationFeeListBean> getOptimizationFeeList() {
            return this.optimizationFeeList;
        }

        public void setOptimizationFeeList(List<OptimizationFeeListBean> optimizationFeeList) {
            this.optimizationFeeList = optimizationFeeList;
        }

        public static class OptimizationFeeListBean {
            private String selectName;
            private String logoUrl;
            /**
             * Kept as a string, so callers must parse it themselves before counting or comparing.
             */
            private String selectNum;
            /**
             * Fees are strings, so any arithmetic needs parsing first, and the caller must handle
             * an empty or null value.
             */
            private String t0DebitCardFee;
            private String t0CreditCardFee;

            public String getSelectName() {
                return this.selectName;
            }

            public void setSelectName(String selectName) {
                this.selectName = selectName;
            }

            public String getLogoUrl() {
                return this.logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getSelectNum() {
                return this.selectNum;
            }

            public void setSelectNum(String selectNum) {
                this.selectNum = selectNum;
            }

            public String getT0DebitCardFee() {
                return this.t0DebitCardFee;
            }

            public void setT0DebitCardFee(String t0DebitCardFee) {
                this.t0DebitCardFee = t0DebitCardFee;
            }

            public String getT0CreditCardFee() {
                return this.t0CreditCardFee;
            }

            public void setT0CreditCardFee(String t0CreditCardFee) {
                this.t0CreditCardFee = t0CreditCardFee;
            }
        }
    }
}
