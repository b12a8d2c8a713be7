/*
 * Holds the two values read from the WeChat OAuth token answer: the access token and the openid.
 */
package com.w806937180.jgy.bean;

/**
 * WeChat sns/oauth2/access_token answer.
 */
public class WXTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
