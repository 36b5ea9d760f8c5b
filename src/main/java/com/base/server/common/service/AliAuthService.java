/*
 * Returns a tenant's Alipay authorization settings as an AliAuthDto.
 */
package com.base.server.common.service;

import com.base.server.common.dto.AliAuthDto;

/**
 * @description: 支付宝授权配置
 */
public interface AliAuthService {

    AliAuthDto getInfo(Long tenantId);
}
