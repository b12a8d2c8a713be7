package com.w806937180.jgy.bean;

/**
 * Envelope whose data is a string (an IM token, or nothing); the same shape as BaseBean<String>.
 */
public class WXLoginBean extends BaseBean<String> {
}
