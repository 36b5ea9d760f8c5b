/*
 * Exposes Redis commands as static methods backed by a JedisPool. Spring injects the pool through
 * an instance setter into a static field, so every static method fails with a NullPointerException
 * until this bean has been created. Each call borrows one connection and returns it to the pool
 * through try-with-resources. Locking pairs an atomic SET NX EX with a compare-and-delete script.
 */
package com.base.server.common.utils;

import java.util.Collections;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;

/**
 * @description: redis工具，静态方法使用 JedisConfig 创建的 jedisPool
 */
@Component
public class RedisClientUtil {

    /**
     * Deletes the key only when its value equals the caller's requestId, returning 1 when it
     * deletes and 0 otherwise. Redis runs the check and the delete as one step, so a lock that
     * expired and was taken under another requestId is left alone.
     */
    private static final String RELEASE_LOCK_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    /**
     * Static so the static methods can reach it; null until setJedisPool runs.
     */
    private static JedisPool jedisPool;

    @Resource(name = "jedisPool")
    public void setJedisPool(JedisPool pool) {
        RedisClientUtil.jedisPool = pool;
    }

    public static String get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            // Returns null when the key does not exist.
            return jedis.get(key);
        }
    }

    public static String set(String key, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.set(key, value);
        }
    }

    public static Long del(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.del(key);
        }
    }

    public static Long hset(String key, String field, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            // Redis answers 1 when the field is new and 0 when an existing value was overwritten.
            return jedis.hset(key, field, value);
        }
    }

    /**
     * 分布式锁：key 不存在时写入 requestId 并设置过期秒数，成功返回 true
     */
    public static boolean tryGetDistributedLock(String lockKey, String requestId, int expireSeconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            // SET returns "OK" when the key was absent and null when NX finds it present. An
            // expireSeconds of zero or less is rejected by Redis with an error rather than
            // returning false.
            return "OK".equals(jedis.set(lockKey, requestId, SetParams.setParams().nx().ex(expireSeconds)));
        }
    }

    /**
     * 释放分布式锁：仅当锁仍由 requestId 持有时删除
     */
    public static boolean releaseDistributedLock(String lockKey, String requestId) {
        try (Jedis jedis = jedisPool.getResource()) {
            Object result = jedis.eval(RELEASE_LOCK_SCRIPT, Collections.singletonList(lockKey),
                    Collections.singletonList(requestId));
            // The script returns a Long, and only 1 means the lock was deleted.
            return Long.valueOf(1L).equals(result);
        }
    }
}
