package com.w806937180.jgy.event;

/**
 * Event type for a category change; nothing sets or reads the count it holds.
 */
public class CategoryChangeEvent {
    private int size;    //选择历史的件数
}
