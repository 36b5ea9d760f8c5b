/*
 * Spring component that receives an MIntegralMapper through @Autowired and an MIntegralService
 * through @Resource, along with a class logger; its body declares no methods.
 */
package com.base.server.rabbitmq;

import com.base.server.common.service.MIntegralService;
import com.base.server.dao.mapper.MIntegralMapper;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IntegralSettingConsumer {

    private static final Logger log = LoggerFactory.getLogger(IntegralSettingConsumer.class);

    @Autowired
    private MIntegralMapper MIntegralMapper;
    @Resource
    private MIntegralService mIntegralService;

}
