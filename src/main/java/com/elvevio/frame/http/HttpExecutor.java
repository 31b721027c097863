/*
 * Shared fixed pool of three threads for network work. init must run before execute, and any
 * request beyond three waits in the queue.
 */
package com.elvevio.frame.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池
 */
public class HttpExecutor {
    private static ExecutorService executor;

    public static void init(Context context) {
        executor = Executors.newFixedThreadPool(3);
    }

    static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
