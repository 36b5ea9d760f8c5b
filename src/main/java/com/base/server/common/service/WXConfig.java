/*
 * Reads a tenant's WeChat app id as a String, or its public-account config as WxConfig.
 */
package com.base.server.common.service;

import com.base.server.common.model.WxConfig;

/**
 * @description: 微信配置
 */
public interface WXConfig {

    String getAPPID(Long tenantId);

    WxConfig getPublicAppId(Long tenantId);
}
