package com.w806937180.jgy.bean;

/**
 * Answer of sendsms.api: data is the verification code that was sent.
 */
public class SendVerifitionBean extends BaseBean<String> {
}
