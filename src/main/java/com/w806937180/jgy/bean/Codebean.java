package com.w806937180.jgy.bean;

/**
 * Answer of weixin/saveLoginInfo.api. login true: the WeChat account is bound and token/userPK
 * are a session; false: token is the third-party login token for binding.
 */
public class Codebean extends BaseBean<Codebean.DataBean> {

    public static class DataBean {
        private boolean login;
        private String token;
        private String userPK;

        public boolean isLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserPK() {
            return userPK;
        }

        public void setUserPK(String userPK) {
            this.userPK = userPK;
        }
    }
}
