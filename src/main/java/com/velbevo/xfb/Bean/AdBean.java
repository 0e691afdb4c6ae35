/*
 * Holds an ad response: a code and msg plus a list of ResponseBean entries, each carrying status,
 * title, popupImage and contentUrl as strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class AdBean {
    private String code;
    private String msg;
    /**
     * Null until set; getResponse returns this same list, not a copy, so a caller's changes show
     * up here.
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
     * Static nested, so entries can be built without an AdBean instance, and each field stays null
     * until its setter runs.
     */
    public static class ResponseBean {
        private String status;
        private String title;
        private String popupImage;
        private String contentUrl;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPopupImage() {
            return this.popupImage;
        }

        public void setPopupImage(String popupImage) {
            this.popupImage = popupImage;
        }

        public String getContentUrl() {
            return this.contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }
    }
}
