package com.w806937180.jgy.bean;

/**
 * Answer of personal/baseinfo.api: a user's or company's profile. The record carries the
 * capitalised keys of the user table (Pk, Name, State, CertID, ...) beside the lower-case
 * account keys (username, inMoney, availablemoney, ...) and the authentication record.
 */
public class UserInfoBean extends BaseBean<UserInfoBean.DataBean> {

    public static class DataBean {
        private String Pk;
        private String Name;
        private String Phone;
        private String Email;
        private String AreaDetail;
        private String Portrait;
        private String CertID;
        private String CertImg1;
        private String CertImg2;
        /**
         * Real-name state: 0 not submitted, 1 pending, 2 verified, 3 rejected.
         */
        private int State;
        private int Credits;
        private String username;
        private float inMoney;
        private double availablemoney;
        private String invitecode;
        /**
         * null while the user has no pay password.
         */
        private String paypassword;
        /**
         * null while the user never asked for verification.
         */
        private AuthenticationBean authentication;

        public String getPk() {
            return Pk;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public String getEmail() {
            return Email;
        }

        public String getAreaDetail() {
            return AreaDetail;
        }

        public String getPortrait() {
            return Portrait;
        }

        public String getCertID() {
            return CertID;
        }

        public String getCertImg1() {
            return CertImg1;
        }

        public String getCertImg2() {
            return CertImg2;
        }

        public int getState() {
            return State;
        }

        public int getCredits() {
            return Credits;
        }

        public String getUsername() {
            return username;
        }

        public float getInMoney() {
            return inMoney;
        }

        public double getAvailablemoney() {
            return availablemoney;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public String getPaypassword() {
            return paypassword;
        }

        public AuthenticationBean getAuthentication() {
            return authentication;
        }

        /**
         * Verification record: state -1 never, 1 checking, 2 passed, 3 rejected; name is the real
         * name.
         */
        public static class AuthenticationBean {
            private int state;
            private String name;

            public int getState() {
                return state;
            }

            public String getName() {
                return name;
            }
        }
    }
}
