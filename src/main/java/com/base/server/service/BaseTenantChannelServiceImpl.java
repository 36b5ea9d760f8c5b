/*
 * Stores and reads a tenant's sales-channel bindings for Dubbo callers through TenantChannelDao.
 * save upserts by the pair of tenant id and channel id rather than by the record id, and keeps the
 * stored record's id when it updates. The other methods pass their arguments straight to the DAO,
 * and getList first turns a page number into a row offset.
 */
package com.base.server.service;

import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.service.BaseTenantChannelService;
import com.base.server.common.utils.StringUtil;
import com.base.server.dao.TenantChannelDao;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BaseTenantChannelServiceImpl implements BaseTenantChannelService {

    @Autowired
    private TenantChannelDao dao;

    @Transactional
    public TenantChannel save(TenantChannel tenantChannel) {
        Long tanantId = tenantChannel.getTenantId();
        Integer channelId = tenantChannel.getChannelId();
        // The lookup by tenant and channel decides between update and insert, not the incoming id.
        // On update the incoming object takes the stored id, so dao.update targets that row.
        TenantChannel existing = dao.getBytandatIdAndchannelId(tanantId, channelId);
        if (existing != null) {
            tenantChannel.setId(existing.getId());
            // For the WAP channel only, a blank channelParam or channelKey in the request keeps
            // the stored value, so a caller can resend the binding without repeating these fields.
            // For other channels, blank values go to update as they are.
            if (tenantChannel.getChannelId().intValue() == ChannelEnum.CHANNEL_WAP.getValue().intValue()) {
                if (StringUtil.isBlank(tenantChannel.getChannelParam())) {
                    tenantChannel.setChannelParam(existing.getChannelParam());
                }
                if (StringUtil.isBlank(tenantChannel.getChannelKey())) {
                    tenantChannel.setChannelKey(existing.getChannelKey());
                }
            }
            dao.update(tenantChannel);
        } else {
            dao.insert(tenantChannel);
        }
        // Returns the same object that was passed in; on the update path it carries the id copied
        // from the existing row.
        return tenantChannel;
    }

    public TenantChannel getById(Long id) {
        return dao.getById(id);
    }

    public List<TenantChannel> getList(Integer pageIndex, Integer size) {
        // pageIndex counts from zero: pageIndex 2 with size 20 gives firstData 40, so the page
        // starts at row 41.
        Integer firstData = pageIndex * size;
        return dao.getPage(firstData, size);
    }

    public Integer getCount() {
        return dao.getCount();
    }

    @Override
    public List<TenantChannel> getBytenantIdList(Long tenantId) {
        return dao.getBytenantIdList(tenantId);
    }

    public TenantChannel getByChannelIdAndTenantId(Long tenantId, Integer channelId) {
        return dao.getByChannelIdAndTenantTenantId(tenantId, channelId);
    }

    @Override
    public List<TenantChannel> getListByChannelIdsAndChannelParam(String channelIds) {
        return dao.getListByChannelIdsAndChannelParam(channelIds);
    }

    @Override
    public List<TenantChannel> getByAdminUserId(Long adminUserId, Long tenantId) {
        return dao.getByAdminUserId(adminUserId, tenantId);
    }

    @Override
    public int updateTenantChannelStatus(List<MerchantChannelDto> merchantChannelDtos) {
        return dao.updateTenantChannelStatus(merchantChannelDtos);
    }

}
