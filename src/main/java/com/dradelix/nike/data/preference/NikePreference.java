/*
 * Process-wide singleton wrapping one private SharedPreferences file; the preference helpers shown
 * here read and write through it. getInstance keeps its first caller's application context in a
 * static field, and each put method commits through its own editor with apply.
 */
package com.dradelix.nike.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class NikePreference {
    public static final String TAG = NikePreference.class.getSimpleName();

    private static Context context;
    private SharedPreferences preferences = null;

    private static NikePreference instance;

    private NikePreference() {
        preferences = getPreferences();
    }

    /**
     * Synchronized so concurrent first calls create only one instance. Later calls ignore their
     * context argument, and a null context on the first call fails at getApplicationContext.
     */
    public static synchronized NikePreference getInstance(Context context) {
        if (instance == null) {
            // DO NOT REPLACE CONTEXT
            NikePreference.context = context.getApplicationContext();
            instance = new NikePreference();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // The file name fixes where every value lives, so changing it leaves earlier values
            // behind.
            preferences = context.getSharedPreferences("cclssNikePrefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        if (preferences == null) {
            preferences = getPreferences();
        }
        return preferences.edit();
    }

    public String getString(final String key, final String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putBoolean(final String key, final boolean value) {
        getPreferencesEditor().putBoolean(key, value).apply();
    }

    public void putInt(final String key, final int value) {
        getPreferencesEditor().putInt(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        getPreferencesEditor().putLong(key, value).apply();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after a put sees the new value.
     */
    public void putString(final String key, final String value) {
        getPreferencesEditor().putString(key, value).apply();
    }
}
