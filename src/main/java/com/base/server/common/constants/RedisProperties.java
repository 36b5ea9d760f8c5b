package com.base.server.common.constants;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: redis连接配置（redis.*）
 */
@Data
@ConfigurationProperties(prefix = "redis")
public class RedisProperties {

    private String host;
    private int port;
    private int timeout;
    private String password;
    private int maxIdle;
    private int minIdle;
    private long maxWait;

    /** A blank password (an empty redis.password) means none, so no AUTH is sent. */
    public String getPassword() {
        return password == null || password.isEmpty() ? null : password;
    }
}
