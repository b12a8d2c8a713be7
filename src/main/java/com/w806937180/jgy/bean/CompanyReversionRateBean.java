package com.w806937180.jgy.bean;

/**
 * Answer of the company reply-rate calls (msgrate); no field of it is read.
 */
public class CompanyReversionRateBean extends BaseBean<Object> {
}
