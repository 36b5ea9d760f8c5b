/*
 * Passes tenant city queries and bulk status updates from Dubbo callers straight to the
 * access-city DAO, without changing their input or output.
 */
package com.base.server.service;

import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.enums.OrderTypeEnum;
import com.base.server.common.model.City;
import com.base.server.common.service.BaseAccessCityService;
import com.base.server.dao.AccessCityDao;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseAccessCityServiceImpl implements BaseAccessCityService {

    @Autowired
    private AccessCityDao accessCityDao;

    @Override
    public List<City> getAccessCityList(Long tenantId) {
        return accessCityDao.getAccessCityList(tenantId);
    }

    @Override
    public int updateTenantCityStatus(List<AccessCityDto> accessCityDtos) {
        return accessCityDao.updateTenantCityStatus(accessCityDtos);
    }

    public static void main(String[] args) {
        System.out.println(OrderTypeEnum.getByValue(1).getDisplay());
    }
}
