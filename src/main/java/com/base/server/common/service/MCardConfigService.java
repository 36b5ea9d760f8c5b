/*
 * Lists card configs as MCardConfigDto, either by tenant id or by an MCardConfig model used as a
 * filter.
 */
package com.base.server.common.service;

import com.base.server.common.dto.MCardConfigDto;
import com.base.server.common.model.MCardConfig;

import java.util.List;

/**
 * @description: 会员卡配置
 */
public interface MCardConfigService {

    List<MCardConfigDto> getMCardConfigList(Long tenantId);

    List<MCardConfigDto> getMCardConfigList(MCardConfig mCardConfig);
}
