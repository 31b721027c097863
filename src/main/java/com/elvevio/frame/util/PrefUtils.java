/*
 * Reads and writes strings in the app's default shared preferences. setPrefString uses commit, so
 * the write has finished before the method returns.
 */
package com.elvevio.frame.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
