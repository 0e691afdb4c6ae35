/*
 * Holds an app update reply: a code, a msg and a response that wraps one app record. The record
 * has a version code, version name, content text, a flag and a url. Reaching the record takes
 * getResponse().getApp(), and either step returns null until set.
 */
package com.velbevo.xfb.Bean;

public class UpdateBean {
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
        private AppBean app;

        public AppBean getApp() {
            return this.app;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public static class AppBean {
            /**
             * An int, so it orders numerically (12 above 9), whereas the String "12" sorts before
             * "9". It reads 0 until set.
             */
            private int versionCode;
            private String versionName;
            private String content;
            /**
             * A String, not a boolean; its allowed values are not defined in this class.
             */
            private String flag;
            private String url;

            public int getVersionCode() {
                return this.versionCode;
            }

            public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
            }

            public String getVersionName() {
                return this.versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public String getContent() {
                return this.content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getFlag() {
                return this.flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getUrl() {
                return this.url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
