/*
 * Builds numeric ids as the current millisecond times 1000 plus a sequence of 0-999. They are
 * unique and increasing only within one process.
 */
package com.base.server.common.utils;

/**
 * @description: 生成唯一的viewId：毫秒时间戳加三位序号，同一进程内单调递增
 */
public class UniqueKeyGenerator {

    private static long lastMillis = -1L;
    private static int sequence = 0;

    public static synchronized Long generateViewId() {
        long now = System.currentTimeMillis();
        // Three calls in millisecond T give T*1000, T*1000+1 and T*1000+2. After 999 the id
        // borrows the next millisecond. If the clock goes back, the sequence keeps counting from
        // lastMillis, so ids never decrease.
        if (now > lastMillis) {
            lastMillis = now;
            sequence = 0;
        } else if (++sequence > 999) {
            lastMillis++;
            sequence = 0;
        }
        return lastMillis * 1000 + sequence;
    }
}
