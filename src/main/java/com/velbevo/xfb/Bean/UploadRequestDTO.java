/*
 * Carries an upload as three Strings: the content as base64 text, an action and an extension.
 * Nothing here encodes, decodes or checks them.
 */
package com.velbevo.xfb.Bean;

public class UploadRequestDTO {
    private String base64;
    private String action;
    private String ext;

    public String getBase64() {
        return this.base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
