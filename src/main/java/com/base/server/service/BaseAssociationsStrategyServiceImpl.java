/*
 * Records and queries links between admin users and contact strategies, and each call forwards its
 * arguments to the strategy mapper. Writes go through insert and updateStatus. Reads map a poi and
 * channel to user ids, or a user id to its poi-channel rows.
 */
package com.base.server.service;

import com.base.server.common.model.AssociationsStrategy;
import com.base.server.common.service.BaseAssociationsStrategyService;
import com.base.server.dao.mapper.AssociationsStrategyMapper;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;

@DubboService
public class BaseAssociationsStrategyServiceImpl implements BaseAssociationsStrategyService {

    @Resource
    private AssociationsStrategyMapper associationsStrategyMapper;

    @Override
    public void insert(Long adminUserId, Long autoContactId, String contactType, Date createTime){
        associationsStrategyMapper.insert(adminUserId, autoContactId, contactType, createTime);
    }

    @Override
    public void updateStatus(Long adminUserId, String contactType, int statusInvalid) {
        associationsStrategyMapper.updateStatus(adminUserId, contactType, statusInvalid);
    }

    @Override
    public List<Long> getUserIdByPoiAndChannel(Long poiId, long channelId) {
        return associationsStrategyMapper.getUserIdByPoiAndChannel(poiId, channelId);
    }

    @Override
    public List<AssociationsStrategy> getPoiAndChannelByUserId(long adminUserId) {
        return associationsStrategyMapper.getPoiAndChannelByUserId(adminUserId);
    }
}
