/*
 * One county entry made of an area name and its citycode, both strings; it lacks the areaCode that
 * AreaBean.ResponseBean carries.
 */
package com.velbevo.xfb.Bean;

public class CountyResponseBean {
    private String area;
    private String citycode;

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCitycode() {
        return this.citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
