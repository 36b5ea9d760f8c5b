/*
 * Declares city reads and writes: saving, lookup by id, name or city code, lists by status, tenant
 * or id list, and a count.
 */
package com.base.server.common.service;

import com.base.server.common.dto.CityDto;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;

import java.util.List;

/**
 * @description: 城市服务
 **/
public interface BaseCityService {

    /**
     * 按id新增或更新
     */
    void save(City city);

    void saveCity(City city);

    City getById(Long id);

    City getByName(String name);

    /**
     * 状态正常的城市列表
     */
    List<City> getList();

    List<CityDto> getCityList(CityDto cityDto);

    List<CityDto> getCityList();

    Integer getCount();

    /**
     * 商户有店铺的城市
     */
    List<CityEntity> getCityShop(Long tenantId);

    /**
     * Returns a String for a city code, while getCityByCode returns the whole City for the same
     * kind of key.
     */
    String getByCityCode(String cityCode);

    List<City> getCityByTenantId(Long tenantId);

    List<City> getByIdList(List<Integer> cityIdList);

    City getCityByCode(String cityCode);

    /**
     * 逗号分隔的城市id对应的城市名称
     */
    List<String> getByIds(String cityIds);
}
