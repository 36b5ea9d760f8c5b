/*
 * Saves or edits a list of member profile item configs and reads them back per tenant.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseUserConfigDto;

import java.util.List;

/**
 * @description: 会员资料项配置
 */
public interface BaseUserConfigService {

    void saveOrEdit(List<BaseUserConfigDto> list);

    List<BaseUserConfigDto> detail(Long tenantId);
}
