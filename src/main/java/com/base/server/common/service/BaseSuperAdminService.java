/*
 * Most tenant writes take a BusinessDto and report through Result, while saveTenantCity and
 * saveTenantChannel return nothing and take the tenant id and enabled id lists explicitly.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.BusinessDto;
import com.base.server.common.dto.TenantInfoDto;
import com.base.server.common.dto.logistics.LogisticsDto;
import com.base.server.common.model.Channel;
import com.base.server.common.model.City;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantDirector;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.TenantInfoVo;

import java.util.List;

/**
 * @description: 超管：商户录入、编辑和详情，类目、渠道、城市列表，分布统计，物流商户
 */
public interface BaseSuperAdminService {

    Tenant getTenantByID(Long id);

    List<TenantDirector> getCategory();

    List<Channel> getChannelAll();

    /**
     * searchText narrows the city list.
     */
    List<City> getCityAll(String searchText);

    Result saveTenantInfo(BusinessDto businessDto);

    Result updateTenantInfo(BusinessDto businessDto);

    Result updateCityAndChannel(BusinessDto businessDto);

    Tenant getByHeadPhone(String phone);

    Result saveChannel(BusinessDto businessDto);

    Result saveCity(BusinessDto businessDto);

    void saveTenantCity(BusinessDto businessDto, List<Long> enabledCityIds, Long tenantId);

    void saveTenantChannel(BusinessDto businessDto, List<Long> enabledChannelIds, Long tenantId);

    Result getInfo(Long tenantId);

    TenantInfoVo getTenantInfo(Long tenantId);

    /**
     * thanBrand and thanPhone each take one String and answer through Result.
     */
    Result thanBrand(String name);

    Result thanPhone(String phone);

    /**
     * The three distribution queries share one tenant id parameter and the DistributionVo result
     * type.
     */
    List<DistributionVo> getPoiDistribution(Long tenantId);

    List<DistributionVo> getChannelDistribution(Long tenantId);

    List<DistributionVo> getLogisticsDistribution(Long tenantId);

    void saveLogisticsTenant(LogisticsDto logisticsDto);

    /**
     * logisticsStatus is a String filter passed with the tenant id.
     */
    LogisticsDto getLogisticsChannel(Long tenantId, String logisticsStatus);

    Result editTenant(BusinessDto businessDto);

    /**
     * Updates directly from a TenantInfoDto with no Result, unlike editTenant and
     * updateTenantInfo.
     */
    void updateTenantById(TenantInfoDto tenantInfoDto);
}
