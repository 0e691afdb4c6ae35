/*
 * Lists entries under a code and msg, each ResponseBean pairing mccName with mccCode as strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class MccBean {
    private String code;
    private String msg;
    /**
     * Returned as the same list, not a copy, and null until set.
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
     * Static nested, so it can be built without an MccBean.
     */
    public static class ResponseBean {
        private String mccName;
        /**
         * Held as a string, so codes compare as text, and "07" and "7" are not equal.
         */
        private String mccCode;

        public String getMccName() {
            return this.mccName;
        }

        public void setMccName(String mccName) {
            this.mccName = mccName;
        }

        public String getMccCode() {
            return this.mccCode;
        }

        public void setMccCode(String mccCode) {
            this.mccCode = mccCode;
        }
    }
}
