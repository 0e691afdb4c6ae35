/*
 * Holds a single SearchDefaultBean with businessName, provinceName, cityName, countNumber and
 * totalTransactionVolume, all strings; unlike the envelopes here, it has no code or msg.
 */
package com.velbevo.xfb.Bean;

public class FocusBean {
    /**
     * Null until set, so callers must check it before reading any nested value.
     */
    private SearchDefaultBean searchDefault;

    public SearchDefaultBean getSearchDefault() {
        return this.searchDefault;
    }

    public void setSearchDefault(SearchDefaultBean searchDefault) {
        this.searchDefault = searchDefault;
    }

    public static class SearchDefaultBean {
        private String businessName;
        /**
         * Location is held as names only, with no province or city code alongside.
         */
        private String provinceName;
        private String cityName;
        /**
         * Count and volume are strings, so comparisons or totals need parsing; compared as text,
         * "10" sorts before "9".
         */
        private String countNumber;
        private String totalTransactionVolume;

        public String getBusinessName() {
            return this.businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getProvinceName() {
            return this.provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return this.cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountNumber() {
            return this.countNumber;
        }

        public void setCountNumber(String countNumber) {
            this.countNumber = countNumber;
        }

        public String getTotalTransactionVolume() {
            return this.totalTransactionVolume;
        }

        public void setTotalTransactionVolume(String totalTransactionVolume) {
            this.totalTransactionVolume = totalTransactionVolume;
        }
    }
}
