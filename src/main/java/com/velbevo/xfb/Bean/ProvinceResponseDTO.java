/*
 * Pairs a province name with its province code as two Strings. It is the same pair the province
 * beans nest inside their replies, but standing alone.
 */
package com.velbevo.xfb.Bean;

public class ProvinceResponseDTO {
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
