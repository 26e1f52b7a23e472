/*
 * Process-wide store for protocol consent flags, a saved date, an app-open counter and per-day
 * markers. Callers get the single instance, read a value and write it back. No method changes a
 * value by itself, so counting an open means calling getAppOpenCount, adding one and calling
 * setAppOpenCount.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and counters stored in the "DalneZoSharedPreferences" file. Every setter commits
 * synchronously.
 */
public class SharedInfoService {

    private SharedPreferences preferences;
    private static SharedInfoService instance;
    private SharedInfoService(Context mContext) {
        preferences = mContext.getSharedPreferences("DalneZoSharedPreferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so only one instance is created. The first call's context opens the file, and
     * contexts passed later are ignored.
     */
    public static synchronized SharedInfoService getInstance(Context mContext) {
        if (instance == null) {
            instance = new SharedInfoService(mContext);
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        return preferences.getBoolean("protocl", false);
    }

    public void setIsAgreeProtocl(boolean isAgree) {
        preferences.edit().putBoolean("protocl", isAgree).commit();
    }

    public boolean getIsFirstShowProtocl() {
        // Returns false when the flag has never been written.
        return preferences.getBoolean("first", false);
    }

    public void setIsFirstShowProtocl(boolean isFirst) {
        preferences.edit().putBoolean("first", isFirst).commit();
    }

    public boolean getIsAgreeProtoclDialog() {
        return preferences.getBoolean("protocl_dialog", false);
    }

    public void setIsAgreeProtoclDialog(boolean isAgree) {
        preferences.edit().putBoolean("protocl_dialog", isAgree).commit();
    }


    public String getTodayDate() {
        // Returns an empty string when no date has been saved.
        return preferences.getString("today_date", "");
    }

    public void setTodayDate(String todayDate) {
        preferences.edit().putString("today_date", todayDate).commit();
    }

    public int getAppOpenCount() {
        return preferences.getInt("app_open_count", 0);
    }

    public void setAppOpenCount(int count) {
        preferences.edit().putInt("app_open_count", count).commit();
    }

    public boolean getUserCommentIsExecute(String today) {
        // The caller's string is itself the key, so it shares the file with the fixed keys above;
        // passing "first" would read the first-show flag.
        return preferences.getBoolean(today, false);
    }

    public void setUserCommentIsExecute(String today, boolean isExecute) {
        preferences.edit().putBoolean(today, isExecute).commit();
    }
}
