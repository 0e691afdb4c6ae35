/*
 * Pairs a code and msg with a list of ResponseBean activity entries, each made of activityName,
 * activityContent and subDate as strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class DingDTO {
    private String code;
    private String msg;
    /**
     * Stored and returned by reference, and an unset list is null, not empty.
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
     * Static nested, so entries can be created without a DingDTO.
     */
    public static class ResponseBean {
        private String activityName;
        private String activityContent;
        /**
         * subDate is text, so ordering entries by it needs parsing or a sortable format, and
         * nothing here sorts them.
         */
        private String subDate;

        public String getActivityName() {
            return this.activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityContent() {
            return this.activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public String getSubDate() {
            return this.subDate;
        }

        public void setSubDate(String subDate) {
            this.subDate = subDate;
        }
    }
}
