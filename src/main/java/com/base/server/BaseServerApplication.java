/*
 * Starts the base service as a Spring Boot application with caching, annotation-driven
 * transactions and discovery-client registration enabled, and registers MyBatis mapper interfaces
 * from the dao package.
 */
package com.base.server;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * @description: 基础服务启动类
 */
@SpringBootApplication
@EnableCaching
@EnableTransactionManagement
@MapperScan("com.base.server.dao")
@EnableDiscoveryClient
public class BaseServerApplication {

    private static final Logger log = LoggerFactory.getLogger(BaseServerApplication.class);

    public static void main(String[] args) {
	    // run throws if the context fails to start, so the success banner below is logged only
	    // after a completed startup.
	    SpringApplication.run(BaseServerApplication.class, args);

	    log.info("=======================================================");
	    log.info("||===================基础服务启动成功！==================||");
	    log.info("=======================================================");
    }
}
