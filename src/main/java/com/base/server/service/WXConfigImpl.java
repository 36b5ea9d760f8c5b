/*
 * Looks up a tenant's WeChat settings through WxConfigMapper: one call returns only the app id as
 * a string, and the other returns a WxConfig object from the mapper's getPublicAppId query.
 */
package com.base.server.service;

import com.base.server.common.model.WxConfig;
import com.base.server.common.service.WXConfig;
import com.base.server.dao.mapper.WxConfigMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 微信配置服务
 */
@Service
@DubboService
public class WXConfigImpl implements WXConfig {
    private static final Logger log = LoggerFactory.getLogger(WXConfigImpl.class);

    @Autowired
    private WxConfigMapper wxConfigMapper;

    @Override
    public String getAPPID(Long tenantId) {
        return wxConfigMapper.getAppId(tenantId);
    }

    @Override
    public WxConfig getPublicAppId(Long tenantId) {
        return wxConfigMapper.getPublicAppId(tenantId);
    }

}
