/*
 * Stand-in for the maker's framework class of the same name, which no registry serves:
 * snowflake ids (milliseconds since 2020-01-01, then a 12-bit sequence), unique within this process.
 */
package com.igoodsale.framework.utils;

public class SnowFlakeUtils {

    private static final long EPOCH = 1577836800000L;
    private static final long SEQUENCE_MASK = (1L << 12) - 1;

    private static long lastMillis = -1L;
    private static long sequence = 0L;

    public static synchronized String getId() {
        long now = System.currentTimeMillis();
        if (now > lastMillis) {
            lastMillis = now;
            sequence = 0L;
        } else {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0L) {
                lastMillis++;
            }
        }
        return String.valueOf(((lastMillis - EPOCH) << 22) | sequence);
    }
}
