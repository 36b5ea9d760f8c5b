/*
 * Builds the single application-wide Jedis connection pool from the values bound into
 * RedisProperties, and only when the Lettuce RedisClient class is on the classpath. The configured
 * host and port are logged before the pool is created.
 */
package com.base.server.config;

import com.base.server.common.constants.RedisProperties;

import io.lettuce.core.RedisClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * @description: redis配置
 */
@Configuration
@EnableConfigurationProperties(RedisProperties.class)
@ConditionalOnClass(RedisClient.class)
public class JedisConfig {

    private static final Logger log = LoggerFactory.getLogger(JedisConfig.class);

    @Autowired
    private RedisProperties prop;

    @Bean(name="jedisPool")
    public JedisPool jedisPool()
    {
        log.info("初始化Redis Client==Host={},Port={}", prop.getHost(), prop.getPort());
        // Only the idle bounds and borrow wait are set here; every other pool setting keeps the
        // JedisPoolConfig default.
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxIdle(prop.getMaxIdle());
        // Setter name gives the unit: maxWait is the number of milliseconds a borrow waits on an
        // exhausted pool before failing.
        config.setMaxWaitMillis(prop.getMaxWait());
        config.setMinIdle(prop.getMinIdle());

        // The timeout applies to the pool's connections, and the password is passed through
        // exactly as configured.
        return new JedisPool(
            config,
            prop.getHost(),
            prop.getPort(),
            prop.getTimeout(),
            prop.getPassword()
        );
    }
}
