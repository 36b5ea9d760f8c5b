/*
 * Saves, reads and changes the status of member profiles by String user id and tenant, and pages a
 * user's source history over a time range as a Map.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseUserInfoDto;

import java.util.Map;

/**
 * @description: 会员资料
 */
public interface BaseUserInfoService {

    void saveOrEdit(BaseUserInfoDto baseUserInfoDto);

    void updateStatusByUserId(String userId, Long tenantId);

    BaseUserInfoDto detail(String userId, Long tenantId);

    Map<String, Object> historicalSource(String userId, Integer pageIndex, Integer pageSize, String startTime, String endTime);
}
