/*
 * Holds a transaction search reply: a code and msg, then a response carrying a count, a total
 * amount and a list of transactions. Each transaction keeps its date, time, amount, card number,
 * card type, status and way as Strings, so nothing is parsed or checked here. The total and the
 * per-row amounts are set separately, and this class does not tie them together.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class TransSearchBean {
    private String code;
    private String msg;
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
         * A String, not a number, so code that pages or sizes by it must parse it first and handle
         * a value that is not numeric.
         */
        private String count;
        /**
         * The total for the whole search, set independently of the per-row transamount values in
         * list; nothing here keeps the two consistent.
         */
        private String transamount;
        private List<ListBean> list;

        public String getCount() {
            return this.count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTransamount() {
            return this.transamount;
        }

        public void setTransamount(String transamount) {
            this.transamount = transamount;
        }

        public List<ListBean> getList() {
            return this.list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Date and time are separate fields, so building one timestamp means joining senddate
             * and sendtime.
             */
            private String senddate;
            private String sendtime;
            private String transamount;
            private String cardno;
            private String cardType;
            private String transStatus;
            private String transWay;

            public String getSenddate() {
                return this.senddate;
            }

            public void setSenddate(String senddate) {
                this.senddate = senddate;
            }

            public String getSendtime() {
                return this.sendtime;
            }

            public void setSendtime(String sendtime) {
                this.sendtime = sendtime;
            }

            public String getTransamount() {
                return this.transamount;
            }

            public void setTransamount(String transamount) {
                this.transamount = transamount;
            }

            public String getCardno() {
                return this.cardno;
            }

            public void setCardno(String cardno) {
                this.cardno = cardno;
            }

            public String getCardType() {
                return this.cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getTransStatus() {
                return this.transStatus;
            }

            public void setTransStatus(String transStatus) {
                this.transStatus = transStatus;
            }

            public String getTransWay() {
                return this.transWay;
            }

            public void setTransWay(String transWay) {
                this.transWay = transWay;
            }
        }
    }
}
