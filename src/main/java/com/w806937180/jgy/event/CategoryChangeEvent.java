package com.w806937180.jgy.event;

/**
 * Event type for a category change; the count it holds is set and read only inside this class.
 */
public class CategoryChangeEvent {
    private int size;    //选择历史的件数
}
