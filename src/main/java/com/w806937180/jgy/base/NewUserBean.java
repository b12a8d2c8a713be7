/*
 * Holds a parsed login response: an int status code, an error message, two untyped extras and a
 * nested DataBean with the account record. HasAccountPage reads code and treats 0 as success, then
 * reads the account key Pk from data; any other code makes it show errmsg. Every accessor just
 * reads or writes its field with no checks, so nulls and zeros pass straight through.
 */
package com.w806937180.jgy.base;

public class NewUserBean {

    /**
     * Status of the request; the login flow only compares it with 0, and if nothing sets it, it
     * stays at the int default 0, the same value the flow reads as success.
     */
    private int code;
    /**
     * Account record, null until setData is called.
     */
    private DataBean data;
    /**
     * Message shown to the user by the login flow whenever code is not 0.
     */
    private String errmsg;
    /**
     * Typed as Object, so callers must cast or inspect it before use; the same holds for page.
     */
    private Object exp;
    private Object page;

    public int getCode() {
        return code;
    }

    /**
     * Stores any int; nothing ties it to data or errmsg, so a code of 0 can coexist with a null
     * data.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The login flow calls getData().getPk() only after checking code, so it assumes data is
     * non-null whenever code is 0.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returned as stored and passed straight to a toast by the login flow; null is not replaced
     * with a default here.
     */
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Object getExp() {
        return exp;
    }

