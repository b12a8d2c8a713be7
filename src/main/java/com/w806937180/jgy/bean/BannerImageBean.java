/*
 * Reuses BaseBean's code, errmsg and page fields and fixes data to a list of banner entries. Each
 * entry holds an image path, a target link and a name, all plain strings with getters and setters.
 */
package com.w806937180.jgy.bean;

import java.util.ArrayList;

/**
 * Answer of banner/getList.api: bannerimage is relative to RES_URL, dealurl is the click target.
 */
public class BannerImageBean extends BaseBean<ArrayList<BannerImageBean.DataBean>> {

    public static class DataBean {
        private String bannerimage;
        private String dealurl;
        private String name;

        public String getBannerimage() {
            return bannerimage;
        }

        public void setBannerimage(String bannerimage) {
            this.bannerimage = bannerimage;
        }

        public String getDealurl() {
            return dealurl;
        }

        public void setDealurl(String dealurl) {
            this.dealurl = dealurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
