/*
 * Event payload describing one archive category and whether it is selected: a name, a category key
 * and a select flag. Each is set and read through plain accessors with no checks, so nulls pass
 * through unchanged.
 */
package com.w806937180.jgy.event;

public class CategorySelectEvent {
    private String categoryName;
    private String pk_archives_category;
    private boolean isSelect;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPk_archives_category() {
        return pk_archives_category;
    }

    public void setPk_archives_category(String pk_archives_category) {
        this.pk_archives_category = pk_archives_category;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
