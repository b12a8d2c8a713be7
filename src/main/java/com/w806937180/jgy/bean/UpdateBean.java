/*
 * Holds the update manifest: the envelope's data is one DataBean with a download url, version code
 * and name, release notes and a forced flag. Its fields have getters only, and toString lists all
 * five for logging.
 */
package com.w806937180.jgy.bean;

/**
 * Update manifest returned by UPDATE_URL.
 */
public class UpdateBean extends BaseBean<UpdateBean.DataBean> {

    public static class DataBean {
        private String url;
        private int ver_code;
        private String ver_name;
        private String content;
        private boolean isForced;

        public String getUrl() {
            return url;
        }

        public int getVer_code() {
            return ver_code;
        }

        public String getVer_name() {
            return ver_name;
        }

        public String getContent() {
            return content;
        }

        public boolean getIsForced() {
            return isForced;
        }

        @Override
        public String toString() {
            return "DataBean{url='" + url + "', ver_code=" + ver_code + ", ver_name='" + ver_name
                    + "', content='" + content + "', isForced=" + isForced + "}";
        }
    }
}
