/*
 * Builds a tenant's H5 page settings by combining the settings row with the tenant's tabbar icon
 * list.
 */
package com.base.server.service;

import com.base.server.common.dto.TenantH5SettingDto;
import com.base.server.common.dto.TenantH5TabbarIconDto;
import com.base.server.common.service.TenantH5SettingService;
import com.base.server.dao.mapper.TenantH5SettingMapper;
import com.base.server.dao.mapper.TenantH5TabbarIconMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 租户H5设置服务实现类
 */
@DubboService
@Service
public class TenantH5SettingServiceImpl implements TenantH5SettingService {
    private static final Logger log = LoggerFactory.getLogger(TenantH5SettingServiceImpl.class);

    @Autowired
    private TenantH5SettingMapper tenantH5SettingMapper;

    @Autowired
    private TenantH5TabbarIconMapper tenantH5TabbarIconMapper;

    @Override
    public TenantH5SettingDto getH5SettingInfo(Long tenantId) {

        // A tenant with no settings row still gets a new, empty DTO, so this method never returns
        // null and the icons are always attached.
        TenantH5SettingDto tenantH5SettingDto =tenantH5SettingMapper.selectH5SettingInfo(tenantId);
        if (tenantH5SettingDto == null) {
            tenantH5SettingDto = new TenantH5SettingDto();
        }

        // The icon list is set as the mapper returns it, whether or not a settings row was found.
        List<TenantH5TabbarIconDto> tenantH5TabbarIconDtos = tenantH5TabbarIconMapper.selectTenantH5TabbarIconInfo(tenantId);

        tenantH5SettingDto.setTenantH5TabbarIconDto(tenantH5TabbarIconDtos);

        return tenantH5SettingDto;
    }

}
