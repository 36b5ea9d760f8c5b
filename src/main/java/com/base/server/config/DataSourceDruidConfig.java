/*
 * Binds the two Druid idle-eviction timeouts from configuration into a Lombok-accessor bean; with
 * no defaults given, startup fails when either property is absent.
 */
package com.base.server.config;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * @description: 数据源（druid）配置信息
 */
@Configuration
@Data
public class DataSourceDruidConfig {
	@Value("${spring.datasource.druid.minEvictableIdleTimeMillis}")
	private Long minEvictableIdleTimeMillis;
	@Value("${spring.datasource.druid.maxEvictableIdleTimeMillis}")
	private Long maxEvictableIdleTimeMillis;
}
