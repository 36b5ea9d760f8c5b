/*
 * Builds a tenant's logistics summary from two lookups: the tenant's channel list and its single
 * tenant logistics record. The merchant name comes from the tenant record and the channel types
 * from the enabled channels. Either field stays unset when its lookup finds nothing, so callers
 * always get a non-null DTO.
 */
package com.base.server.service.logistics;

import com.base.server.common.dto.logistics.TenantLogisticsInfoDto;
import com.base.server.common.service.logistics.TenantLogisticsService;
import com.base.server.dao.mapper.logistics.BaseLogisticsChannelMapper;
import com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import com.base.server.entity.logistics.BaseLogisticsChannel;
import com.base.server.entity.logistics.BaseLogisticsTenant;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class TenantLogisticsServiceImpl implements TenantLogisticsService {
    private static final Logger log = LoggerFactory.getLogger(TenantLogisticsServiceImpl.class);
    @Autowired
    private BaseLogisticsChannelMapper baseLogisticsChannelMapper;
    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Override
    public TenantLogisticsInfoDto getLogisticsInfo(Long tenantId) {
        TenantLogisticsInfoDto tenantLogisticsInfoDto = new TenantLogisticsInfoDto();
        // The second argument "1" is passed to the mapper as it stands, and the stream below
        // filters on status "1" again.
        List<BaseLogisticsChannel> channelList = baseLogisticsChannelMapper.selectListByTenantId(tenantId,"1");
        BaseLogisticsTenant baseLogisticsTenant = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        if(baseLogisticsTenant!=null){
            tenantLogisticsInfoDto.setMerchantName(baseLogisticsTenant.getMerchantName());
        }
        // A null or empty channel list leaves channelType unset rather than setting an empty list.
        if(!CollectionUtils.isEmpty(channelList)){
            // Keeps only channels whose logistics status equals "1" and collects their channel
            // values in list order, keeping duplicates.
            List<String> channelTypes = channelList.stream().filter(e -> e.getLogisticsStatus().equals("1")).map(BaseLogisticsChannel::getChannel).collect(Collectors.toList());
            tenantLogisticsInfoDto.setChannelType(channelTypes);
        }
        return tenantLogisticsInfoDto;
    }
}
