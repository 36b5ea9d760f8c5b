/*
 * Registers a Dubbo implementation of BaseTemplateService that declares only a logger and no
 * methods of its own.
 */
package com.base.server.service.template;

import com.base.server.common.service.template.BaseTemplateService;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DubboService
public class BaseTemplateServiceImpl implements BaseTemplateService {
    private static final Logger log = LoggerFactory.getLogger(BaseTemplateServiceImpl.class);

}
