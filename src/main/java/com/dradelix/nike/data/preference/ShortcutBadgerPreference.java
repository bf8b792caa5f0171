/*
 * Stores and reads a single int count under the shortcut badger key, returning 0 when nothing is
 * stored or context is null. setCount overwrites without any range check, so any int, negatives
 * included, is kept as given.
 */
package com.dradelix.nike.data.preference;

import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SHORTCUT_BADGER_COUNT;

import android.content.Context;

public class ShortcutBadgerPreference {
    public static final String TAG = "ShortcutBadgerPreference";

    public static int getCount(Context context) {
        if(context == null) return 0;
        return NikePreference.getInstance(context).getInt(KEY_SHORTCUT_BADGER_COUNT, 0);
    }

    public static void setCount(Context context, int count) {
        if(context == null) return;
        NikePreference.getInstance(context).putInt(KEY_SHORTCUT_BADGER_COUNT, count);
    }
}
