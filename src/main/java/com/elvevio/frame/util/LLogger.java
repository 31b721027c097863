/*
 * Logs errors under one fixed tag, but only while the static isDebug flag is set.
 */
package com.elvevio.frame.util;

import android.util.Log;

/**
 * 日志工具，isDebug为true时输出
 */
public class LLogger {
    public static boolean isDebug = false;
    private static final String TAG = "elvevio";

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
