/*
 * Holds a reply made of a code, a msg and a list of provinces, each a name and a province code.
 * Unlike ProvinceBean, the list sits directly in response, with no wrapping object.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class OrderProvinceBean {
    private String code;
    private String msg;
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
     * Has the same two fields as ProvinceResponseDTO and ProvinceBean.ResponseBean.ListBean but is
     * a separate type, so values must be copied field by field between them.
     */
    public static class ResponseBean {
        private String provinceName;
        private String provinceCode;

        public String getProvinceName() {
            return this.provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getProvinceCode() {
            return this.provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }
    }
}
