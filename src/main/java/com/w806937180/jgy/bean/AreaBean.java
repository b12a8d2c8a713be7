/*
 * Three levels of Serializable nodes, which lets a province's city list travel as an intent extra,
 * as CityActivity reads it. The fields have only getters and are filled when the JSON is parsed.
 */
package com.w806937180.jgy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Province / city / county tree read from assets/area.json.
 */
public class AreaBean implements Serializable {
    private ArrayList<ProvinceBean> root;

    public ArrayList<ProvinceBean> getRoot() {
        return root;
    }

    public static class ProvinceBean implements Serializable {
        private String province;
        private ArrayList<CityBean> cities;

        public String getProvince() {
            return province;
        }

        public ArrayList<CityBean> getCities() {
            return cities;
        }
    }

    public static class CityBean implements Serializable {
        private String city;
        private ArrayList<CountyBean> counties;

        public String getCity() {
            return city;
        }

        /**
         * May be null or empty. CityActivity then takes the city itself as the choice instead of
         * opening a county list.
         */
        public ArrayList<CountyBean> getCounties() {
            return counties;
        }
    }

    public static class CountyBean implements Serializable {
        private String county;

        public String getCounty() {
            return county;
        }
    }
}
