/*
 * One city as a name and cityCode string, the same pair that CityBean.ResponseBean.ListBean holds.
 */
package com.velbevo.xfb.Bean;

public class CityResponseDTO {
    private String name;
    private String cityCode;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
