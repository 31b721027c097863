/*
 * Folder paths under an app directory at the root of external storage, computed once when the
 * class loads. Each path ends with a slash, so a file name can be appended directly.
 */
package com.elvevio.frame.constant;

import android.os.Environment;

/**
 * 应用在外部存储中的目录
 */
public class LConstants {
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/elvevio/";
    public static final String LOG_PATH = BASE_PATH + "log/";
    public static final String CRASH_PATH = BASE_PATH + "crash/";
    public static final String SOUND_PATH = BASE_PATH + "sound/";
    public static final String TEMP_PATH = BASE_PATH + "temp/";
    public static final String DOWNLOAD_APP_PATH = BASE_PATH + "download/";
}
