/*
 * Models card detail in three levels. DataBean gives a countMon count, a traySum amount and a list
 * of ConDetailBackBean groups. Each group has a moneySum, a type and its own list of ListsBean
 * transactions, each with transDate, transAmount and merchantName.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class CreditCardDetailDTO {
    private String code;
    private String msg;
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
         * A primitive int, so a missing value reads as 0, not null, and a real count of zero looks
         * the same as an unset one.
         */
        private int countMon;
        /**
         * A double that defaults to 0.0; binary floating point cannot hold most decimal amounts
         * exactly, for example 0.1 + 0.2 gives 0.30000000000000004, so round before display.
         */
        private double traySum;
        private List<ConDetailBackBean> conDetailBack;

        public int getCountMon() {
            return this.countMon;
        }

        public void setCountMon(int countMon) {
            this.countMon = countMon;
        }

        public double getTraySum() {
            return this.traySum;
        }

        public void setTraySum(double traySum) {
            this.traySum = traySum;
        }

        public List<ConDetailBackBean> getConDetailBack() {
            return this.conDetailBack;
        }

        public void setConDetailBack(List<ConDetailBackBean> conDetailBack) {
            this.conDetailBack = conDetailBack;
        }

        public static class ConDetailBackBean {
            /**
             * Kept as a string, unlike traySum, so it must be parsed before comparing it with
             * traySum or summing groups.
             */
            private String moneySum;
            private String type;
            /**
             * Each group holds its own transaction list, and nothing here checks that its
             * transAmount values add up to moneySum.
             */
            private List<ListsBean> lists;

            public String getMoneySum() {
                return this.moneySum;
            }

            public void setMoneySum(String moneySum) {
                this.moneySum = moneySum;
            }

            public String getType() {
                return this.type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ListsBean> getLists() {
                return this.lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            public static class ListsBean {
                private String transDate;
                /**
                 * A string amount for each transaction; parse it before any arithmetic.
                 */
                private String transAmount;
                private String merchantName;

                public String getTransDate() {
                    return this.transDate;
                }

                public void setTransDate(String transDate) {
                    this.transDate = transDate;
                }

                public String getTransAmount() {
                    return this.transAmount;
                }

                public void setTransAmount(String transAmount) {
                    this.transAmount = transAmount;
                }

                public String getMerchantName() {
                    return this.merchantName;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }
            }
        }
    }
}
