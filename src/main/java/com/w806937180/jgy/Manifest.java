package com.w806937180.jgy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name declared in the app manifest for JPush message delivery.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.w806937180.jgy.permission.JPUSH_MESSAGE";
    }
}
