/*
 * Holds one shared executor with 4 core threads and up to 8 threads, a 60-second idle timeout and
 * a bounded queue of 1000 tasks.
 */
package com.base.server.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description: 公共线程池
 */
public class ThreadPoolExecutorUtils {

    /**
     * Threads beyond the 4 core threads start only once the 1000-slot queue is full. When 8
     * threads are busy and the queue is full, CallerRunsPolicy runs the task on the submitting
     * thread.
     */
    private static final ExecutorService COMMON_EXECUTOR_SERVICE = new ThreadPoolExecutor(4, 8, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1000), new ThreadPoolExecutor.CallerRunsPolicy());

    public static ExecutorService getCommonExecutorService() {
        return COMMON_EXECUTOR_SERVICE;
    }
}
