/*
 * Holds the WeChat profile values read here: openid, nickname, avatar url and unionid, each
 * exposed by a getter only.
 */
package com.w806937180.jgy.bean;

/**
 * WeChat sns/userinfo answer.
 */
public class WXUserInfoBean {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
