/*
 * Wraps one private preferences file that the constructor opens once. Getters return defValue when
 * the key is absent. Each put goes through its own editor and apply, so reads in this process see
 * the value at once while the disk write finishes later.
 */
package com.w806937180.jgy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file; every put is applied at once.
 */
public class SPUtil {
    private SharedPreferences sp;

    public SPUtil(Context context, String name) {
        // MODE_PRIVATE limits the file to this app; AppTestCase opens "app_date" through this
        // class to seed the session.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Removes every key of the file.
     */
    public void clear() {
        // The editor's clear takes effect before any puts in the same editor, and apply makes the
        // empty file visible immediately.
        sp.edit().clear().apply();
    }
}
