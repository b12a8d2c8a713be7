/*
 * Groups a month count with three String keys into one mutable record, and each accessor copies
 * the value straight in or out.
 */
package com.w806937180.jgy.bean;

public class UpdateCategoryBean {

    /**
     * This is a primitive int, so an unset count reads as 0, while the three String keys read as
     * null until set.
     */
    private int categorymonth;
    private String pk_recruit_account_category;
    private String pk_archives_category;
    private String pk_user;

    public int getCategorymonth() {
        return categorymonth;
    }

    public void setCategorymonth(int categorymonth) {
        this.categorymonth = categorymonth;
    }

    public String getPk_recruit_account_category() {
        return pk_recruit_account_category;
    }

    public void setPk_recruit_account_category(String pk_recruit_account_category) {
        this.pk_recruit_account_category = pk_recruit_account_category;
    }

    public String getPk_archives_category() {
        return pk_archives_category;
    }

    public void setPk_archives_category(String pk_archives_category) {
        this.pk_archives_category = pk_archives_category;
    }

    public String getPk_user() {
        return pk_user;
    }

    /**
     * No check is made that the key is non-null or non-empty.
     */
    public void setPk_user(String pk_user) {
        this.pk_user = pk_user;
    }
}
