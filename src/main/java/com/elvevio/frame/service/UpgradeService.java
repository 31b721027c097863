/*
 * Downloads a package from the URL in the intent's "url" extra into the DOWNLOAD_APP_PATH
 * directory, then starts an ACTION_VIEW intent that hands the finished file to the package
 * installer. IntentService runs onHandleIntent on its own worker thread, so the blocking read loop
 * stays off the main thread, and any exception along the way is only logged.
 */
package com.elvevio.frame.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.elvevio.frame.constant.LConstants;
import com.elvevio.frame.util.LLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包到DOWNLOAD_APP_PATH，完成后交给系统安装程序
 */
public class UpgradeService extends IntentService {

    public UpgradeService() {
        super("UpgradeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        try {
            File dir = new File(LConstants.DOWNLOAD_APP_PATH);
            dir.mkdirs();
            // The file is named after the last path segment, so a URL ending in /elvevio_2.apk is
            // saved as elvevio_2.apk, and an existing file of that name is overwritten.
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.close();
            in.close();
            conn.disconnect();
            // 安装
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from a service context, which
            // has no task of its own.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            LLogger.e("下载新版本失败" + e);
        }
    }
}
