package com.base.server.common.service;

import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.model.City;

import java.util.List;

/**
 * @description: 商户开通城市服务
 **/
public interface BaseAccessCityService {

    /**
     * 商户已开通（状态为1）的城市
     */
    List<City> getAccessCityList(Long tenantId);

    /**
     * 按商户和城市更新开通状态，返回更新行数
     */
    int updateTenantCityStatus(List<AccessCityDto> accessCityDtos);
}
