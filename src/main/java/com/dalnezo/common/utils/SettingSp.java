/*
 * Singleton wrapper around a private SharedPreferences file with typed getters and setters. init
 * must be called with a context before any other method, because preferences and editor stay null
 * until then. All setters share one editor, and each write commits synchronously.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SettingSp {

    /**
     * Empty array used only as the monitor while the singleton is created.
     */
    private static final byte[] lock = new byte[0];
    private static SettingSp instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private void openPreferences(Context context, String preferenceName) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // The editor is kept, so every setter writes through it, and calling init again replaces
        // both fields.
        this.editor = this.preferences.edit();
    }

    public static SettingSp getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SettingSp();
                }
            }
        }
        return instance;
    }

    public boolean getBooleanValue(String pKey, boolean pDefValue) {
        return this.preferences.getBoolean(pKey, pDefValue);
    }

    public boolean getBooleanValue(String pKey) {
        return this.preferences.getBoolean(pKey, false);
    }

    public int getInt(String pKey, int pDefValue) {
        // A stored 0 can't be told apart from a missing key, so both give the default. Example:
        // with 0 stored, getInt("k", 5) returns 5.
        int result = getIntValue(pKey);
        return result == 0 ? pDefValue : result;

    }

    public int getIntValue(String pKey) {
        return this.preferences.getInt(pKey, 0);
    }

    public long getLongValue(String pKey) {
        return this.preferences.getLong(pKey, 0L);
    }

    public String getStringValue(String pKey) {
        return this.preferences.getString(pKey, "");
    }

    public String getStringValue(String pKey, String pDefValue) {
        String result = getStringValue(pKey);
        // Same rule for strings: a stored empty string, like a missing key, returns pDefValue.
        return TextUtils.isEmpty(result) ? pDefValue : result;
    }

    public void init(Context context) {
        openPreferences(context, "com.vivo.mobilead_settings");
    }

    public void setBooleanValue(String pKey, boolean pValue) {
        this.editor.putBoolean(pKey, pValue);
        this.editor.commit();
    }

    public void setIntValue(String pKey, int pValue) {
        this.editor.putInt(pKey, pValue);
        this.editor.commit();
    }

    public void setLongValue(String pKey, long pValue) {
        this.editor.putLong(pKey, pValue);
        this.editor.commit();
    }

    public void setStringValue(String pKey, String pValue) {
        this.editor.putString(pKey, pValue);
        this.editor.commit();
    }
}
