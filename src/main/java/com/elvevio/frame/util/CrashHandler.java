/*
 * Process-wide handler for uncaught exceptions. init installs the single instance as the default
 * handler and remembers whichever handler was there before. On a crash it builds a text report of
 * device details and the stack trace, writes it to a timestamped file under CRASH_PATH, and sends
 * it through CommonRequest.saveCrashLog. It then waits three seconds and passes the exception on
 * to the earlier handler. init must run before any crash, and its Context is used both for the
 * version lookup and for the request.
 */
package com.elvevio.frame.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elvevio.common.http.CommonRequest;
import com.elvevio.frame.constant.LConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：写入CRASH_PATH下的文件并上传，然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // 再次初始化时不把自己当作原来的处理器
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is built once, so the same text goes to disk and to the upload, even when
        // writing the file fails.
        String log = getCrashInfo(ex);
        try {
            File dir = new File(LConstants.CRASH_PATH);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            out.write(log.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LLogger.e("保存崩溃日志失败" + e);
        }
        // 崩溃的线程可能没有Looper，回调交给主线程
        new CommonRequest(mContext, new Handler(Looper.getMainLooper())).saveCrashLog(log);
        // 给上传留出时间，再交给原来的处理器结束进程
        SystemClock.sleep(3000);
        // When no earlier handler was recorded, the method just returns after the wait and nothing
        // else sees the exception.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 设备信息和异常堆栈
     */
    private String getCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        writer.append("time=").append(DateUtil.getNowTime()).append('\n')
                .append("versionCode=").append(String.valueOf(GetVersionUtil.getVersionCode(mContext))).append('\n')
                .append("model=").append(Build.MODEL).append('\n')
                .append("manufacturer=").append(Build.MANUFACTURER).append('\n')
                .append("sdk=").append(String.valueOf(Build.VERSION.SDK_INT)).append('\n');
        // The stack trace is appended to the same writer, after the five key=value lines.
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
