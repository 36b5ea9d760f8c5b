/*
 * Exposes a tenant's stored authorization record over Dubbo, reading it through the mapper and
 * reshaping it into the shared DTO.
 */
package com.base.server.service;

import com.base.server.common.dto.AliAuthDto;
import com.base.server.common.service.AliAuthService;
import com.base.server.dao.mapper.AliAuthMapper;
import com.base.server.entity.AliAuth;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class AliAuthServiceImpl implements AliAuthService {

    private static final Logger log = LoggerFactory.getLogger(AliAuthServiceImpl.class);


    @Autowired
    private AliAuthMapper aliAuthMapper;

    @Override
    public AliAuthDto getInfo(Long tenantId) {
        // Never returns null: when the tenant has no row, the caller gets a freshly constructed
        // DTO with nothing copied into it.
        AliAuthDto aliAuthDto = new AliAuthDto();
        AliAuth aliAuth = aliAuthMapper.selectOneByTenantId(tenantId);
        if (aliAuth != null) {
            BeanUtils.copyProperties(aliAuth,aliAuthDto);
            // BeanUtils.copyProperties matches properties by name, so the entity's appAuthToken
            // has to be moved into authToken by hand.
            aliAuthDto.setAuthToken(aliAuth.getAppAuthToken());
        }
        return aliAuthDto;
    }
}
