/*
 * Returns a tenant's H5 settings as TenantH5SettingDto.
 */
package com.base.server.common.service;

import com.base.server.common.dto.TenantH5SettingDto;

/**
 * @description: 商户H5设置
 */
public interface TenantH5SettingService {

    TenantH5SettingDto getH5SettingInfo(Long tenantId);
}
