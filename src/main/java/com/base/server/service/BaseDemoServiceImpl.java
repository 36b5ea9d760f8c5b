/*
 * Logs each sayHello call at info level and returns the same fixed string every time.
 */
package com.base.server.service;

import com.base.server.common.service.BaseDemoService;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DubboService
public class BaseDemoServiceImpl implements BaseDemoService {

	private static final Logger log = LoggerFactory.getLogger(BaseDemoServiceImpl.class);

	public String sayHello(){
		log.info("BaseDemoServiceImpl.sayHello");
		return "service3";
	}

}
