package com.w806937180.jgy.bean;

/**
 * Answer of register.api; callers read only code and errmsg.
 */
public class LoginBean extends BaseBean<Object> {
}
