/*
 * Process-wide singleton that records started activities on a stack; getInstance builds it lazily
 * under the class lock, and pushOneActivity appends without checking for duplicates.
 */
package com.w806937180.jgy.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of started activities.
 */
public class MyActivityManager {
    private static MyActivityManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.add(activity);
    }
}