    public void setExp(Object exp) {
        this.exp = exp;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    /**
     * Account details nested under data. Field names keep their leading capital letters, and each
     * setter's parameter shares its field's name, so the this. prefix is what makes each
     * assignment reach the field instead of the parameter.
     */
    public static class DataBean {

        private String Ali;
        private String AliExt;
        private String AreaDetail;
        private String AreaID;
        private String AuditTime;
        /**
         * Money amounts are held as double and every time value as a plain String; this class does
         * no parsing, rounding or formatting of either.
         */
        private double AvailableMoney;
        private String CertID;
        private String CertImg1;
        private String CertImg2;
        private String Compregisterdate;
        private String ContactPerson;
        private String ContactPhone;
        /**
         * Credits, EnableState, State and UserType are plain ints with no range check; any of them
         * never set reads as 0.
         */
        private int Credits;
        private String Email;
        private int EnableState;
        private String ExtraMessage;
        private double FreezeMoney;
        private String IMToken;
        private String InviteCode;
        /**
         * Latitude and Longitude are declared int, so they only hold whole numbers.
         */
        private int Latitude;
        private String Legalperson;
        private int Longitude;
        private String ModifiedTime;
        private String Modifier;
        private String Name;
        private String Password;
        private String PayPassword;
        private String Phone;
        /**
         * Pk is the account field the login flow reads; it is saved under the key userPk and later
         * used as the account for push registration.
         */
        private String Pk;
        private String Portrait;
        private String QQ;
        private String QQExt;
        private String Recommender;
        private String Refusereason;
        private String RegisterTime;
        private int State;
        private String SubmitTime;
        private String UserName;
        private int UserType;
        private String Weibo;
        private String WeiboExt;
        private String Weixin;
        private String WeixinExt;

        /**
         * The accessors below follow a different order from the fields above; each pair mirrors
         * one field, and a getter returns exactly what the last setter stored.
         */
        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getCertID() {
            return CertID;
        }

        public void setCertID(String CertID) {
            this.CertID = CertID;
        }

        /**
         * Returns the int as stored, with no scaling.
         */
        public int getLatitude() {
            return Latitude;
        }

        public void setLatitude(int Latitude) {
            this.Latitude = Latitude;
        }

        public String getPayPassword() {
            return PayPassword;
        }

        public void setPayPassword(String PayPassword) {
            this.PayPassword = PayPassword;
        }

        /**
         * Returns the double as stored; no rounding to a fixed number of decimals happens here.
         */
        public double getAvailableMoney() {
            return AvailableMoney;
        }

        public void setAvailableMoney(double AvailableMoney) {
            this.AvailableMoney = AvailableMoney;
        }


        public String getCompregisterdate() {
            return Compregisterdate;
        }

        public void setCompregisterdate(String Compregisterdate) {
            this.Compregisterdate = Compregisterdate;
        }

        public String getContactPerson() {
            return ContactPerson;
        }

        public void setContactPerson(String ContactPerson) {
            this.ContactPerson = ContactPerson;
        }

        public String getAliExt() {
            return AliExt;
        }

        public void setAliExt(String AliExt) {
            this.AliExt = AliExt;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public void setContactPhone(String ContactPhone) {
            this.ContactPhone = ContactPhone;
        }

        public String getLegalperson() {
            return Legalperson;
        }

        public void setLegalperson(String Legalperson) {
            this.Legalperson = Legalperson;
        }

        public String getModifiedTime() {
            return ModifiedTime;
        }

        public void setModifiedTime(String ModifiedTime) {
            this.ModifiedTime = ModifiedTime;
        }

        public String getRefusereason() {
            return Refusereason;
        }

        public void setRefusereason(String Refusereason) {
            this.Refusereason = Refusereason;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getRecommender() {
            return Recommender;
        }

        public void setRecommender(String Recommender) {
            this.Recommender = Recommender;
        }

        public String getWeiboExt() {
            return WeiboExt;
        }

        public void setWeiboExt(String WeiboExt) {
            this.WeiboExt = WeiboExt;
        }

        public String getAuditTime() {
            return AuditTime;
        }

        public void setAuditTime(String AuditTime) {
            this.AuditTime = AuditTime;
        }




        /**
         * Read by HasAccountPage right after a login answer with code 0, and saved under the key
         * userPk.
         */
        public String getPk() {
            return Pk;
        }

        public void setPk(String Pk) {
            this.Pk = Pk;
        }

        public String getModifier() {
            return Modifier;
        }

        public void setModifier(String Modifier) {
            this.Modifier = Modifier;
        }



        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public double getFreezeMoney() {
            return FreezeMoney;
        }

        public void setFreezeMoney(double FreezeMoney) {
            this.FreezeMoney = FreezeMoney;
        }

        public String getAreaDetail() {
            return AreaDetail;
        }

        public void setAreaDetail(String AreaDetail) {
            this.AreaDetail = AreaDetail;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public String getCertImg1() {
            return CertImg1;
        }

        public void setCertImg1(String CertImg1) {
            this.CertImg1 = CertImg1;
        }

        public String getCertImg2() {
            return CertImg2;
        }

        public void setCertImg2(String CertImg2) {
            this.CertImg2 = CertImg2;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getAreaID() {
            return AreaID;
        }

        public void setAreaID(String AreaID) {
            this.AreaID = AreaID;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }

        public String getIMToken() {
            return IMToken;
        }

        public void setIMToken(String IMToken) {
            this.IMToken = IMToken;
        }

        public int getLongitude() {
            return Longitude;
        }

        public void setLongitude(int Longitude) {
            this.Longitude = Longitude;
        }

        public String getSubmitTime() {
            return SubmitTime;
        }

        public void setSubmitTime(String SubmitTime) {
            this.SubmitTime = SubmitTime;
        }

        public String getRegisterTime() {
            return RegisterTime;
        }

        public void setRegisterTime(String RegisterTime) {
            this.RegisterTime = RegisterTime;
        }

        public String getWeibo() {
            return Weibo;
        }

        public void setWeibo(String Weibo) {
            this.Weibo = Weibo;
        }

        public int getCredits() {
            return Credits;
        }

        public void setCredits(int Credits) {
            this.Credits = Credits;
        }

        public String getWeixin() {
            return Weixin;
        }

        public void setWeixin(String Weixin) {
            this.Weixin = Weixin;
        }

        /**
         * State and EnableState are separate ints; this class does not relate them, so callers
         * must check each one on its own.
         */
        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getEnableState() {
            return EnableState;
        }

        public void setEnableState(int EnableState) {
            this.EnableState = EnableState;
        }

        public String getWeixinExt() {
            return WeixinExt;
        }

        public void setWeixinExt(String WeixinExt) {
            this.WeixinExt = WeixinExt;
        }

        public String getQQExt() {
            return QQExt;
        }

        public void setQQExt(String QQExt) {
            this.QQExt = QQExt;
        }

        public String getExtraMessage() {
            return ExtraMessage;
        }

        public void setExtraMessage(String ExtraMessage) {
            this.ExtraMessage = ExtraMessage;
        }

        /**
         * Returned as a raw int; no named constants for its values exist in this class, so callers
         * compare numbers directly.
         */
        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public String getAli() {
            return Ali;
        }

        public void setAli(String Ali) {
            this.Ali = Ali;
        }
    }
}
