/*
 * Wraps a ResponseBean in a code and msg; its list holds ListBean entries made of bankname and
 * bankid strings.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class CardHeadDTO {
    private String code;
    private String msg;
    /**
     * Reaching an entry takes getResponse().getList(), and either step returns null if that part
     * was never set.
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
         * Returned without copying, so edits made through getList change this bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return this.list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, so entries can be built and added without an outer instance.
         */
        public static class ListBean {
            private String bankname;
            private String bankid;

            public String getBankname() {
                return this.bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getBankid() {
                return this.bankid;
            }

            public void setBankid(String bankid) {
                this.bankid = bankid;
            }
        }
    }
}
