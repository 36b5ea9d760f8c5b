package com.base.server.common.service.template;

/**
 * @description: 标签模版
 */
public interface BaseTemplateService {
}
