/*
 * Event carrying a list of category beans; the setter keeps the caller's list reference rather
 * than a copy.
 */
package com.w806937180.jgy.event;

import com.w806937180.jgy.bean.UpdateCategoryBean;

import java.util.List;

public class SetHotJobEvent {
    private List<UpdateCategoryBean> mCategorys;

    public List<UpdateCategoryBean> getmCategorys() {
        return mCategorys;
    }

    public void setmCategorys(List<UpdateCategoryBean> mCategorys) {
        this.mCategorys = mCategorys;
    }
}
