/*
 * Declares operations on links between an admin user and POIs, shops or channels: insert a link
 * with its create time, change a link's status, and look links up from either side.
 */
package com.base.server.common.service;

import com.base.server.common.model.AssociationsStrategy;

import java.util.Date;
import java.util.List;

/**
 * @description: 服务人员与poi、门店、渠道的关联关系
 */
public interface BaseAssociationsStrategyService {

    void insert(Long adminUserId, Long autoContactId, String contactType, Date createTime);

    void updateStatus(Long adminUserId, String contactType, int statusInvalid);

    List<Long> getUserIdByPoiAndChannel(Long poiId, long channelId);

    List<AssociationsStrategy> getPoiAndChannelByUserId(long adminUserId);
}
