/*
 * Performs one-time app startup: puts the bundled database file in place if it is absent and
 * creates the working directories. It then initializes the Baidu map SDK, BaiduMapManager, the DAO
 * layer and the HTTP executor in that order, so the database file is on disk before
 * LDaoManager.init runs. A static flag stops later initApp calls from repeating the work.
 */
package com.elvevio.frame.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.elvevio.R;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.constant.LConstants;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.http.HttpExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LLoader {
    /**
     * Set before the steps run, so a later call returns at once even if a step threw.
     */
    public static boolean isInit = false;

    public static void initApp(Context context) {
        if (!isInit) {
            isInit = true;
            checkDB(context);
            creatBaseDirectory();
            SDKInitializer.initialize(context);
            BaiduMapManager.init(context);
            LDaoManager.init(context);
            HttpExecutor.init(context);
            LLogger.e("数据初始化完成");
        }
    }


    public static DisplayMetrics getDisplayMetrics(Context mContext) {
        Resources mResources ;
        if (mContext== null){
            // With no context, this falls back to the system-wide resources, which carry no
            // app-specific resources.
            mResources = Resources.getSystem();

        }else{
            mResources = mContext.getResources();
        }
        return mResources.getDisplayMetrics();
    }


    public static void checkDB(Context context) {
        File dbPath = context.getDatabasePath("elvevio");
        // 数据库不存在时从资源复制
        if (!dbPath.exists()) {
            // The databases directory may not exist yet on first launch, and the FileOutputStream
            // in changeDB cannot create a file without its parent.
            dbPath.getParentFile().mkdirs();
            changeDB(context);
        }
    }

    /**
     * Overwrites the "elvevio" database with the bundled raw copy. A failed copy deletes the partial
     * file, so the next start copies again.
     */
    public static void changeDB(Context context) {
        File file = context.getDatabasePath("elvevio");
        if (file.exists()) {
            file.delete();
            file.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.elvevio);
            outputStream = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, and len bounds each write so the
            // last partial chunk writes no leftover bytes from the previous read.
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            file.delete();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ee) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ee) {
                }
            }
        }

    }

    /**
     * 创建基础目录
     */
    public static void creatBaseDirectory() {
        // mkdirs also creates any missing parent directories, and its return value is ignored.
        if (!new File(LConstants.LOG_PATH).exists()) {
            new File(LConstants.LOG_PATH).mkdirs();
        }
        if (!new File(LConstants.CRASH_PATH).exists()) {
            new File(LConstants.CRASH_PATH).mkdirs();
        }
        if (!new File(LConstants.SOUND_PATH).exists()) {
            new File(LConstants.SOUND_PATH).mkdirs();
        }
        if (!new File(LConstants.TEMP_PATH).exists()) {
            new File(LConstants.TEMP_PATH).mkdirs();
        }
        if (!new File(LConstants.DOWNLOAD_APP_PATH).exists()) {
            new File(LConstants.DOWNLOAD_APP_PATH).mkdirs();
        }
    }
}
