/*
 * Groups a province, a city and a resourcePool list, each its own nested type. The province and
 * city hold only names, and each pool entry adds a businessNum to its businessName. Unlike most
 * beans here, it has no code or msg.
 */
package com.velbevo.xfb.Bean;

import java.util.List;

public class OrderBean {
    private ProvinceBean province;
    /**
     * Inside OrderBean this name means the nested CityBean with only a name, not the top-level
     * CityBean in the same package; code outside must qualify the name to pick this one.
     */
    private CityBean city;
    /**
     * Null until set, and the list is returned as given, not copied.
     */
    private List<ResourcePoolBean> resourcePool;

    public ProvinceBean getProvince() {
        return this.province;
    }

    public void setProvince(ProvinceBean province) {
        this.province = province;
    }

    public CityBean getCity() {
        return this.city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public List<ResourcePoolBean> getResourcePool() {
        return this.resourcePool;
    }

    public void setResourcePool(List<ResourcePoolBean> resourcePool) {
        this.resourcePool = resourcePool;
    }

    public static class ProvinceBean {
        private String provinceName;

        public String getProvinceName() {
            return this.provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ResourcePoolBean {
        private String businessName;
        /**
         * A string, so any leading zeros in the number are kept.
         */
        private String businessNum;

        public String getBusinessName() {
            return this.businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getBusinessNum() {
            return this.businessNum;
        }

        public void setBusinessNum(String businessNum) {
            this.businessNum = businessNum;
        }
    }
}
