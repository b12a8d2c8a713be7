package com.w806937180.jgy.bean;

import java.util.List;

/**
 * Answer of queryrecruitAccountCategoryList.api: the user's preferred categories, each an
 * UpdateCategoryBean record.
 */
public class GoodCategoryBean extends BaseBean<List<GoodCategoryBean.DataBean>> {

    public static class DataBean extends UpdateCategoryBean {
    }
}
