/*
 * Holds the two request values provinceCode and citynum as strings, and either stays null unless
 * its setter is called.
 */
package com.velbevo.xfb.Bean;

public class CityRequestDTO {
    private String provinceCode;
    private String citynum;

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCitynum() {
        return this.citynum;
    }

    public void setCitynum(String citynum) {
        this.citynum = citynum;
    }
}
