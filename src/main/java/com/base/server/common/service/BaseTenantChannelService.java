/*
 * Declares tenant channel records: save, fetch by id or by tenant and channel, a paged list with a
 * total count, lists by tenant, channel ids or admin user, and a batch status update.
 */
package com.base.server.common.service;

import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.model.TenantChannel;

import java.util.List;

/**
 * @description: 商户渠道服务
 **/
public interface BaseTenantChannelService {

    /**
     * 按商户和渠道新增或更新
     */
    TenantChannel save(TenantChannel tenantChannel);

    TenantChannel getById(Long id);

    /**
     * 分页，pageIndex从0开始
     */
    List<TenantChannel> getList(Integer pageIndex, Integer size);

    Integer getCount();

    List<TenantChannel> getBytenantIdList(Long tenantId);

    TenantChannel getByChannelIdAndTenantId(Long tenantId, Integer channelId);

    List<TenantChannel> getListByChannelIdsAndChannelParam(String channelIds);

    List<TenantChannel> getByAdminUserId(Long adminUserId, Long tenantId);

    /**
     * Batch status update from MerchantChannelDto entries, returning an int.
     */
    int updateTenantChannelStatus(List<MerchantChannelDto> merchantChannelDtos);
}
