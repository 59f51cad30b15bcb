/*
 * Lazily creates one process-wide fixed-size executor and lets callers submit Runnables to it.
 */
package com.valneria.vkan.common.uitls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 应用共用的后台线程池
 */
public class ThreadPoolUtils {

    private static volatile ThreadPoolUtils instance;
    private final ExecutorService executor;

    private ThreadPoolUtils() {
        // At least two threads even on a single-core device; on 8 cores the pool runs 8.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than being rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, exit after 30 s, so an idle app keeps no pool threads
        // alive.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls build only one
     * pool.
     */
    public static ThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // A null runnable is ignored instead of reaching the executor.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
